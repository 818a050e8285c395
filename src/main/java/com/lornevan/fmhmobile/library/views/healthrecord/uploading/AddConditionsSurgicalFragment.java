/*
 * A custom view for a surgical entry, holding a date chosen through a date picker dialog and a
 * provider's first and last names in two text boxes. Dates pass through setDateWithTimeZone, which
 * also remembers the zone used for the text so that a restore redraws the date in that same zone.
 * The provider boxes are read in two shapes: a PersonName from getProviderName and a string map
 * from getProviderNameForRest. Both return null when both boxes are blank after trimming.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.utility.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class AddConditionsSurgicalFragment extends AddConditionsActivity.ConditionsFragments {

    private TextView mTextViewDate;
    private EditText mEditTextProviderFirst;
    private EditText mEditTextProviderLast;
    private Button mButtonDate;
    private Context mContext;
    private Calendar dateTime;
    /**
     * Set only when a non-null date is shown; clearing the date leaves the last zone in place. It
     * stays null if no date was ever shown.
     */
    private TimeZone dateTimeZone;

    public AddConditionsSurgicalFragment(Context context) {
        this(context, null);
    }

    public AddConditionsSurgicalFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_add_condition_surgical, this, true);
        mContext = context;
        init();
    }

    private void setDateWithTimeZone(Date date, TimeZone timeZone) {
        // A null date clears the calendar and the text, so getDateTime then returns null.
        if(date == null) {
            dateTime = null;
            mTextViewDate.setText("");
        }
        else {
            if(dateTime == null) {
                dateTime = new GregorianCalendar();
            }

            dateTime.setTime(date);
            // Remembered so onSaveInstanceState can store the zone the text was formatted in.
            dateTimeZone = timeZone;

            DateFormat sdf = new SimpleDateFormat("M/dd/yyyy");

            // Only the text uses this zone; the calendar keeps the default zone, so a UTC date
            // near midnight can show a different day than the calendar's own fields.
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

    @Override
    public PersonName getProviderName()
    {
        PersonName providerName = new PersonName();
        String firstName = mEditTextProviderFirst.getText().toString().trim();
        String lastName = mEditTextProviderLast.getText().toString().trim();

        // Only when both trimmed boxes are empty is there no provider; if just one is filled, the
        // other part is set to an empty string.
        if(firstName.equals("") && lastName.equals("")) {
            return null;
        }

        providerName.setFirstName(firstName);
        providerName.setLastName(lastName);
        providerName.updateFullName();

        return providerName;
    }

    @Override
    public HashMap<String, String> getProviderNameForRest()
    {
        HashMap<String, String> personString = new HashMap<String, String>();
        // The blank check trims, but the stored values are the raw text. For example, a first name
        // of " Ann " is stored with its spaces, and a last name of only spaces gets no "LastName"
        // key.
        if(mEditTextProviderFirst.getText().toString().trim().equals("") && mEditTextProviderLast.getText().toString().trim().equals(""))
        {
            return null;
        }
        if(!mEditTextProviderFirst.getText().toString().trim().equals(""))
            personString.put("FirstName", mEditTextProviderFirst.getText().toString());
        if(!mEditTextProviderLast.getText().toString().trim().equals(""))
            personString.put("LastName", mEditTextProviderLast.getText().toString());
        return personString;
    }

    public void init()
    {
        mTextViewDate = findViewById(R.id.dateBox);
        mButtonDate = findViewById(R.id.dateButton);
        mEditTextProviderFirst = findViewById(R.id.providerBoxFirst);
        mEditTextProviderLast = findViewById(R.id.providerBoxLast);
        mButtonDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDateButtonClicked();
            }
        });

        // Called from the constructor, dateTime has no value yet, so this branch has no effect
        // there.
        if(dateTime != null) {
            setDate(dateTime.getTime());
        }
    }

    public void onDateButtonClicked() {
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
        // The date is restored before the superclass state and is redrawn in the zone it was last
        // shown in.
        dateTime = (Calendar)bundle.getSerializable("calendar");
        // A null zone, which is saved when no date was ever shown, falls back to the default zone
        // below.
        TimeZone savedTimeZone = (TimeZone)bundle.getSerializable("time_zone");
        if(dateTime != null) {
            setDateWithTimeZone(dateTime.getTime(), savedTimeZone != null ? savedTimeZone : TimeZone.getDefault());
        }
        super.onRestoreInstanceState(bundle.getParcelable("super_cache"));
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superCache = super.onSaveInstanceState();
        // Three entries, the calendar, its display zone and the parent's state, stored under the
        // keys onRestoreInstanceState reads.
        Bundle bundle = new Bundle(3);
        bundle.putSerializable("calendar", dateTime);
        bundle.putSerializable("time_zone", dateTimeZone);
        bundle.putParcelable("super_cache", superCache);
        return bundle;
    }

    @Override
    public void setDate(Date date)
    {
        setDateWithTimeZone(date, TimeZone.getDefault());
    }

    @Override
    public void setProvider(PersonName providerName)
    {
        // providerName itself must be non-null; a null part leaves its box as it was instead of
        // clearing it.
        if(providerName.getFirstName() != null) {
            mEditTextProviderFirst.setText(providerName.getFirstName());
        }
        if(providerName.getLastName() != null) {
            mEditTextProviderLast.setText(providerName.getLastName());
        }
    }

    @Override
    public void setUTCDate(Date date)
    {
        setDateWithTimeZone(date, TimeZone.getTimeZone("UTC"));
    }
}
