/*
 * Runs a two-step PIN creation dialog. The first dialog collects a PIN, and its OK handler reopens
 * the same dialog with that text as initialPin. The second OK compares the two entries. On a match
 * it posts a sticky CreatingPinEvent, opens the PIN-keyed database helper and hands a freshly
 * generated Pin to the callback. Mismatches and exceptions go to PinCallback.failed instead.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.event.CreatingPinEvent;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.Pin;
import com.lornevan.fmhmobile.library.services.SessionState;

@SuppressWarnings("ConstantConditions")
public class PinUtil {
    public static int retryCnt;
    /**
     * Receives the outcome of createNewPin: success carries the generated Pin, and failure carries
     * either a mismatch exception or whatever startCreatingPin threw.
     */
    public interface PinCallback {
        void pinSuccess(Pin key);
        void failed(Exception ex);
    }

    public static void createNewPin(final View v, final PinCallback callback, final String initialPin) {
        android.view.View view = android.view.View.inflate(v.getContext(), R.layout.view_pin, null);
        final TextView tv_description = view.findViewById(R.id.description);
        final EditText input = view.findViewById(R.id.editbox);
        input.setHint(R.string.hint_new_pin);
        // On the second pass the description shows one asterisk per character of the first entry,
        // so a 4-digit PIN shows ****, revealing the length but not the digits.
        if (initialPin != null){
            int length=initialPin.length();
            StringBuilder hiddenPin = new StringBuilder(length);
            for ( int i=0;i<length;i++)
                hiddenPin.append("*");
            tv_description.setText(hiddenPin.toString());
            input.setHint(R.string.hint_repeat_pin);
        } else {
            tv_description.setText(R.string.pin_length_min);
        }
        new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.dialog_title_new_pin)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pinFrag, int whc) {
                        // First pass: the recursive call opens a new dialog that carries the typed
                        // text, and the AlertDialog button closes this one after the click. An
                        // empty first entry arrives as an empty, non-null string, so the second
                        // dialog shows no asterisks and an empty repeat counts as a match.
                        if (initialPin == null) {
                            tv_description.setText(input.getText().toString());
                            tv_description.setVisibility(View.VISIBLE);
                            createNewPin(v, callback, input.getText().toString());
                        }
                        else {
                            // A mismatch dismisses and reports the failure to the callback.
                            if (input.getText().toString().contentEquals(initialPin)){
                                pinFrag.dismiss();
                                try {
                                    Pin pin = startCreatingPin(initialPin);
                                    callback.pinSuccess(pin);
                                } catch (Exception e){
                                    callback.failed(e);
                                }
                            } else {
                                callback.failed(new IllegalArgumentException("PIN entries do not match"));
                            }
                            pinFrag.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * The sticky post keeps the event available to subscribers that register later. The helper is
     * obtained with the PIN and asked for the Pin DAO, whose result is not kept. The returned Pin
     * is a new object filled by generate(), not one read from storage.
     */
    private static Pin startCreatingPin (final String initialPin) {
        SessionState.getEventBus().postSticky(new CreatingPinEvent(initialPin));
        FMHDBPinHelper.getInstance(initialPin).getDao(Pin.class);
        Pin pin = new Pin();
        pin.generate();
        return pin;
    }
}
