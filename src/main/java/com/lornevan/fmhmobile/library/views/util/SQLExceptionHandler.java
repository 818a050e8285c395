package com.lornevan.fmhmobile.library.views.util;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;

/**
 * Reports a failure of the local database. The user is told through a dialog when the context is
 * a screen that is still showing.
 */
public class SQLExceptionHandler {

    private static final String TAG = "SQLExceptionHandler";

    public static void handleSQLException(Throwable exception, Context context) {
        Log.e(TAG, "Local database failure", exception);

        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                    FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(),
                            R.string.error_title, R.string.err_generic_data_error);
                }
            });
        }
    }
}
