/*
 * Builds a cancelable alert that tells the user a request found no network, with a title, a
 * message and an OK button. Its type string comes from setType or from the saved state, and it is
 * reported to analytics only on the first creation. onSaveInstanceState stores the type so that a
 * recreated dialog keeps it without reporting it again.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseDialogFragment;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;

/**
 * Tells the user that a request could not reach the server for lack of a network.
 */
public class NetworkErrorDialogFragment extends BaseDialogFragment {

    /**
     * This key carries type across recreation, and onSaveInstanceState writes it under the same
     * key that onCreateDialog reads.
     */
    private static final String BUNDLE_TYPE = "bundle_type";

    /**
     * What failed, such as "Network"; reported to analytics when the dialog shows.
     */
    private String type;

    public NetworkErrorDialogFragment() {
        setCancelable(true);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null saved state means recreation, so restoring here rather than tracking keeps
        // events such as a rotation from being counted twice.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString(BUNDLE_TYPE);
        } else {
            // An unset type is sent as the text "null" through String.valueOf.
            AnalyticsHandler.instance().trackEvent("Errors", "NetworkError", String.valueOf(type), 0L);
        }
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Key presses go to this fragment, which acts as the dialog's key listener by way of
        // BaseDialogFragment.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // type is saved before super runs, so restoring it does not depend on setType being called
        // again.
        outState.putString(BUNDLE_TYPE, type);
        super.onSaveInstanceState(outState);
    }
}
