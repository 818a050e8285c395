/*
 * Two static helpers: a Retrofit callback wrapper that counts successes before reporting one, and
 * a launcher that opens the system mail chooser for a support message and records it in analytics.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailFunctions {
    /**
     * The returned callback forwards success only on the call that brings the counter from value
     * down to zero, passing that call's arguments; with value 3, the first two successes are
     * swallowed and the third is forwarded. Failure is forwarded at most once, however many
     * requests fail.
     */
    private static Callback<Response> createResponseCallback(final Callback<Response> callback, int value) {
        return (new Callback<Response>() {
            int cnt = 0;
            public void success(Response r, Response r2) {
                if (--cnt == 0)
                    callback.success(r, r2);
            }
            boolean errorFlagged = false;

            public void failure(RetrofitError e) {
                if (!errorFlagged) {
                    callback.failure(e);
                    errorFlagged = true;
                }
            }

            public Callback<Response> setCnt(int cnt) {
                this.cnt = cnt;
                return this;
            }
        }).setCnt(value);
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 so the chooser offers mail apps, addressed
     * to the given email with the version in the subject.
     */
    public static void sendExternalEmail(Activity activity, String email, String version) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback for FMHMobile Android " + version);
        try {
            i.putExtra(Intent.EXTRA_TEXT, "");
        } catch (Exception e) {
        }
        // The analytics event is recorded only if startActivity returns normally; when no app can
        // handle the intent, a short snackbar shows the error instead.
        try {
            activity.startActivity(Intent.createChooser(i, "Send mail..."));
            AnalyticsHandler.instance().trackEvent("Normal", "support_email", email, 0L);
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(activity.getWindow().getDecorView(), R.string.error_find_email, Snackbar.LENGTH_SHORT).show();
        }
    }
}
