/*
 * Lets the user pick one integer from a bounded range and hands it to the host, which must
 * implement NumberPickerCallback. create packs the title, bounds and starting value into the
 * fragment arguments. onAttach rejects any host that lacks the callback. On first creation
 * onCreateDialog reads the arguments, and after re-creation it reads the values that
 * onSaveInstanceState stored, including the picker's current position. In both cases the starting
 * value is clamped into [min, max] before the picker is set up. OK reports the picker's value
 * through the callback.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;

import java.util.Calendar;

public class NumberPickerDialog extends DialogFragment {
    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_MIN_VALUE = "bundle_min_value";
    private static final String BUNDLE_MAX_VALUE = "bundle_max_value";
    private static final String BUNDLE_PICKER_VALUE = "bundle_picker_value";

    private NumberPicker picker;
    /**
     * Held as a Context because it also serves as the builder and picker context. It is cast to
     * NumberPickerCallback only when OK is pressed.
     */
    private Context callback;
    private String title;
    private int minValue;
    private int maxValue;

    /**
     * create always stores all four keys, so the defaults in onCreateDialog apply only to a title
     * passed as null or to arguments set some other way.
     */
    public static NumberPickerDialog create(String title, int minVal, int maxVal, int initialValue) {
        Bundle args = new Bundle(4);
        args.putString(BUNDLE_TITLE, title);
        args.putInt(BUNDLE_MIN_VALUE, minVal);
        args.putInt(BUNDLE_MAX_VALUE, maxVal);
        args.putInt(BUNDLE_PICKER_VALUE, initialValue);
        NumberPickerDialog meDialog = new NumberPickerDialog();
        meDialog.setArguments(args);
        return meDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NumberPickerCallback) {
            callback = context;
        } else {
            // Fails during attach, before any dialog exists, so a host without the callback is
            // caught at once.
            throw new ClassCastException("Calling context must implement NumberPickerCallback");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(callback);
        picker = new NumberPicker(callback);

        int pickerValue;
        if (savedInstanceState == null) {
            // A null title falls back to the select_year string, the minimum to 1900, and the
            // maximum and start value to the current calendar year.
            title = getArguments().getString(BUNDLE_TITLE, getString(R.string.select_year));
            minValue = getArguments().getInt(BUNDLE_MIN_VALUE, 1900);
            maxValue = getArguments().getInt(BUNDLE_MAX_VALUE, Calendar.getInstance().get(Calendar.YEAR));
            pickerValue = getArguments().getInt(BUNDLE_PICKER_VALUE, maxValue);

            // Clamp example: with min 10 and max 20, a start of 25 becomes 20 and a start of 5
            // becomes 10. If min exceeds max, for example min 20 and max 10 with a start of 15,
            // the value ends at 20.
            if (pickerValue > maxValue) {
                pickerValue = maxValue;
            }
            if (pickerValue < minValue) {
                pickerValue = minValue;
            }

        } else {
            // The saved state is always written by onSaveInstanceState, so every key is present
            // here.
            title = savedInstanceState.getString(BUNDLE_TITLE);
            minValue = savedInstanceState.getInt(BUNDLE_MIN_VALUE);
            maxValue = savedInstanceState.getInt(BUNDLE_MAX_VALUE);
            pickerValue = savedInstanceState.getInt(BUNDLE_PICKER_VALUE);

            if (pickerValue > maxValue) {
                pickerValue = maxValue;
            }
            if (pickerValue < minValue) {
                pickerValue = minValue;
            }

        }

        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(pickerValue);
        // Without wrapping, scrolling stops at the bounds instead of jumping from max back to min.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus, so no
        // keyboard opens and the value changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        builder.setTitle(title)
                .setView(picker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> ((NumberPickerCallback) callback).onValueSelected(picker.getValue()));

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_TITLE, title);
        outState.putInt(BUNDLE_MIN_VALUE, minValue);
        outState.putInt(BUNDLE_MAX_VALUE, maxValue);
        // Stores the picker's live value rather than the initial one, so the user's choice
        // survives re-creation.
        outState.putInt(BUNDLE_PICKER_VALUE, picker.getValue());
        super.onSaveInstanceState(outState);
    }

    public interface NumberPickerCallback {
        void onValueSelected(int value);

    }
}
