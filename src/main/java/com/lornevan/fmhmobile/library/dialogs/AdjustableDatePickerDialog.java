/*
 * Shows a date picker in an alert dialog limited by a minimum and maximum date. The hosting
 * activity supplies the starting date and receives the chosen date through
 * DatePickerFragment.SetTheDate. Title, bounds and the clear option come from setters on first
 * creation and from the saved bundle after recreation. onCreateDialog then fills gaps with
 * defaults and widens the bounds to whole days before initializing the picker. The activity must
 * implement SetTheDate, since it is cast without a check; if it also implements OnDismissListener,
 * it is told when the dialog closes.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AdjustableDatePickerDialog extends DialogFragment {
    private static final String BUNDLE_SELECTED_DATE = "bundle_selected_date";
    private static final String BUNDLE_MAX_DATE = "bundle_max_date";
    private static final String BUNDLE_MIN_DATE = "bundle_min_date";
    private static final String BUNDLE_TITLE = "bundle_title";
    private static final String BUNDLE_CLEARABLE = "bundle_clearable";

    private Activity mActivity;
    private DatePicker mPicker;

    private Calendar mSelectedDate;
    private Calendar mMaxDate;
    private Calendar mMinDate;
    private String mTitle;

    private boolean allowClear = false;


    /**
     * Needs mSelectedDate, mMinDate and mMaxDate to be non-null, which onCreateDialog guarantees
     * before calling it.
     */
    private void initializePicker() {
        int month = mSelectedDate.get(Calendar.MONTH);
        int day = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        int year = mSelectedDate.get(Calendar.YEAR);

        mPicker.setMaxDate(mMaxDate.getTimeInMillis());
        mPicker.setMinDate(mMinDate.getTimeInMillis());

        mPicker.updateDate(year, month, day);
    }


    /**
     * The activity is kept because the create and click paths cast it to SetTheDate.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_datepicker, null);
        mPicker = v.findViewById(R.id.datePicker);

        if (savedInstanceState == null) {
            // Throws ClassCastException if the activity does not implement SetTheDate.
            DatePickerFragment.SetTheDate setTheDate = (DatePickerFragment.SetTheDate) mActivity;

            mSelectedDate = setTheDate.getDateTime();
        } else {
            mTitle = savedInstanceState.getString(BUNDLE_TITLE);

            mSelectedDate = (Calendar) savedInstanceState.getSerializable(BUNDLE_SELECTED_DATE);
            mMaxDate = (Calendar) savedInstanceState.getSerializable(BUNDLE_MAX_DATE);
            mMinDate = (Calendar) savedInstanceState.getSerializable(BUNDLE_MIN_DATE);

            allowClear = savedInstanceState.getBoolean(BUNDLE_CLEARABLE);
        }

        //Validations
        if (mSelectedDate == null) mSelectedDate = Calendar.getInstance();

        // Without a minimum, the minimum becomes the current moment and is moved to the start of
        // today below.
        if (mMinDate == null) mMinDate = Calendar.getInstance();

        // The default maximum is five years after the minimum, unless the selected date is later.
        // Example: min 2020-03-10 and selected 2023-01-01 give max 2025-03-10; selected 2026-06-01
        // gives max 2026-06-01. In the second case mMaxDate is the same Calendar object as
        // mSelectedDate, so the end-of-day step below also changes the selected time, though not
        // its day.
        if (mMaxDate == null) {
            Calendar largestMax = Calendar.getInstance();
            largestMax.setTime(mMinDate.getTime());
            largestMax.add(Calendar.YEAR, 5);

            mMaxDate = (largestMax.after(mSelectedDate)) ? largestMax : mSelectedDate;
        }

        if (TextUtils.isEmpty(mTitle)) mTitle = getString(R.string.hrDocumentDate);

        // Moves the minimum to the first millisecond of its day, so that whole day stays
        // selectable whatever time the caller's Calendar held.
        mMinDate.set(Calendar.HOUR_OF_DAY, mMinDate.getMinimum(Calendar.HOUR_OF_DAY));
        mMinDate.set(Calendar.MINUTE, mMinDate.getMinimum(Calendar.MINUTE));
        mMinDate.set(Calendar.SECOND, mMinDate.getMinimum(Calendar.SECOND));
        mMinDate.set(Calendar.MILLISECOND, mMinDate.getMinimum(Calendar.MILLISECOND));

        // Moves the maximum to 23:59:59.999 of its day, so the last day is fully inside the range.
        mMaxDate.set(Calendar.HOUR_OF_DAY, mMaxDate.getMaximum(Calendar.HOUR_OF_DAY));
        mMaxDate.set(Calendar.MINUTE, mMaxDate.getMaximum(Calendar.MINUTE));
        mMaxDate.set(Calendar.SECOND, mMaxDate.getMaximum(Calendar.SECOND));
        mMaxDate.set(Calendar.MILLISECOND, mMaxDate.getMaximum(Calendar.MILLISECOND));

        initializePicker();

        builder.setTitle(mTitle)
                .setView(v)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three-field constructor yields midnight of the picked day in the
                        // default time zone.
                        Calendar calendar = new GregorianCalendar(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
                        ((DatePickerFragment.SetTheDate) mActivity).setDate(calendar.getTime());
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        // The neutral button appears only when clearable, and it reports null to the activity.
        if (allowClear) {
            builder.setNeutralButton(R.string.clear_date_selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((DatePickerFragment.SetTheDate) mActivity).setDate(null);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mActivity instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) mActivity;

            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the dialog's fields rather than the picker's current day, and onCreateDialog
        // reads them back under the same keys.
        outState.putSerializable(BUNDLE_SELECTED_DATE, mSelectedDate);
        outState.putSerializable(BUNDLE_MAX_DATE, mMaxDate);
        outState.putSerializable(BUNDLE_MIN_DATE, mMinDate);
        outState.putString(BUNDLE_TITLE, mTitle);
        outState.putBoolean(BUNDLE_CLEARABLE, allowClear);

        super.onSaveInstanceState(outState);
    }

    /**
     * Setters only take effect if called before onCreateDialog, which reads the fields once.
     */
    public void setClearable(boolean clearable) {
        allowClear = clearable;
    }

    /**
     * The Calendar is stored by reference, so the end-of-day adjustment changes the caller's
     * object.
     */
    public void setMaxDate(Calendar maxDate) {
        mMaxDate = maxDate;
    }

    /**
     * Stored by reference as well: onCreateDialog moves the caller's Calendar to the start of its
     * day.
     */
    public void setMinDate(Calendar minDate) {
        mMinDate = minDate;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
