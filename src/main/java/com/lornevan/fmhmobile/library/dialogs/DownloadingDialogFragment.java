/*
 * Shows a cancelable progress dialog with a message, and finishes the hosting activity when the
 * user cancels it. The message can be changed at any time through setDownloadingText and is
 * carried across recreation in the saved bundle. Touches outside the dialog do not cancel it, and
 * key events go to this fragment as the OnKeyListener.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseDialogFragment;

@SuppressLint("ValidFragment")
public final class DownloadingDialogFragment extends BaseDialogFragment {
    private ProgressDialog mProgressDialog;
    private String downloadingText;

    public DownloadingDialogFragment() {
        // A fragment is not yet added while it is being constructed, so the text starts as null
        // until setDownloadingText or a restored bundle supplies it.
        if (isAdded()) {
            downloadingText = getResources().getString(R.string.downloadingMessage);
        }

        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Canceling the progress dialog closes the whole activity, not only the dialog.
        getBaseActivity().finish();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The same key is used in onSaveInstanceState, so the message survives recreation.
            downloadingText = savedInstanceState.getString("downloadingText");
        }

        mProgressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(downloadingText);
        mProgressDialog.setOnKeyListener(this);
        mProgressDialog.setCanceledOnTouchOutside(false);

        return mProgressDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("downloadingText", downloadingText);

        super.onSaveInstanceState(outState);
    }

    public void setDownloadingText(String text) {
        downloadingText = text;

        // If the dialog already exists, its shown message is updated at once; otherwise the text
        // is applied in onCreateDialog.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(downloadingText);
        }
    }
}
