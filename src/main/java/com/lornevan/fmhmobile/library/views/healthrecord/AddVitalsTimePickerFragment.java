package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Time picker for AddVitalsActivity: starts at the activity's time and hands the picked one back,
 * in the device's 12 or 24 hour style.
 */
public class AddVitalsTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = ((AddVitalsActivity) requireActivity()).getDateTime();
        return new TimePickerDialog(requireActivity(), this, c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), DateFormat.is24HourFormat(requireActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        ((AddVitalsActivity) requireActivity()).setTime(hour, minute);
    }
}
