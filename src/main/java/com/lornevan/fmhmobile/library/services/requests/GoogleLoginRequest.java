package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

/**
 * Exchanges the id token of a Google sign-in for the portal's authentication token, outside any
 * session. The result goes to the default bus.
 */
public class GoogleLoginRequest extends StandaloneCallRequest<FMHRestService, String> {

    private final String idToken;

    private GoogleLoginRequest(String idToken) {
        super(NonSessionRest.retrofit);
        this.idToken = idToken;
    }

    public static void createAndSend(String idToken) {
        new GoogleLoginRequest(idToken).send();
    }

    @Override
    protected String doGet() {
        return retrofit.googleOAuth(idToken, "android").AuthToken;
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
