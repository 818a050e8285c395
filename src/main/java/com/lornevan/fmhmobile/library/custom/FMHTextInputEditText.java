/*
 * Material text input field that reports an autofill type of none, so the Android autofill
 * framework treats it as not fillable. Each constructor passes straight through to the parent.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class FMHTextInputEditText extends TextInputEditText {

    public FMHTextInputEditText(Context context) {
        super(context);
    }

    public FMHTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMHTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        return View.AUTOFILL_TYPE_NONE;
    }
}
