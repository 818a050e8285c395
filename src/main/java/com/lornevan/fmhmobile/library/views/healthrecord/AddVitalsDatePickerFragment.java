package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker for AddVitalsActivity: starts at the activity's date and hands the picked one back.
 * No date after today can be picked.
 */
public class AddVitalsDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = ((AddVitalsActivity) requireActivity()).getDateTime();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((AddVitalsActivity) requireActivity()).setDate(year, month, day);
    }
}
