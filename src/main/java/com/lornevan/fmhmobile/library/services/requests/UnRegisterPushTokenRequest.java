/*
 * Unregisters this device from push notifications on the server, but only while push is enabled in
 * preferences. create reads the device id into the parameter when the request is built, and doGet
 * sends it.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest.ParameterObject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class UnRegisterPushTokenRequest extends ParameterizedGetWebRequest<ParameterObject<String>, Response> {
	@Override
	protected Response doGet() {
		String token = getParameter().getParameterObject();
		// Stays null when push is disabled, so the request then returns null without any server
		// call.
		Response response = null;
		try {
			if(PreferencesFacade.getInstance().isPushEnabled()) {
				response = getFMHRestService().unRegisterForPushNotifications(token);
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		return response;
	}

	@Override
	protected void clearCache() {
		//cannot clear cache obviously since we can't cache
	}

	public static UnRegisterPushTokenRequest create(EventBus bus) {
		// The device id is captured when the request is built, not when it runs.
		ParameterObject<String> parameter = new ParameterObject<String>(bus, BaseApplication.getFMHDeviceId());
		UnRegisterPushTokenRequest unRegisterPushToken = new UnRegisterPushTokenRequest();
		unRegisterPushToken.setParameter(parameter);

		return unRegisterPushToken;
	}

	@Override
	public boolean isSticky() {
		return false;
	}
}
