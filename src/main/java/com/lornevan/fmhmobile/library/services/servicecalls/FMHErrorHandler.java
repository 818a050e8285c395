/*
 * Retrofit error handler that inspects a failed call's response and body but always hands back the
 * same RetrofitError it received, so callers see the error unchanged.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.HashMap;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class FMHErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError e) {
        //TODO: Get error info?
        if (e.getResponse() != null) {
            e.getResponse().getStatus();
            e.getResponse().getReason();
        }
        // Reading or converting the body can throw; such throwables go to analytics as non-fatal
        // and to the log, and never replace the returned error.
        try {
            if(e.getCause() != null && e.getBodyAs(String.class)!= null) {
                BaseApplication.INTERNAL_GSON.toJson(e.getBodyAs(HashMap.class));
            }

            if(e.getMessage() != null){
                e.getMessage();
            }
        } catch (Throwable t) {
            BaseApplication.analytics().trackException(t.getMessage(), false);
            Util.logFMHException(t);
        }
        return e; //Return the original
    }
}
