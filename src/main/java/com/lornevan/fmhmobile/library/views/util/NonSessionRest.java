/*
 * Holds one static REST service for calls made without a session. Its interceptor adds an
 * authorization header when AuthTokenHolder has a token, plus a timezone header and a user agent
 * on every request. The service is built in the static initializer; reset builds a new one and
 * replaces the retrofit field, while existing references keep pointing to the old instance.
 */
package com.lornevan.fmhmobile.library.views.util;

import com.jakewharton.retrofit.Ok3Client;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHErrorHandler;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class NonSessionRest {

	/**
	 * Shared by all requests, and the interceptor reads it at request time, so createPublish and
	 * clear take effect without a rebuild.
	 */
	public static final AuthTokenHolder holder = new AuthTokenHolder();

	public static class AuthTokenHolder{
		String authToken;
		public void clear() {
			authToken = null;
		}

		public void createPublish(String authToken) {
			this.authToken = authToken;
		}
	}

	public static FMHRestService retrofit;
	static{
		buildRetrofit();
	}

	private static void buildRetrofit(){
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// Reading the token into a local means the null check and the header use the same
				// value.
				String authToken = holder.authToken;
				if (authToken != null) {
					request.addHeader("authorization", authToken);
				}
				// The short, non-daylight name of the default time zone, e.g. "EST" for
				// America/New_York even in summer.
				request.addHeader("followmyhealth-timezone", Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT));
				IOUtils.addUserAgent(request);
			}
		};
		OkHttpClient okClient = IOUtils.buildBasicOkHttpClient();
		// The endpoint is read from Util.getResourcePath() at build time, so reset picks up a
		// changed path.
		retrofit = new RestAdapter.Builder()
			.setEndpoint(Util.getResourcePath())
			.setRequestInterceptor(requestInterceptor)
			.setClient(new Ok3Client(okClient))
			.setErrorHandler(new FMHErrorHandler())
			.setExecutors(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor())
			.build()
			.create(FMHRestService.class);
	}

	public static void reset(){
		buildRetrofit();
	}
}
