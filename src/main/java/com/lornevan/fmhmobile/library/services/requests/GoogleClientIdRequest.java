package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

/**
 * Fetches, outside any session, the client id that the Google sign-in is built with.
 */
public class GoogleClientIdRequest extends StandaloneCallRequest<FMHRestService, String> {

    public GoogleClientIdRequest() {
        super(NonSessionRest.retrofit);
    }

    @Override
    protected String doGet() {
        return retrofit.googleAppId().AppId;
    }

    /**
     * Intentionally empty: the answer stays for the login screen, which reads it once the request
     * is done (BaseWebRequest.isDone clears the cache otherwise, before the request is posted).
     */
    @Override
    protected void clearCache() {
        //no-op
    }
}
