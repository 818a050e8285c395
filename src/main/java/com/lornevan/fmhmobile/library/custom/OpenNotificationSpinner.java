/*
 * Spinner that records that it was opened by a click, and hides the soft keyboard at that moment.
 * Subclasses read userInitiated, through isUserInitiated or directly, to tell user selections from
 * programmatic ones.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatSpinner;

public class OpenNotificationSpinner extends AppCompatSpinner {
    /**
     * Set on click and never reset to false in this class; any reset is left to subclasses.
     */
    protected boolean userInitiated;

    public OpenNotificationSpinner(Context context) {
        super(context);
    }

    public OpenNotificationSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenNotificationSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides must call super so the flag is set and the keyboard is hidden before the spinner
     * opens.
     */
    @Override
    @CallSuper
    public boolean performClick() {
        userInitiated = true;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) { //Ensure the keyboard goes away.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return super.performClick();
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

}
