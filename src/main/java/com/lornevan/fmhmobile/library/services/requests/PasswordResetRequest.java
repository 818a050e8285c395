/*
 * Asks the secure login service to reset the password for a username. The private constructor
 * binds the request to the secure login Retrofit service, so instances come only from create,
 * which stores the username that doGet wraps into the reset body.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.dagger.FMHSecureLoginRest;
import com.lornevan.fmhmobile.library.dagger.FMHSecureLoginRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;

import retrofit.client.Response;

public class PasswordResetRequest extends StandaloneCallRequest<FMHSecureLoginRestService, Response> {

    private String username;

    @Override
    public Response doGet() {
        return retrofit.resetPassword(SimpleBody.passwordReset(username));
    }

    private PasswordResetRequest() {
        super(FMHSecureLoginRest.retrofit);
    }

    public static PasswordResetRequest create(String username) {
        PasswordResetRequest r = new PasswordResetRequest();
        r.username = username;
        return r;
    }
}
