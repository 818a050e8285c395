package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.databinding.FmhTextInputFieldBinding;

/**
 * A labelled text field that can show a unit after the text or an icon at its end. Reads
 * android:text, android:hint, android:inputType and android:drawableEnd from the layout.
 */
public class FMHTextInputField extends FrameLayout {

    private static final String SUPER_STATE = "super_state";
    private static final String EDITTEXT_STATE = "edittext_state";

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint,
            android.R.attr.inputType, android.R.attr.drawableEnd};

    public final TextInputEditText edField;
    public final TextInputLayout tilField;

    private final FmhTextInputFieldBinding binding;

    public FMHTextInputField(Context context) {
        this(context, null);
    }

    public FMHTextInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = FmhTextInputFieldBinding.inflate(LayoutInflater.from(context), this, true);
        edField = binding.edField;
        tilField = binding.tilField;

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            edField.setText(a.getText(0));
        }
        if (a.hasValue(1)) {
            tilField.setHint(a.getText(1));
        }
        int inputType = a.getInt(2, InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            edField.setInputType(inputType);
        }
        Drawable drawable = a.getDrawable(3);
        if (drawable != null) {
            binding.ivDrawable.setImageDrawable(drawable);
            binding.ivDrawable.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    /**
     * Never null; the empty string when nothing is typed.
     */
    public String getText() {
        Editable text = edField.getText();
        return text == null ? "" : text.toString();
    }

    public void setText(String text) {
        edField.setText(text);
    }

    /**
     * Shows a unit, such as "lbs", after the text.
     */
    public void setSuffixText(String suffix) {
        binding.tvSuffix.setText(suffix);
        binding.tvSuffix.setVisibility(suffix == null ? GONE : VISIBLE);
    }

    /**
     * Runs the listener each time the text has changed.
     */
    public void setAfterTextChangedListener(final Runnable listener) {
        edField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.run();
            }
        });
    }

    /**
     * A field with a click listener is a picker: tapping the text opens it instead of a keyboard.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);
        edField.setFocusable(false);
        edField.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        edField.setEnabled(enabled);
        tilField.setEnabled(enabled);
        binding.disabledBackground.setVisibility(enabled ? GONE : VISIBLE);
    }

    /**
     * Several fields share the inner ids, so the inner text is kept in this field's own state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        state.putParcelable(EDITTEXT_STATE, edField.onSaveInstanceState());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            edField.onRestoreInstanceState(bundle.getParcelable(EDITTEXT_STATE));
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
