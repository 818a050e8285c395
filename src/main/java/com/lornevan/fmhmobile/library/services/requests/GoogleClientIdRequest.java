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
}
