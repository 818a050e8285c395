/*
 * Registers this device's Firebase push token with the server outside the request queue, using the
 * standalone send path from StandaloneCallRequest. create builds the request and sets the bus for
 * the result. doGet reads the device id, fetches the token, sends it as the push registration body
 * with the device id, and records analytics events at the start, on success and on failure. Any
 * failure, including a missing token, leaves doGet as a RuntimeException wrapping the cause.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class RegisterPushTokenRequest extends StandaloneCallRequest<FMHRestService, Response> {

	@Override
	protected Response doGet() {
		// The device id and the first analytics event sit outside the try, so an exception from
		// either escapes without recording token_refresh_failed.
		String fmhDeviceId = BaseApplication.getFMHDeviceId();
		AnalyticsHandler.instance().trackEvent(
			"Weird",
			"pushTokenNeedRefreshing",
			"TokenRequest",
			0L);

		try {
			String deviceToken = FirebaseInstanceId.getInstance().getToken();

			if(deviceToken == null) {
				AnalyticsHandler.instance().trackEvent(
					"Weird",
					"pushTokenNeedRefreshing",
					"token_refresh_failed",
					0L);
				// A null token becomes an exception so that the catch below handles it. This path
				// records token_refresh_failed twice: first with value 0 here, then with value 1
				// in the catch.
				throw new NullPointerException();
			}

			SimpleBody body = SimpleBody.createDeviceToken(deviceToken);
			Response response = getFMHRestService().registerForPushNotifications(body, fmhDeviceId);
			AnalyticsHandler.instance().trackEvent(
				"Weird",
				"pushTokenNeedRefreshing",
				"token_refresh_good",
				0L);
			return response;
		} catch(Throwable t) {
			AnalyticsHandler.instance().trackEvent(
				"Weird",
				"pushTokenNeedRefreshing",
				"token_refresh_failed",
				1L);
			throw new RuntimeException(t);
		}
	}

	@Override
	protected void clearCache() {
		//cannot clear cache obviously since we can't cache
	}

	public RegisterPushTokenRequest() {
		// Hands the REST object from NonSessionRest.retrofit to StandaloneCallRequest, which keeps
		// it in its retrofit field.
		super(NonSessionRest.retrofit);
	}

	public static RegisterPushTokenRequest create(EventBus bus) {
		RegisterPushTokenRequest registerPushToken = new RegisterPushTokenRequest();
		// send(EventBus) in StandaloneCallRequest sets the response bus again from its argument.
		// Calling send() with no argument therefore replaces this bus with the default bus.
		registerPushToken.setBusForResponse(bus);

		return registerPushToken;
	}

	@Override
	public boolean isSticky() {
		return false;
	}
}
