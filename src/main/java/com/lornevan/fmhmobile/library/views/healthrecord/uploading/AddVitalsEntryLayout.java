package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.StringRes;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for the form which enters information about a vital (e.g. blood pressure, temperature,
 * etc.)
 */
public class AddVitalsEntryLayout extends LinearLayout implements AddVitalsActivity.VitalsValidatingFragment,
    AdapterView.OnItemSelectedListener {
    private EditText valueBox;
    protected Spinner unitSpinner;
    ArrayAdapter<String> unitAdapter;
    private int unitPosition = 0, spinnerPosition;
    private String units, valueBoxString = "";

    private List<String> values = new ArrayList<>();

    // Regex to match various patterns
    private final Pattern BLOOD_PRESSURE_PATTERN = Pattern.compile("^[0-9]{1,3}/[0-9]{1,3}$");
    /**
     * Accepts digits with an optional fraction, such as "12", "12." and "12.5", or a bare fraction
     * such as ".5"; a lone "." does not match.
     */
    private final Pattern DECIMAL_DATA_PATTERN = Pattern.compile("^([0-9]+(\\.[0-9]*)?|[0]*\\.[0-9]+)$");
    private final Pattern WHOLE_NUMBER_PATTERN = Pattern.compile("^\\d+$");
    private final String[] UNIT_STRINGS = BaseApplication.getFMHResources().getStringArray(R.array
        .unit_string);
    private Context mContext;

    public AddVitalsEntryLayout(Context context) {
        this(context, null);
    }

    public AddVitalsEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_add_vital_entry, this, true);
        mContext = context;
        init(context);
    }

    /**
     * Simple validation that only includes min and max within error checking
     * <p>
     * Usage note: overloads a method that includes other optional parameters within the regex search and error check
     *
     * @param minimumValue minimum accepted value, null for no minimum
     * @param maximumValue maximum accepted value, null for no maximum
     * @param overrideMin  whether the minimum itself is accepted
     * @param overrideMax  whether the maximum itself is accepted
     * @return whether its valid
     */
    private boolean validateVitalValue(Integer minimumValue, Integer maximumValue, boolean overrideMin, boolean
        overrideMax) {
        return validateVitalValue(DECIMAL_DATA_PATTERN, R.string.invalidMessage, minimumValue, maximumValue,
            overrideMin, overrideMax);
    }

    /**
     * Main vital value validator
     *
     * @param pattern      pattern to search
     * @param strIdInvalid id to display if invalid
     * @param minimumValue minimum accepted value, null for no minimum
     * @param maximumValue maximum accepted value, null for no maximum
     * @param overrideMin  whether the minimum itself is accepted
     * @param overrideMax  whether the maximum itself is accepted
     * @return whether its valid
     */
    private boolean validateVitalValue(Pattern pattern, @StringRes int strIdInvalid, Integer minimumValue, Integer
        maximumValue, boolean overrideMin, boolean overrideMax) {
        boolean valid = true;

        Matcher matcher = pattern.matcher(valueBoxString);

        if (TextUtils.isEmpty(valueBoxString)) {
            AddVitalsActivity.invalidateField(valueBox, mContext.getString(R.string.pleaseAddValue));
            valid = false;
        }
        else if (!matcher.matches()) {
            AddVitalsActivity.invalidateField(valueBox, mContext.getString(strIdInvalid));
            valid = false;
        }
        else {
            // Reached only when the pattern matched, so the parse succeeds for every matching
            // string.
            double value = Double.parseDouble(valueBoxString);
            // overrideMin and overrideMax make a bound inclusive. With min 13 and overrideMin
            // true, 13 passes; with overrideMin false, 13 fails.
            if ((minimumValue != null && (overrideMin ? value < minimumValue : value <= minimumValue)) ||
                (maximumValue != null && (overrideMax ? value > maximumValue : value >= maximumValue))) {
                // With a null minimum and a non-null maximum, the "between" message is formatted
                // with a null minimum.
                String message = maximumValue == null ?
                    String.format(mContext.getString(R.string.hrValidValueMinimum), minimumValue)
                    : String.format(mContext.getString(R.string.hrValidValueBetween), minimumValue, maximumValue);
                AddVitalsActivity.invalidateField(valueBox, message);
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public void clearErrors() {
        valueBox.setError(null);
    }

    @Override
    public void clearValues() {
        valueBox.setText("");
    }

    /**
     * @return the position of which units is currently selected in the spinner
     */
    public int getSelectedUnitPosition() {
        return unitSpinner.getSelectedItemPosition();
    }

    @Override
    public String getValues() {
        return valueBox.getText().toString().trim();
    }


    /**
     * Set vitalspinner position, which dictates form value input and units to display in the units spinner
     */
    @Override
    public void getVitalsSpinnerPosition(int position) {
        spinnerPosition = position;

        // populateSpinner returns -1 when the vital has no preferred unit, so it falls back to the
        // first unit.
        unitPosition = populateSpinner(position);
        if (unitPosition == -1 || unitPosition > unitSpinner.getCount() - 1) {
            unitPosition = 0;
        }
        unitSpinner.setSelection(unitPosition);
        Object selection = unitSpinner.getItemAtPosition(unitPosition);

        if (selection != null) {
            units = selection.toString();
        }
    }

    /**
     * Initialize all views
     */
    public void init(Context context) {
        valueBox = (EditText) findViewById(R.id.entryValueBox);
        valueBox.setText(valueBoxString);
        unitSpinner = (Spinner) findViewById(R.id.normalUnitSpinner);

        valueBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation reads this cached string, not the EditText, so it always reflects the
                // last edit, including text set programmatically.
                valueBoxString = s.toString();
            }
        });

        // Gives the spinner one entry before any vital is chosen; populateSpinner later replaces
        // it.
        values.add(UNIT_STRINGS[0]);
        unitSpinner.setOnItemSelectedListener(this);
        unitAdapter = new ArrayAdapter<>(context,
            android.R.layout.simple_spinner_dropdown_item, values);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setSelection(unitPosition);
    }

    @Override
    public boolean isFormValid() {
        boolean valid = true;
        switch (spinnerPosition) {
            // The positions in this switch must match those in populateSpinner and setValues: 0 is
            // blood pressure, 5 is temperature, 6 is weight.
            case 0: { // if it is blood pressure
                // One to three digits on each side of the slash, for example "120/80"; spaces are
                // rejected.
                Matcher matcher = BLOOD_PRESSURE_PATTERN.matcher(valueBoxString);
                if (!matcher.matches()) {
                    AddVitalsActivity.invalidateField(valueBox,
                        mContext.getString(R.string.invalidBloodPressureMessage));
                    valid = false;
                }
                break;
            }

            case 1: {
                // The range 0 to 99 excludes 0 and includes 99. It matches setValues, which
                // multiplies this vital by 100 for display, so 0.98 shows as 98.
                valid = validateVitalValue(0, 99, false, true);
                break;
            }

            case 2:
            case 4: { // whole numbers only
                valid = validateVitalValue(WHOLE_NUMBER_PATTERN, R.string.invalidMessageNoDecimal, 0, null, false,
                    true);
                break;
            }

            case 5: { // temperature
                valid = validateVitalValue(13, 122, true, true);
                break;
            }

            case 6: { // weight
                valid = validateVitalValue(0, 1500, false, true);
                break;
            }

            default: {
                // Positions 3 and 7 and any unknown position need only be above zero, with no
                // upper bound.
                valid = validateVitalValue(0, null, false, true);
                break;
            }

        }
        return valid;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        units = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle savedState = (Bundle) state;
        valueBox.setText(savedState.getString("valueBox"));
        // Only the index is restored; the adapter must already hold the same unit list, otherwise
        // a different unit is selected.
        unitPosition = savedState.getInt("unitSpinner");
        unitSpinner.setSelection(unitPosition);

        super.onRestoreInstanceState(savedState.getParcelable("super_cache"));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle saveState = new Bundle(3);

        saveState.putString("valueBox", valueBox.getText().toString());
        saveState.putInt("unitSpinner", unitSpinner.getSelectedItemPosition());
        saveState.putParcelable("super_cache", superState);
        return saveState;
    }


    /**
     * Fills the units spinner with the units for the given vital position.
     *
     * @param spinnerPosition the selected vital position
     * @return the preferred unit position, or -1 if there is no preference
     */
    public int populateSpinner(int spinnerPosition) {
        int selectedLocation = -1;
        // The adapter was built over the same list, so both are cleared before the list is
        // refilled and the adapter is notified.
        unitAdapter.clear();
        values.clear();

        PatientDisplayPreferences prefs = SessionState.getPatient().getPatientAccessDisplayPreferences();

        switch (spinnerPosition) {
            case 0: { // Blood Pressure
                values.add(UNIT_STRINGS[0]);
                break;
            }
            case 1: {
                values.add(UNIT_STRINGS[1]);
                break;
            }
            case 2: {
                values.add(UNIT_STRINGS[2]);
                break;
            }
            case 3: {
                values.add("");
                break;
            }
            case 4: {
                values.add(UNIT_STRINGS[3]);
                break;
            }
            case 5: { // temperature
                // A preference other than English selects the second unit in each pair: index 5
                // for temperature and index 7 for weight.
                selectedLocation = !prefs.isTemperatureEnglish() ? 1 : 0;
                values.add(UNIT_STRINGS[4]);
                values.add(UNIT_STRINGS[5]);
                break;
            }
            case 6: { // weight
                selectedLocation = !prefs.isWeightEnglish() ? 1 : 0;
                values.add(UNIT_STRINGS[6]);
                values.add(UNIT_STRINGS[7]);
                break;
            }
            case 7: {
                values.add(UNIT_STRINGS[8]);
                break;
            }


        }

        unitAdapter.notifyDataSetChanged();

        return selectedLocation;
    }

    @Override
    public void setMainSpinner(int position) {
        spinnerPosition = position;
    }

    /**
     * Sets the units and also sets the units spinner to the position of those units
     */
    @Override
    public void setUnits(String units) {
        getVitalsSpinnerPosition(spinnerPosition);
        if (spinnerPosition != 1) {
            // indexOf returns -1 for an unknown unit, and Spinner.setSelection(-1) leaves no unit
            // selected. Position 1 has a single unit, so it always uses 0.
            unitPosition = values.indexOf(units);
        }
        else {
            unitPosition = 0;
        }
        unitSpinner.setSelection(unitPosition);
    }

    /**
     * Blood pressure values are shown as given. Other values are shown with one decimal place if the incoming value
     * has a decimal point and as whole numbers otherwise; the value at position 1 is multiplied by 100 first.
     */
    @Override
    public void setValues(String values) {
        // Checked on the raw input, so "98" stays whole while "98.0" shows one decimal place.
        boolean isDecimal = values.contains(".");

        // Check if blood pressure
        if (spinnerPosition == 0) {
            valueBoxString = values;
        }
        else {
            // Throws NumberFormatException for non-numeric input at any position other than 0.
            double valueNumber = Double.parseDouble(values);

            if (spinnerPosition == 1) {
                valueNumber *= 100.0;
            }

            String format = isDecimal ? "%.1f" : "%.0f";
            // Locale.US keeps "." as the decimal separator, which DECIMAL_DATA_PATTERN requires; a
            // comma locale would fail validation.
            valueBoxString = String.format(Locale.US, format, valueNumber);
        }

        valueBox.setText(valueBoxString);
    }
}
