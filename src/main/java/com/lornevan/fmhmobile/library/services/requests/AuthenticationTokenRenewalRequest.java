/*
 * Asks the server whether the patient should renew their authentication token. The token is either
 * one passed explicitly to the factory or the request's own session token. With an explicit token
 * it calls the non-session Retrofit service, and otherwise it uses the session-bound REST service
 * with the auth token set on the request. The result is kept in a field that getResponse returns.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

/**
 * Represents a web service request to determine if a patient should be prompted to renew their authentication token
 * 
 *
 */
public class AuthenticationTokenRenewalRequest extends StandaloneCallRequest<FMHRestService, FMHRestService.AuthenticationTokenRenewal> {

    private static final String TAG = "AuthenticationTokenRenewalRequest";
    
    private String authToken = null;
    FMHRestService.AuthenticationTokenRenewal localCache;

    public AuthenticationTokenRenewalRequest() {
        super(NonSessionRest.retrofit);
    }

    public static final AuthenticationTokenRenewalRequest create(String authToken) {

        AuthenticationTokenRenewalRequest request = new AuthenticationTokenRenewalRequest();
        request.authToken = authToken;

        return request;
    }

    @Override
    public FMHRestService.AuthenticationTokenRenewal doGet() {
        // A null authToken selects the session path. For example, create(null) uses
        // getFMHRestService() with getAuthToken(), while create with a token uses the non-session
        // retrofit with that token.
        FMHRestService service = authToken == null ? getFMHRestService() : retrofit;
        FMHRestService.AuthenticationTokenRenewal renewal = service.getRenewedAuthenticationToken(authToken == null ?
        	getAuthToken() : authToken);

        localCache = renewal;

        return localCache;
    }

    @Override
    public FMHRestService.AuthenticationTokenRenewal getResponse() {
        return localCache;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
