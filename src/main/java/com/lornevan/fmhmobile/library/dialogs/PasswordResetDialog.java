/*
 * Asks for a username and, when it is not empty, records an analytics event, sends a
 * PasswordResetRequest and closes. The positive button is created with no listener and then
 * rewired once the dialog is shown. That way a failed check leaves the dialog open with an error
 * on the field, because a builder-assigned button listener would dismiss the dialog on every tap.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.requests.PasswordResetRequest;

public class PasswordResetDialog extends DialogFragment {
    private TextInputLayout tilUsername;
    private TextInputEditText edUsername;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_password_reset, null);

        tilUsername = view.findViewById(R.id.til_username);
        edUsername = view.findViewById(R.id.ed_username);

        // The fragment's cancelable flag governs its dialog, so back presses and outside taps do
        // nothing and only the buttons close it.
        setCancelable(false);

        builder.setTitle(R.string.reset_pw_title)
                .setIcon(R.drawable.img_fmhsl)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.reset_pw, null)
                .setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        // getButton only returns the button once the dialog is showing, which is why the listener
        // is replaced in the show callback.
        dialog.setOnShowListener(dialogInterface -> {
            Button b = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            b.setOnClickListener(view1 -> {
                // isEmpty is true for null or zero-length text, while a username made only of
                // spaces passes the check.
                if (TextUtils.isEmpty(edUsername.getText())) {
                    tilUsername.setErrorEnabled(true);
                    tilUsername.setError(getString(R.string.login_empty_username));
                } else {
                    AnalyticsHandler
                            .instance()
                            .trackEvent("Username/Password Recovery", "Password Reset", "Request Sent", 0L);
                    PasswordResetRequest
                            .create(edUsername.getText().toString())
                            .send();
                    // Needed because replacing the click listener also removed the button's
                    // automatic dismissal.
                    dialog.dismiss();
                }
            });
        });


        return dialog;
    }
}
