/*
 * Screen for recording one vital-sign reading: a spinner picks the vital type, two hosted
 * fragments take the value and units, and date and time buttons open picker dialogs. Choosing a
 * spinner position swaps which fragment is shown, with position 3 using the height fragment and
 * all others the general entry fragment, which is also told the position so it can load matching
 * units. Saving first checks the activity's own spinner, date and time flags in mValidation, then
 * the visible fragment's validation, and only then does build turn the input into a vital data map
 * that send uploads. dateTime is the single calendar that setDate and setTime edit, the boxes
 * display, and build formats as the submitted timestamp.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.BaseVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.BloodPressureVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.ExtendedBaseVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.ExtraMeasurementVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.VitalFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AddVitalsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * mFragment is whichever of the two hosted fragments is currently shown; it is saved through
     * the fragment manager so a rebuilt activity can tell which one to keep visible.
     */
    protected ValidatingFragment mFragment, mEntryFragment, mHeightFragment;
    /**
     * Display text of the chosen spinner item; send strips its whitespace to build the upload type
     * name, and it becomes null when nothing is selected.
     */
    private String spinnerSelection;
    private Spinner spinner;
    private static final String ENTRY_TAG = "regular fragment";
    private static final String HEIGHT_TAG = "height fragment";
    private Button dateBox, timeBox;
    private EditText commentBox;
    /**
     * Starts at the current local date and time; setDate and setTime change only their own fields,
     * so picking a date keeps the chosen time and vice versa.
     */
    private Calendar dateTime = new GregorianCalendar();
    /**
     * Completion flag per tracked view (spinner, date box, time box); isFormValid rejects the form
     * while any flag is false.
     */
    private Map<View, Boolean> mValidation;
    /**
     * These positions match the literal numbers that build, onItemSelected and the entry
     * fragment's unit table compare against.
     */
    private final int BLOOD_PRESURE = 0;
    private final int HEAD_CIRCUMFERENCE = 1;
    private final int HEART_RATE = 2;
    private final int HEIGHT = 3;
    private final int RESPIRATION_RATE = 4;
    private final int TEMPERATURE = 5;
    private final int WEIGHT = 6;
    private final int OXYGEN_SATURATION = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.view_add_vitals);
        setContentView(R.layout.view_add_vitals);
        getSupportActionBar().setTitle(getHeaderTextResource());
        dateBox = (Button) findViewById(R.id.dateBox);
        timeBox = (Button) findViewById(R.id.timeBox);
        commentBox = (EditText) findViewById(R.id.commentBox);
        // The spinner field is still null at this point, so its put lands under a null key that
        // remove(null) then drops; the spinner's flag is added later by onItemSelected or
        // onNothingSelected, leaving only the date and time boxes for now.
        mValidation = new HashMap<View,Boolean>()
        {{
                put(spinner, false);
                put(dateBox, false);
                put(timeBox, false);
                remove(null);
            }};
        spinner = (Spinner) findViewById(R.id.vitals_spinner);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.vitals_array, R.layout.single_text);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Selecting position 0 (blood pressure) leads to onItemSelected, which picks the shown
        // fragment and loads the entry fragment's units.
        spinner.setSelection(0);

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveButtonClicked(v);
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClicked(v);
            }
        });
        findViewById(R.id.dateBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateButtonClicked(v);
            }
        });
        findViewById(R.id.timeBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeButtonClicked(v);
            }
        });

        // A fresh start fills the boxes from the current time and creates both fragments; a
        // restart reuses the fragments the fragment manager already restored.
        if (savedInstanceState == null) {
            dateBox.setText(new SimpleDateFormat("M/dd/yyyy")
                    .format(dateTime.getTime()));
            // setTime and setDate each format their box from dateTime and set that box's
            // completion flag.
            setTime(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
            setDate(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH));
            mValidation.put(dateBox, true);

            mEntryFragment = newEntryFragment();
            mHeightFragment = newHeightFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Both fragments share one container; the height fragment is added hidden so the entry
            // fragment shows first, matching the initial spinner position.
            fragmentTransaction.add(R.id.fragment_container, mHeightFragment, HEIGHT_TAG);
            fragmentTransaction.hide(mHeightFragment);
            fragmentTransaction.add(R.id.fragment_container, mEntryFragment, ENTRY_TAG);
            fragmentTransaction.commit();
            mFragment = mEntryFragment;
        } else {
            // The displayed text and dateTime are both restored, so the submitted timestamp
            // matches what the boxes show.
            dateTime.setTimeInMillis(savedInstanceState.getLong("dateTime", dateTime.getTimeInMillis()));
            dateBox.setText(savedInstanceState.getString("date"));
            timeBox.setText(savedInstanceState.getString("time"));
            mValidation.put(dateBox, true);
            mValidation.put(timeBox, true);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // After recreation the fragments are found by tag, so the fields point at those
            // restored instances instead of new ones.
            mEntryFragment = (ValidatingFragment) getSupportFragmentManager().findFragmentByTag(ENTRY_TAG);
            mHeightFragment = (ValidatingFragment) getSupportFragmentManager().findFragmentByTag(HEIGHT_TAG);
            mFragment = (ValidatingFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mFrag");
            // Only the fragment that was not current is hidden; comparing tags tells which of the
            // two the saved "mFrag" reference is.
            if(mFragment.getTag().equals(mEntryFragment.getTag())) {
                fragmentTransaction.hide(mHeightFragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.hide(mEntryFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
            // Box text and the calendar's millis are saved separately, and onCreate restores both.
            outState.putString("date", dateBox.getText().toString());
            outState.putString("time", timeBox.getText().toString());
            outState.putLong("dateTime", dateTime.getTimeInMillis());
        super.onSaveInstanceState(outState);
            // Stores a reference to the current fragment under "mFrag" so onCreate can fetch it
            // with getFragment.
            getSupportFragmentManager().putFragment(outState, "mFrag", mFragment);
    }

    @Override
    public String getActivityNameForAnalytics() {
        return getClass().getSimpleName();
    }

    /**
     * Get the resource id for the header text. Default: R.string.addVital
     *
     * @return id for the header text
     */
    protected int getHeaderTextResource() {
        return R.string.addVital;
    }

    /**
     * Get a new add vital fragment. Default: AddVitalsEntryFragment
     *
     * @return a new add vital fragment
     */
    protected ValidatingFragment newEntryFragment() {
        return new AddVitalsEntryFragment();
    }

    /**
     * Get a new add height fragment. Default: AddVitalsHeightEntryFragment
     *
     * @return a new add height fragment
     */
    protected ValidatingFragment newHeightFragment() {
        return new AddVitalsHeightEntryFragment();
    }

    /**
     * Swaps visibility in one transaction and updates mFragment only when the requested fragment
     * is not already visible, so reselecting the same kind commits nothing; a fragment that is
     * neither of the two is ignored.
     */
    protected void pickFragment(ValidatingFragment fragment) {
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        if(fragment == mEntryFragment) {
            if(!mEntryFragment.isVisible()) {
                fragTrans.hide(mHeightFragment);
                fragTrans.show(mEntryFragment);
                fragTrans.commit();
                mFragment = fragment;
            }
        } else if(fragment == mHeightFragment) {
            if(!mHeightFragment.isVisible()) {
                fragTrans.hide(mEntryFragment);
                fragTrans.show(mHeightFragment);
                fragTrans.commit();
                mFragment = fragment;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity check runs first and shows its own dialog on failure; then only the visible
     * fragment is validated, and its isFormValid may show an input-error dialog, so build runs
     * only when both pass.
     */
    public final void onSaveButtonClicked(View view) {
        if (!this.isFormValid()) {
            return;
        }
        if(mEntryFragment.isVisible() && mEntryFragment.isFormValid()) {
            build();
        } else if(mHeightFragment.isVisible() && mHeightFragment.isFormValid()) {
            build();
        }
    }

    protected void build() {
        // The same generated id string names the vital and is passed to send as the upload id.
        Id myId = new Id();
        String idVal = myId.toString();
        String resultDate;
        // Formats the picked local time as UTC with a literal Z suffix; for example 9:30 in a zone
        // five hours behind UTC becomes T14:30:00.000Z.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        resultDate = sdf.format(dateTime.getTime());
        HashMap<String, Object> vitalData;
        VitalFactory vitalFactory = new VitalFactory();
        //collect values
        if(spinner.getSelectedItemPosition() == 0) { //Blood Pressure

            String bloodPressure = mEntryFragment.getValues();
            // The entry fragment's pattern allows only digits/digits, so "120/80" splits into
            // "120" and "80" for the two readings.
            final String[] parts = bloodPressure.split("/");

            BloodPressureVital vital = vitalFactory.newBloodPressureVital(idVal, resultDate, commentBox.getText().toString());
            vitalData = vital.getVitalData(spinnerSelection, idVal, parts[0], parts[1], mEntryFragment.getUnits());

        } else if(spinner.getSelectedItemPosition() == 1) { //Head Circumference

            ExtraMeasurementVital vital = vitalFactory.newHeadCircVital(idVal, resultDate, commentBox.getText().toString());
            // The fourth argument is the entered value divided by 100, e.g. 45 becomes 0.45.
            vitalData = vital.getVitalData("LengthMeasurement", mEntryFragment.getValues(), mEntryFragment.getUnits(),
                    (Double.parseDouble(mEntryFragment.getValues()) / 100), 1, true);

        } else if(spinner.getSelectedItemPosition() == 3) { //Height

            ExtraMeasurementVital vital = vitalFactory.newHeightVital(idVal, resultDate, commentBox.getText().toString());
            // The height fragment reports "cm" for metric input; any other unit is read as a
            // feet-and-inches string.
            if(mHeightFragment.getUnits().equals("cm")){
                vitalData = vital.getVitalData("LengthMeasurement", mHeightFragment.getValues(), mHeightFragment.getUnits(),
                        (Double.parseDouble(mHeightFragment.getValues()) / 100), 1, true);
            } else {
                // Quote marks are removed and the rest is split on spaces, so 5' 10" becomes 5 and
                // 10, giving (5*12+10)/39.37, about 1.778.
                String[] parts = mHeightFragment.getValues().replace("\"", "").replace("\'", "").split(" ");
                vitalData = vital.getVitalData("LengthMeasurement", mHeightFragment.getValues(), mHeightFragment.getUnits(),
                        (((Double.parseDouble(parts[0]) * 12) + Double.parseDouble(parts[1])) / 39.37), 1, true);
            }

        } else if(spinner.getSelectedItemPosition() == 5) { //Temperature

            ExtendedBaseVital vital = vitalFactory.newTemperatureVital(idVal, resultDate, commentBox.getText().toString());
            // Fahrenheit is converted with (F-32)/1.8, so 98.6 gives 37.0; the Celsius branch
            // passes the value through unchanged.
            if(mEntryFragment.getUnits().equals("° F")) {
                vitalData = vital.getVitalData(mEntryFragment.getValues(), mEntryFragment.getUnits(),
                        (Double.parseDouble(mEntryFragment.getValues()) - 32) / 1.8, 2, true);
            } else {
                vitalData = vital.getVitalData(mEntryFragment.getValues(), mEntryFragment.getUnits(),
                        (Double.parseDouble(mEntryFragment.getValues()) / 1), 2, true);
            }

        } else if(spinner.getSelectedItemPosition() == 6) { //Weight

            ExtraMeasurementVital vital = vitalFactory.newWeightVital(idVal, resultDate, commentBox.getText().toString());
            // Pounds are divided by 0.0022046 and rounded to four decimals, e.g. 150 gives about
            // 68039.5537; kilograms are multiplied by 1000, so 70 gives 70000.
            if(mEntryFragment.getUnits().equals("lb")) {
                vitalData = vital.getVitalData("MassMeasurement", mEntryFragment.getValues(), mEntryFragment.getUnits(),
                        (Math.round(((Double.parseDouble(mEntryFragment.getValues()) / 0.0022046) * 10000.0)) / 10000.0), 1, true);
            } else {
                vitalData = vital.getVitalData("MassMeasurement", mEntryFragment.getValues(), mEntryFragment.getUnits(),
                        (Double.parseDouble(mEntryFragment.getValues()) * 1000), 1, true);
            }

        } else { //If extended type not used, use defaults

            // Heart rate, respiration rate and oxygen saturation use the two-argument getVitalData
            // with the entry fragment's raw value and units.
            BaseVital vital = null;

            if(spinner.getSelectedItemPosition() == 2) { //Heart Rate

                vital = vitalFactory.newHeartRateVital(idVal, resultDate, commentBox.getText().toString());

            } else if(spinner.getSelectedItemPosition() == 4) { //Respiration Rate

                vital = vitalFactory.newRespirationVital(idVal, resultDate, commentBox.getText().toString());

            } else if(spinner.getSelectedItemPosition() == 7) { //Oxygen Saturation

                vital = vitalFactory.newOxygenVital(idVal, resultDate, commentBox.getText().toString());

            }

            vitalData = vital.getVitalData(mEntryFragment.getValues(), mEntryFragment.getUnits()); //parse data

        }

        //send data
        send(idVal, vitalData);
    }

    /**
     * Shows the callback's dialog before starting the upload; the upload type name is the spinner
     * text without whitespace plus "Vitals", e.g. "Heart Rate" gives "HeartRateVitals".
     */
    protected void send(String id, HashMap<String, Object> data) {
        ClinicalCommunicationsCallback cccb = new ClinicalCommunicationsCallback(this, R.string.vitalSendSuccessful, R.string.vitalSendFailed);
        cccb.showDialog();
        BaseApplication.getFMHRestService().uploadVitals(spinnerSelection.replaceAll("\\s", "").concat("Vitals"), id, data, cccb);
    }

    public final void onCancelButtonClicked(View view) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 3 (height) shows the height fragment and every other position the entry
        // fragment; the entry fragment is given the position even when hidden, so its unit list
        // always follows the spinner.
        spinnerSelection = parent.getItemAtPosition(pos).toString();

        switch(pos){
            case 3:
                pickFragment(mHeightFragment);
                break;
            default:
                pickFragment(mEntryFragment);
        }
        mEntryFragment.getSpinnerPosition(pos);
        mValidation.put(spinner, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the spinner flag makes isFormValid fail until a type is chosen again.
        spinnerSelection = null;
        mValidation.put(spinner, false);
    }

    public void onDateButtonClicked(View v) {
        DialogFragment dateFragment = new AddVitalsDatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * month is zero-based, as read from Calendar.MONTH in onCreate; the hour and minute already in
     * dateTime are kept.
     */
    public void setDate(int year, int month, int day) {
        dateTime.set(year, month, day);
        dateBox.setText(new SimpleDateFormat("M/dd/yyyy").format(dateTime.getTime()));
        mValidation.put(dateBox, true);
    }

    /**
     * Returns the field itself, so a caller that changes it changes the timestamp build submits.
     */
    public Calendar getDateTime() {
        return dateTime;
    }

    public void onTimeButtonClicked(View v) {
        DialogFragment timeFragment = new AddVitalsTimePickerFragment();
        timeFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Sets only hour and minute, then shows the time in the device's 12- or 24-hour style, e.g.
     * 14:05 shows as 2:05 PM in 12-hour mode.
     */
    public void setTime(int hour, int minute) {
        dateTime.set(Calendar.HOUR_OF_DAY, hour);
        dateTime.set(Calendar.MINUTE, minute);
        // "HH" gives hours 0 to 23, so midnight shows as 00:00 in 24-hour mode.
        if(DateFormat.is24HourFormat(this)) {
            timeBox.setText(new SimpleDateFormat("HH:mm").format(dateTime.getTime()));
        } else {
            timeBox.setText(new SimpleDateFormat("h:mm a").format(dateTime.getTime()));
        }
        mValidation.put(timeBox, true);
    }

    /*
     * If any of the tracked views (spinner, date, time) on this page are not filled out, the form is not valid
     */
    protected boolean isFormValid() {
        // Stops at the first false flag and shows one alert; the map's iteration order is not
        // fixed, but every failure gets the same message.
        for (Map.Entry<View, Boolean> entry : mValidation.entrySet()) {
            if (!entry.getValue()) {
                new AlertDialog.Builder(this)
                        .setTitle("Incomplete Form")
                        .setMessage("Please enter the date and time")
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
                return false;
            }
        }
        return true;
    }



    /**
     * Contract the activity relies on for its two hosted fragments: isFormValid checks the input,
     * getValues and getUnits feed build, and getSpinnerPosition receives the chosen vital
     * position. The methods are package-private, so implementations must live in this package.
     */
    public static abstract class ValidatingFragment extends MainFragment {
        abstract boolean isFormValid();
        abstract String getValues();
        abstract String getUnits();
        abstract void getSpinnerPosition(int pos);
    }
}
