/*
 * Holds one process-wide Retrofit client for the secure login service. The client is built when
 * the class is first loaded and rebuilt by reset. The endpoint is derived from BaseApplication's
 * host prefix at build time, so a host change takes effect only after reset. Every request passes
 * through an interceptor that adds a Referer, a user agent and a time zone header before sending.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.jakewharton.retrofit.Ok3Client;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHErrorHandler;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class FMHSecureLoginRest {

    /**
     * Public and reassigned by reset, so read it at each use rather than storing it.
     */
    public static FMHSecureLoginRestService retrofit;

    static {
        buildRetrofit();
    }

    private static void buildRetrofit() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Referer", Util.getResourcePath()+"/Login/Home/Index?authproviders=0&returnArea=PatientAccess");

                IOUtils.addUserAgent(request);
                // Evaluated per request, so it follows the device time zone when the request is
                // sent. Passing false gives the standard-time short name even during daylight
                // saving.
                String tzDisplayName = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT);
                request.addHeader("followmyhealth-timezone", tzDisplayName);
            }
        };

        OkHttpClient httpClient = IOUtils.buildBasicOkHttpClient();

        // Pick the secure login subdomain matching the configured host's environment
        String endpointUrl = "https://" + (BaseApplication.getHost().startsWith("www")
                || BaseApplication.getHost().startsWith("test")
                || BaseApplication.getHost().startsWith("demo") ? "secure" :
                        BaseApplication.getHost().startsWith("checkin") ?  "devfmhsecure" : "testsecure")
                +".health-portal.example";

        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpointUrl)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new Ok3Client(httpClient))
                .setErrorHandler(new FMHErrorHandler())
                .setConverter(new GsonConverter(BaseApplication.GSONForWebservice))
                .build();

        retrofit = restAdapter.create(FMHSecureLoginRestService.class);
    }

    /**
     * Reassigns the static field; code that copied the old retrofit reference keeps using the old
     * adapter.
     */
    public static void reset() {
        buildRetrofit();
    }

}
