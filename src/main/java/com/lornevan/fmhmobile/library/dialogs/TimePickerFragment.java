/*
 * Lets the user pick a time for the vitals-entry screen, starting from that screen's current
 * date-time and handing the chosen hour and minute back to it. The host activity must be an
 * AddVitalsActivity, read in onCreateDialog, and must implement SetTheTime, which the OK button
 * calls.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsActivity;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    /**
     * The host implements this callback; hour uses the 24-hour scale of Calendar.HOUR_OF_DAY.
     */
    public interface SetTheTime{
        void setTime(int hour, int minute);
    }
    private TimePicker mPicker;
    private Activity mActivity;
    private Calendar time;
    private int hour = 0, minute = 0;

    /**
     * Copies the host's time into hour and minute. Throws ClassCastException if the host is not an
     * AddVitalsActivity.
     */
    public void getTime(){
        AddVitalsActivity activity = (AddVitalsActivity)this.getActivity();
        time = activity.getDateTime();
        hour = time.get(Calendar.HOUR_OF_DAY);
        minute = time.get(Calendar.MINUTE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before the picker is set up, otherwise the picker would open at 0:00 from the
        // field defaults.
        getTime();
        View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_timepicker, null);
        mPicker = (TimePicker)v.findViewById(R.id.timePicker);
        mPicker.setCurrentHour(hour);
        mPicker.setCurrentMinute(minute);
        return new AlertDialog.Builder(mActivity)
                .setTitle(R.string.hrSelectTime)
                .setView(v)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SetTheTime)mActivity).setTime(mPicker.getCurrentHour(), mPicker.getCurrentMinute());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
