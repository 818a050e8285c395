/*
 * Shows a cancelable alert with a title, a message and an OK button that only dismisses it, with
 * the fragment itself receiving the dialog's key events.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseDialogFragment;

/**
 * Tells the user that the device has no network connection.
 */
public class NetworkUnavailableDialogFragment extends BaseDialogFragment {

    public NetworkUnavailableDialogFragment() {
        // The user may dismiss the dialog with back or an outside touch.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Key presses on the dialog reach this fragment as its key listener.
        dialog.setOnKeyListener(this);
        return dialog;
    }
}
