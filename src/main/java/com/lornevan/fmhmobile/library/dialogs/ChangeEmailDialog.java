/*
 * Asks for an email address twice and reports it only when both entries pass the pattern and are
 * equal. The verify button's normal dismissing click is replaced when the dialog is shown, so
 * isEmailValid runs first. Failing fields get an error and focus, and the dialog stays open. On
 * success the trimmed address goes to the VerifyEmailChanges listener from setListener, and then
 * the dialog is dismissed. The listener is a plain field and is not restored after recreation.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeEmailDialog extends DialogFragment{
    private final static Pattern EMAIL_PATTERN =
            Pattern.compile("^([a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]\\.?)*[a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]@" +
                    "((([a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_]\\.?)*[a-zA-Z0-9\\#\\!\\%\\$\\%\\*\\/\\?\\|\\^\\{\\}\\`\\~\\&\\'\\+\\-\\=_])|" +
                    "(\\[\\d+\\.\\d+\\.\\d+\\.\\d+\\]))$");
    private EditText edConfirmEmailAddress;
    private EditText edEmailAddress;
  private VerifyEmailChanges listener;


    /**
     * When both fields fail, the confirmation field is handled last, so it ends up with focus.
     */
    private void invalidate(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }

    /**
     * Both fields are always checked so each shows its own error. The second block decides the
     * result. It reaches true only when the confirmation matches the pattern and equals the first
     * address, which then matches too, so an empty or invalid first field never yields true.
     */
    private boolean isEmailValid() {
        boolean isValid = false;

        // Values are trimmed, so surrounding spaces do not fail the pattern, and the trimmed text
        // is what the listener receives.
        String emailAddress = edEmailAddress.getText().toString().trim();
        String confirmEmailAddress = edConfirmEmailAddress.getText().toString().trim();


        if (Strings.isNullOrEmpty(emailAddress)) {
            invalidate(edEmailAddress, getString(R.string.demographics_email_address_required));
        } else {
            Matcher emailMatcher = EMAIL_PATTERN.matcher(emailAddress);

            if (!emailMatcher.matches()) {
                invalidate(edEmailAddress, getString(R.string.demographics_email_is_invalid));
            } else {
                isValid = true;
            }
        }

        if (Strings.isNullOrEmpty(confirmEmailAddress)) {
            isValid = false;

            invalidate(edConfirmEmailAddress, getString(R.string.demographics_confirm_email_address_required));
        } else {
            Matcher emailMatcher = EMAIL_PATTERN.matcher(confirmEmailAddress);

            if (!emailMatcher.matches()) {
                isValid = false;

                invalidate(edConfirmEmailAddress, getString(R.string.demographics_confirm_email_is_invalid));
            } else if (!confirmEmailAddress.equals(emailAddress)) {
                isValid = false;

                invalidate(edConfirmEmailAddress, getString(R.string.demographics_email_is_different));
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_change_email, null);

        edEmailAddress = (EditText) dialogView.findViewById(R.id.ed_emailAddress);
        edConfirmEmailAddress = (EditText) dialogView.findViewById(R.id.ed_confirmEmailAddress);

        // Build and check on EmailAddresses
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.demographics_email_address);
        // No listener is set here; the button's click handling is replaced in the OnShowListener
        // below.
        builder.setPositiveButton(R.string.demographics_verify_email, null);
        builder.setNegativeButton(R.string.cancel, null);

        builder.setView(dialogView);

        Dialog dialog = builder.create();
        // The positive button's listener is replaced so the dialog stays open while the input is invalid
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons exist only after the dialog is shown, which is why they are looked
                // up here and not right after create.
                AlertDialog d = (AlertDialog) dialog;

                Button btnCancel = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button btnVerify = d.getButton(AlertDialog.BUTTON_POSITIVE);

                btnVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEmailValid()) {
                            // With no listener set, a valid entry still closes the dialog.
                            if (listener != null) {
                                listener.onEmailVerifyClicked(edEmailAddress.getText().toString().trim());
                            }

                            dismiss();
                        }
                    }
                });
            }
        });

        return dialog;
    }

    public void setListener(VerifyEmailChanges l) {
        listener = l;
    }

    public interface VerifyEmailChanges {
        void onEmailVerifyClicked(String emailAddress);
    }
}
