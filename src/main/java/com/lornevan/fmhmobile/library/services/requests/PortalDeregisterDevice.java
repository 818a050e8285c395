/*
 * Deregisters this device from the server and wipes the local PIN database first. A RetrofitError
 * is recorded through Crashlytics and yields a null Response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PortalDeregisterDevice extends StandaloneCallRequest<FMHRestService, Response> {



	@Override protected Response doGet() {
		// The reset runs before the network call, so the local PIN data is gone even when
		// deregistration fails.
		FMHDBPinHelper.resetDb();

		Response response = null;
		try {
			FMHRestService service = retrofit;
			// With an auth token the session-bound service is used; otherwise the non-session
			// retrofit passed to the constructor is used.
			if (getAuthToken() != null) {
				service = getFMHRestService();
			}
			response = service.deleteDeviceFromRegistry(BaseApplication.getFMHDeviceId());
		} catch (RetrofitError e) {
			BaseApplication.mCrashlytics.recordException(e);
		}
		// Null here means the server call threw a RetrofitError.
		return response;
	}


	@Override protected void clearCache() {

	}

	@Override public boolean isSticky() {
		return false;
	}


	public PortalDeregisterDevice() {
		super(NonSessionRest.retrofit);
	}
}
