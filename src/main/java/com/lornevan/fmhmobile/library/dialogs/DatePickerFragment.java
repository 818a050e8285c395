/*
 * Lets the user pick a date no later than the moment the fragment was constructed. It starts from
 * the date returned by the host activity's SetTheDate.getDateTime and reports the choice, or null
 * when cleared, through setDate. onCreateDialog loads the activity's date first, then lets saved
 * state override title, clear option and day. onSaveInstanceState stores the picker's current day,
 * so a recreated dialog shows the day the user had reached. The activity must implement
 * SetTheDate, because it is cast without a check.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String ALLOW_CLEAR = "allowClear";
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY_OF_MONTH = "dayOfMonth";
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Set when the object is constructed, so the maximum date is that moment, not the time the
     * dialog is shown.
     */
    private Calendar calendarNow = new GregorianCalendar();
    private Activity mActivity;
    private DatePicker mPicker;
    private String mTitle;
    /**
     * Clearing is offered unless setClearable(false) is called.
     */
    private boolean allowClear = true;

    /**
     * A null date or one with a year before 1900 falls back to the current date; for example, a
     * stored year of 1850 opens the picker on today.
     */
    public void getDate() {
        SetTheDate setTheDate = (SetTheDate) mActivity;
        Calendar cal = setTheDate.getDateTime();
        if (cal == null || cal.get(Calendar.YEAR) < 1900) {
            cal = new GregorianCalendar();
        }
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        year = cal.get(Calendar.YEAR);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs even when restoring; the saved values below then overwrite the fields.
        getDate();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_datepicker, null);
        mPicker = (DatePicker) v.findViewById(R.id.datePicker);

        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(TITLE);
            allowClear = savedInstanceState.getBoolean(ALLOW_CLEAR);
            year = savedInstanceState.getInt(YEAR);
            month = savedInstanceState.getInt(MONTH);
            day = savedInstanceState.getInt(DAY_OF_MONTH);
        }

        // A null or blank title falls back to the default string resource.
        if (mTitle == null || mTitle.trim().equals("")) {
            mTitle = getString(R.string.hrDocumentDate);
        }

        // no date later than today can be picked
        mPicker.setMaxDate(calendarNow.getTimeInMillis());

        //both new or from saved state has set the values of year month day.
        mPicker.updateDate(year, month, day);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setView(v)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new calendar starts at the current time, and set changes only the
                        // date, so the reported Date carries the time of the click.
                        Calendar calendar = new GregorianCalendar();
                        calendar.set(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
                        ((SetTheDate) mActivity).setDate(calendar.getTime());
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        if (allowClear) {
            builder.setNeutralButton(R.string.clear_date_selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((SetTheDate) mActivity).setDate(null);
                }
            });
        }

        return builder.create();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TITLE, mTitle);
        outState.putBoolean(ALLOW_CLEAR, allowClear);
        // Saves the picker's values rather than the fields, so scrolling done before recreation is
        // kept.
        outState.putInt(YEAR, mPicker.getYear());
        outState.putInt(MONTH, mPicker.getMonth());
        outState.putInt(DAY_OF_MONTH, mPicker.getDayOfMonth());
        super.onSaveInstanceState(outState);
    }

    public void setClearable(boolean clearable) {
        allowClear = clearable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public interface SetTheDate {
        void setDate(Date date);

        Calendar getDateTime();
    }
}
