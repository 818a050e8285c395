/*
 * A custom view with a date text box and a button that opens a date picker dialog, keeping the
 * chosen date in a Calendar. setDate and setUTCDate both go through setDateWithTimeZone, which
 * stores the instant and formats it in the default or the UTC zone. getDateTime reports a date
 * only while the text box holds text. The calendar and its shown text are written to a Bundle on
 * save and read back on restore.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.utility.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AddConditionsHealthFragment  extends AddConditionsActivity.ConditionsFragments {

    private TextView mTextViewDate;
    private Button mButtonDate;
    private Context mContext;
    /**
     * Null until a non-null date is set; after that the same calendar object is reused.
     */
    private Calendar dateTime;

    public AddConditionsHealthFragment(Context context) {
        this(context, null);
    }

    public AddConditionsHealthFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_add_condition_health, this, true);
        mContext = context;
        init();
    }

    private void setDateWithTimeZone(Date date, TimeZone timeZone) {
        // A null date clears both the calendar and the text, so getDateTime then returns null.
        if(date == null) {
            dateTime = null;
            mTextViewDate.setText("");
        }
        else {
            if(dateTime == null) {
                dateTime = new GregorianCalendar();
            }

            dateTime.setTime(date);

            // The month has no leading zero while the day is padded to two digits.
            DateFormat sdf = new SimpleDateFormat("M/dd/yyyy");

            // The zone changes only the text; the calendar keeps the default zone, so under
            // setUTCDate an instant near midnight can show a different day than the calendar's
            // local fields.
            sdf.setTimeZone(timeZone);
            mTextViewDate.setText(sdf.format(dateTime.getTime()));
        }
    }

    @Override
    public Calendar getDateTime()
    {
        // No text counts as no date, whatever the calendar holds.
        if(mTextViewDate.getText() == null || mTextViewDate.getText().equals("")) {
            return null;
        }
        else {
            return dateTime;
        }
    }

    public void init()
    {
        mTextViewDate = findViewById(R.id.dateBox);
        mButtonDate = findViewById(R.id.dateButton);

        mButtonDate.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                onDateButtonClicked(v);
            }
        });

        // Called from the constructor, dateTime has no value yet, so this branch has no effect
        // there.
        if(dateTime != null) {
            setDate(dateTime.getTime());
        }
    }

    public void onDateButtonClicked(View view)
    {
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        // The dialog is titled with the button's label.
        datePickerFragment.setTitle(mButtonDate.getText().toString());

        try {
            // The cast needs a FragmentActivity context; with any other context the
            // ClassCastException is logged and no picker is shown.
            datePickerFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "datePicker");
        }
        catch(ClassCastException e) {
            Util.logFMHException(e);
        }
    }

    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        // The date is restored before the superclass state, and its text is put back as it was
        // shown, so a UTC date keeps its UTC day.
        dateTime = (Calendar)bundle.getSerializable("calendar");
        if(dateTime != null) {
            setDate(dateTime.getTime());
            mTextViewDate.setText(bundle.getCharSequence("date_text"));
        }
        super.onRestoreInstanceState(bundle.getParcelable("super_cache"));
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superCache = super.onSaveInstanceState();
        // The bundle holds three entries, the calendar, its shown text and the parent's state,
        // under keys that onRestoreInstanceState reads back.
        Bundle bundle = new Bundle(3);
        bundle.putSerializable("calendar", dateTime);
        bundle.putCharSequence("date_text", mTextViewDate.getText());
        bundle.putParcelable("super_cache", superCache);
        return bundle;
    }

    @Override
    public void setDate(Date date)
    {
        setDateWithTimeZone(date, TimeZone.getDefault());
    }

    @Override
    public void setUTCDate(Date date)
    {
        setDateWithTimeZone(date, TimeZone.getTimeZone("UTC"));
    }
}
