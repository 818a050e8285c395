/*
 * Registers this device with the server under a PIN key pair. doGet takes the stored Pin, or
 * generates a new one when none exists or when createPinUser is set. It then tries to delete any
 * earlier registration for the device id, and finally registers the device id, the device name and
 * the Pin's public key. The generated or loaded Pin is returned, and instances come only from the
 * static factories.
 */
package com.lornevan.fmhmobile.library.services.requests;

import android.os.Build;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.Pin;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class PortalRegisterDevice extends StandaloneCallRequest<FMHRestService, Pin> implements ParameterizedRequest<StringParameterObject> {

	/**
	 * When true, doGet generates a fresh Pin even if the PIN table already holds one.
	 */
	private boolean createPinUser = false;

	/**
	 * Builds the request through create(bus), so the device name and response bus are set, then
	 * applies the flag.
	 */
	public static PortalRegisterDevice create(EventBus bus, boolean createPinUser) {
		PortalRegisterDevice portalRegisterDevice = create(bus);
		portalRegisterDevice.createPinUser = createPinUser;
		return portalRegisterDevice;
	}

	@Override protected Pin doGet() {
		PreferencesFacade.getInstance();

		try {
			try {
			Dao<Pin, ?> pinDao = FMHDBPinHelper.getInstance(Pin.PIN).getDao(Pin.class);

			Pin pin;
			// For example, with createPinUser false and one stored Pin, countOf is 1 and that row
			// is reused. With createPinUser true, or an empty table, a new Pin is generated.
			if(createPinUser || pinDao.countOf() <= 0) {
				pin = new Pin();
				pin.generate();
			} else {
				//Pin imported already.
				pin = pinDao.queryForAll().get(0);
			}



			try {
				// Success here means the id was already registered, which is logged as an
				// analytics event. A RetrofitError is the expected outcome for a device that is
				// not yet registered, and it is swallowed.
				getFMHRestService().deleteDeviceFromRegistry(BaseApplication.getFMHDeviceId());
				BaseApplication.analytics().trackEvent("Weird", "DeviceId already registered", "", 0);
			} catch(RetrofitError e) {
				//This is fine. We haven't registered yet :D

			}

			// Newlines in the shareable key are replaced with spaces before the key is sent.
			String key = pin.getShareablePublicKey().replace('\n', ' ');

			getFMHRestService().registerDeviceWithServer(BaseApplication.getFMHDeviceId(), deviceNameParameter.getParameterObject(), key);
			// The PIN database is closed whether the call succeeds or fails; a SQLException is rethrown unchecked.
			return pin;

			} finally {
				FMHDBPinHelper.closeDb();
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Holds the device name sent at registration; create(bus) sets it to Build.MANUFACTURER.
	 */
	private StringParameterObject deviceNameParameter;


	@Override public boolean isSticky() {
		return true;
	}

	@Override
	protected void clearCache() {

	}

	@Override public StringParameterObject getParameter() {
		return deviceNameParameter;
	}

	/**
	 * Sets the device name to Build.MANUFACTURER and binds the response to the requester's bus.
	 */
	public static PortalRegisterDevice create(EventBus requesterBus) {
		PortalRegisterDevice portalRegisterDevice = new PortalRegisterDevice();
		portalRegisterDevice.setParameter(new StringParameterObject(requesterBus, Build.MANUFACTURER));
		portalRegisterDevice.setBusForResponse(requesterBus);
		return portalRegisterDevice;
	}

	public static PortalRegisterDevice createStandalone(String empireId) {
		return new PortalRegisterDevice();
	}


	/**
	 * Private so that instances are built through the factories; it uses the non-session retrofit.
	 */
	private PortalRegisterDevice() {
		super(NonSessionRest.retrofit);

	}

	public void setParameter(StringParameterObject parameter) {
		deviceNameParameter = parameter;
	}
}
