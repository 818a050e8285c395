package com.lornevan.fmhmobile.library.views.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.requests.Request;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tells the user that a request failed and asks whether to try it again. A 401 from the server
 * means the session token was rejected, so the user is logged out instead of being asked.
 */
public class RetrofitErrorHandler {

    private static final String TAG = "RetrofitErrorHandler";

    /**
     * Told the user's answer: true to try again, false to give up.
     */
    public interface RetryCallback {
        void doRetry(boolean retry);
    }

    /**
     * A RetryCallback told through onFinish.
     */
    public static abstract class ErrorDialogListener implements RetryCallback {
        public abstract void onFinish(boolean retry);

        @Override
        public final void doRetry(boolean retry) {
            onFinish(retry);
        }
    }

    /**
     * Asks to retry fetching the thing named by subjectRes, with no request at hand.
     */
    public static void handleErrorWithRetryPrompt(Activity activity, @StringRes int subjectRes,
                                                  RetryCallback callback) {
        if (activity == null) return;
        showRetryPrompt(activity, fetchIssue(activity, subjectRes), callback);
    }

    public static void handleErrorWithRetryPrompt(Activity activity, Request request,
                                                  @StringRes int subjectRes, RetryCallback callback) {
        if (activity == null) return;
        handleErrorWithRetryPrompt(activity, request, fetchIssue(activity, subjectRes), callback);
    }

    /**
     * Marks the request's error as handled, logs it and shows the message with a retry choice.
     */
    public static void handleErrorWithRetryPrompt(Activity activity, Request request,
                                                  String message, RetryCallback callback) {
        request.setErrorHandled(true);
        logError(request);
        handleErrorWithRetryPromptSync(activity, request.getFailure(), message, callback);
    }

    public static void handleErrorWithRetryPromptSync(Activity activity, Throwable error,
                                                      @StringRes int subjectRes, RetryCallback callback) {
        if (activity == null) return;
        handleErrorWithRetryPromptSync(activity, error, fetchIssue(activity, subjectRes), callback);
    }

    /**
     * For a failure caught directly from a call rather than carried by a request.
     */
    public static void handleErrorWithRetryPromptSync(Activity activity, Throwable error,
                                                      String message, RetryCallback callback) {
        if (error instanceof RetrofitError && checkErrorForExpiredAuthorization((RetrofitError) error)) {
            return;
        }
        if (activity == null) return;
        showRetryPrompt(activity, message, callback);
    }

    /**
     * @return true when the server rejected the session token; the logout is then under way.
     */
    public static boolean checkErrorForExpiredAuthorization(RetrofitError error) {
        return error != null && checkErrorForExpiredAuthorization(error.getResponse());
    }

    public static boolean checkErrorForExpiredAuthorization(Response response) {
        if (response != null && response.getStatus() == 401) {
            AutomaticLogoutEvent.publishDueToBadToken();
            return true;
        }
        return false;
    }

    public static void logError(Request request) {
        Throwable failure = request.getFailure();
        String status = "";
        if (failure instanceof RetrofitError && ((RetrofitError) failure).getResponse() != null) {
            Response response = ((RetrofitError) failure).getResponse();
            status = " " + response.getStatus() + " " + response.getUrl();
        }
        Log.e(TAG, request.getClass().getSimpleName() + " failed" + status, failure);
    }

    private static String fetchIssue(Activity activity, @StringRes int subjectRes) {
        return activity.getString(R.string.error_generic_fetch_issue, activity.getString(subjectRes));
    }

    private static void showRetryPrompt(final Activity activity, final String message,
                                        final RetryCallback callback) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.try_again, (dialog, which) -> {
                        if (callback != null) callback.doRetry(true);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (callback != null) callback.doRetry(false);
                    })
                    .show();
        });
    }
}
