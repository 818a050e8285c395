/*
 * Asks the server to start verifying an email address. It keeps the Boolean answer in its own
 * field, which getCache returns instead of the base cache.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest.ParameterObject;

public class StartVerifyEmailRequest extends ParameterizedGetWebRequest<ParameterObject<String>, Boolean> {

    /**
     * Stays null until a call to doGet succeeds, so getCache returns null before that or after a
     * first call that throws.
     */
    Boolean localCache = null;

    @Override
    public Boolean doGet() {
        String email = getParameter().getParameterObject();
        localCache = getFMHRestService().startVerifyEmail(email);
        return localCache;
    }

    @Override
    public Boolean getCache() {
        return localCache;
    }

    /**
     * The result goes to the session's event bus, since this factory takes no bus argument.
     */
    public static StartVerifyEmailRequest create(String email) {
        StartVerifyEmailRequest startVerifyEmailRequest = new StartVerifyEmailRequest();

        ParameterObject<String> parameterObject = new ParameterObject<>(SessionState.getEventBus(), email);
        startVerifyEmailRequest.setParameter(parameterObject);

        return startVerifyEmailRequest;
    }
}
