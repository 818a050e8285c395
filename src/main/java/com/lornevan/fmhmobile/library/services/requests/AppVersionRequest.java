/*
 * Fetches the mobile version requirements without a session, using the non-session Retrofit
 * service, and posts the result on the application-wide event bus. The server answer arrives as
 * JSON text, which is parsed into a wrapper whose Android entry becomes the response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.custom.AppVersionInfo;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

/**
 * Fetches the required version information from the server
 */
public class AppVersionRequest extends StandaloneCallRequest<FMHRestService, AppVersionInfo> {

    private AppVersionRequest() {
        super(NonSessionRest.retrofit);
    }

    public static void createAndSend() {
        final AppVersionRequest request = new AppVersionRequest();
        request.send(BaseApplication.getApplicationEventBus());
    }

    @Override
    protected AppVersionInfo doGet() {
        // The service returns raw text, which is parsed here with the shared webservice Gson
        // instance.
        String jsonString = retrofit.getMobileVersionInfo();
        AppVersionInfoWrapper wrapper = BaseApplication.GSONForWebservice.fromJson(jsonString, AppVersionInfoWrapper.class);
        return wrapper.mAndroid;
    }

    @Override
    protected void clearCache() {
    }

    /**
     * Only the mAndroid field is mapped, and Gson skips any other keys in the JSON.
     */
    private class AppVersionInfoWrapper {
        public AppVersionInfo mAndroid;
    }
}
