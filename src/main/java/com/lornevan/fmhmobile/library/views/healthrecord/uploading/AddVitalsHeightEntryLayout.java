/*
 * Collects a height in one of three units: feet-and-inches picked from two spinners, or inches or
 * centimeters typed into a text box. A units spinner chooses the unit, and a ViewFlipper shows the
 * matching input. unitSelection, feetSelection and inchesSelection are the shared state.
 * onItemSelected updates them from the spinners, while setUnits and then setValues load a previous
 * vital into them. isFormValid range-checks only typed values, and getValues turns the current
 * inputs into one string.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the Height portion of the Add Vitals section.
 */
public class AddVitalsHeightEntryLayout extends LinearLayout implements AddVitalsActivity.VitalsValidatingFragment,
    AdapterView.OnItemSelectedListener {
    public static int UNIT_FEET = 0, UNIT_INCHES = 1, UNIT_CENTIMETERS = 2;
    /**
     * Accepts digits with an optional fraction ("12", "12.", "12.5") or a bare fraction (".5"). A
     * lone "." or a sign does not match, so Double.parseDouble after a match does not throw.
     */
    private final Pattern DECIMAL_VALUE_PATTERN = Pattern.compile("^([0-9]+(\\.[0-9]*)?|[0]*\\.[0-9]+)$");
    /**
     * These fields are filled by ButterKnife.bind in the constructor, through the generated
     * binding class, and each view must exist in the inflated layout.
     */
    @BindView(R.id.spinner_feet) Spinner spinnerFeet;
    @BindView(R.id.spinner_inches) Spinner spinnerInches;
    @BindView(R.id.spinner_units) Spinner spinnerUnits;
    @BindView(R.id.ed_value) EditText edValue;
    @BindView(R.id.height_value_container) ViewFlipper viewFlipper;
    /**
     * Holds one of the UNIT_ constants: it is set from the preference in the constructor, from the
     * units spinner, or by setUnits.
     */
    private int unitSelection; // The currently selected unit
    private int feetSelection = 5;
    private int inchesSelection;
    /**
     * setValues reads this to tell a decimal-feet value ("ft") from a feet-and-inches pair.
     */
    private String originalUnitString = "ft"; // the original height unit string
    private Context mContext;

    public AddVitalsHeightEntryLayout(Context context) {
        this(context, null);
    }

    public AddVitalsHeightEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_add_vital_height_entry, this, true);
        // Binding must come after inflating, because it looks the views up in this layout, and
        // every use of the bound fields below depends on it.
        ButterKnife.bind(this);
        mContext = context;
        spinnerUnits.setOnItemSelectedListener(this);
        spinnerFeet.setOnItemSelectedListener(this);
        spinnerInches.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> unitsAdapter = ArrayAdapter.createFromResource(mContext, R.array.units_array,
            android.R.layout.simple_spinner_dropdown_item);
        spinnerUnits.setAdapter(unitsAdapter);

        PatientDisplayPreferences patientAccessDisplayPreferences = SessionState.getPatient()
            .getPatientAccessDisplayPreferences();
        // The patient's preference picks the starting unit: English heights start in
        // feet-and-inches, other heights in centimeters.
        boolean isEnglish = patientAccessDisplayPreferences.isHeightEnglish();
        if (isEnglish)
            unitSelection = UNIT_FEET;
        else
            unitSelection = UNIT_CENTIMETERS;

        spinnerUnits.setSelection(unitSelection);

        ArrayAdapter<CharSequence> feetAdapter = ArrayAdapter.createFromResource(mContext, R.array.feet_measurement,
            android.R.layout.simple_spinner_dropdown_item);
        spinnerFeet.setAdapter(feetAdapter);
        // The pickers start at position 5 on the feet spinner and position 0 on the inches
        // spinner.
        spinnerFeet.setSelection(feetSelection);


        ArrayAdapter<CharSequence> inchesAdapter = ArrayAdapter.createFromResource(mContext, R.array.inches_measurement,
            android.R.layout.simple_spinner_dropdown_item);
        spinnerInches.setAdapter(inchesAdapter);
        spinnerInches.setSelection(inchesSelection);

    }

    /**
     * @return whether the form is valid
     */
    private boolean validateHeight(int min, int max) {
        boolean valid = true;

        String value = edValue.getText().toString();
        Matcher matcher = DECIMAL_VALUE_PATTERN.matcher(value);
        if (!matcher.matches()) {
            AddVitalsActivity.invalidateField(edValue, mContext.getString(R.string.invalidMessage));
            valid = false;
        }
        else if (Double.parseDouble(value) <= min || Double.parseDouble(value) > max) {
            AddVitalsActivity.invalidateField(edValue, String.format(mContext.getString(R.string
                .hrValidValueBetween), min, max));
            valid = false;
        }

        return valid;
    }

    @Override
    public void clearErrors() {
        edValue.setError(null);
    }

    @Override
    public void clearValues() {
        edValue.setText("");
    }

    public int getSelectedUnitPosition() {
        return spinnerUnits.getSelectedItemPosition();
    }

    /**
     * This give you back the values entered in a string that can be put into a vitalValue. It parses all the given
     * inputs and turns them into the proper unit format.
     *
     * @return a string that can be ready to be parsed by a vitalObject.
     */
    @Override
    public String getValues() {
        StringBuilder builder = new StringBuilder();

        // Feet mode joins the two spinners' item strings with a space. Inches mode puts "0' "
        // before the typed value, so "70" becomes "0' 70". Centimeters return the typed text as it
        // is.
        if (unitSelection == UNIT_FEET) {

            builder.append(spinnerFeet.getSelectedItem().toString());
            builder.append(" ");
            builder.append(spinnerInches.getSelectedItem().toString());
        }
        else if (unitSelection == UNIT_INCHES) {
            builder.append("0");
            builder.append("' ");
            builder.append(edValue.getText().toString());
        }
        else {
            builder.append(edValue.getText().toString());
        }

        return builder.toString();
    }

    @Override
    public void getVitalsSpinnerPosition(int position) {

    }

    @Override
    public boolean isFormValid() {
        boolean valid;

        // Only typed units are checked, and feet mode is always valid because both of its parts
        // come from spinners. Empty text is caught first so it gets its own message. The upper
        // limit is 275 for centimeters and 107 for inches.
        if (unitSelection == UNIT_CENTIMETERS || unitSelection == UNIT_INCHES) {
            if (TextUtils.isEmpty(edValue.getText().toString())) {
                AddVitalsActivity.invalidateField(edValue, mContext.getString(R.string.pleaseAddNumericValue));
                valid = false;
            }
            else {
                valid = unitSelection == UNIT_CENTIMETERS ? validateHeight(0, 275) : validateHeight(0, 107);
            }
        }
        else {
            valid = true;
        }


        return valid;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners, so the parent tells which one changed. A unit
        // change clears any error left from the other unit, then flips to child 0 for feet or to
        // child 1 for the typed units.
        if (parent == spinnerUnits) {
            clearErrors();
            unitSelection = position;
            if (position == UNIT_FEET) {
                viewFlipper.setDisplayedChild(0);
            }
            else {
                viewFlipper.setDisplayedChild(1);
            }
        }
        else if (parent == spinnerFeet) {
            feetSelection = position;
        }
        else if (parent == spinnerInches) {
            inchesSelection = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State is read back under the same keys that onSaveInstanceState writes, and the parent's
        // own state travels nested under "super_cache".
        Bundle savedState = (Bundle) state;

        unitSelection = savedState.getInt("unitSelection");
        feetSelection = savedState.getInt("feetSelection");
        inchesSelection = savedState.getInt("inchesSelection");

        super.onRestoreInstanceState(savedState.getParcelable("super_cache"));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle saveState = new Bundle(4);

        saveState.putInt("unitSelection", unitSelection);
        saveState.putInt("feetSelection", feetSelection);
        saveState.putInt("inchesSelection", inchesSelection);
        saveState.putParcelable("super_cache", superState);
        return saveState;
    }

    @Override
    public void setMainSpinner(int position) {

    }

    @Override
    public void setUnits(String units) {
        // The unit string is kept for setValues, so for a stored vital setUnits has to run before
        // setValues. Any non-empty unit other than "ft" selects centimeters; null, empty or "ft"
        // selects feet.
        originalUnitString = units;

        if (!TextUtils.isEmpty(units) && !units.equals("ft")) {
            unitSelection = UNIT_CENTIMETERS;
        }
        else {
            unitSelection = UNIT_FEET;
        }

        spinnerUnits.setSelection(unitSelection);
    }

    /**
     * Given a previous vital, this will determine the units associated with it and depending on the units, it will
     * fill up all the appropriate input fields with any past vitals.
     * <p>
     * If the parsed feet or inches are out of range for their spinners, they fall back to 5 feet and 0 inches.
     *
     * @param values a string containing the value of the height
     */
    @Override
    public void setValues(String values) {
        if (!TextUtils.isEmpty(values)) {
            if (unitSelection == UNIT_CENTIMETERS) {
                // Rounds to at most two decimals and drops trailing zeros, so "170.456" shows as
                // "170.46" and "170.0" shows as "170".
                DecimalFormat format = new DecimalFormat("#.##");
                values = format.format(Double.parseDouble(values));
                edValue.setText(values);
            }
            else if (unitSelection == UNIT_FEET) {
                if ("ft".equals(originalUnitString)) {
                    // Decimal feet become whole inches before being split, so rounding can carry
                    // over. 5.75 gives 69 inches, which is 5 ft 9 in. 5.99 gives 71.88, rounded to
                    // 72, which is 6 ft 0 in.
                    int totalInches = (int) Math.round(Double.valueOf(values) * 12);
                    feetSelection = totalInches / 12;
                    inchesSelection = totalInches % 12;
                }
                else {
                    // Otherwise the value is read as two space-separated parts with any ' or "
                    // removed, so "5' 9\"" gives 5 and 9.
                    String[] stringArr = values.split(" ");
                    feetSelection = Integer.parseInt(stringArr[0].replace("'", ""));
                    inchesSelection = Integer.parseInt(stringArr[1].replace("\"", ""));
                }

                // The parsed numbers are used directly as spinner positions, so a position past
                // the adapter's end is replaced by the defaults.
                if (feetSelection >= spinnerFeet.getAdapter().getCount())
                    feetSelection = 5;

                if (inchesSelection >= spinnerInches.getAdapter().getCount())
                    inchesSelection = 0;

                spinnerFeet.setSelection(feetSelection);
                spinnerInches.setSelection(inchesSelection);
            }
            else if (unitSelection == UNIT_INCHES) {
                edValue.setText("");
            }
        }
        else if (unitSelection == UNIT_CENTIMETERS) {
            // An empty value clears the centimeter box, while in feet mode the spinners keep their
            // positions.
            edValue.setText("");
        }
    }
}
