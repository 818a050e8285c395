/*
 * Entry form for the general vitals: a value box and a unit spinner whose choices depend on the
 * vital type position the activity passes in through getSpinnerPosition. A text watcher keeps the
 * latest typed text, which isFormValid checks against a blood-pressure or numeric pattern, while
 * getValues and getUnits hand the trimmed text and chosen unit to the activity's build.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lornevan.fmhmobile.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This fragment is used for general vitals
 *
 */
public class AddVitalsEntryFragment extends AddVitalsActivity.ValidatingFragment implements AdapterView.OnItemSelectedListener {

    private Spinner unitSpinner;
    ArrayAdapter<String> unitAdapter;
    /**
     * Stays null until the user first edits the box, and isFormValid treats that case as invalid
     * without showing a dialog.
     */
    private Editable valueBoxText;
    private EditText valueBox;
    /**
     * Holds only the value box's flag, rewritten by each isFormValid call.
     */
    private Map<View, Boolean> mValidation = new HashMap<>();
    /**
     * Backing list of unitAdapter, so changing it and calling notifyDataSetChanged changes the
     * spinner's choices.
     */
    private List<String> values = new ArrayList<>();
    private int spinnerPosition;
    private String units;
    /**
     * Up to three digits, a slash, up to three digits: "120/80" passes, while "120 / 80" and
     * "1200/80" fail.
     */
    private final Pattern BLOOD_PRESSURE_PATTERN = Pattern.compile("^[0-9]{1,3}/[0-9]{1,3}$");
    /**
     * Unsigned whole or decimal numbers: "98.6" and "70" pass, while ".5", "5." and "-1" fail.
     */
    private final Pattern NUMERICAL_DATA_PATTERN = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
    /**
     * Indexed by populateSpinner; the temperature and weight strings must match exactly what the
     * activity's build compares against.
     */
    private final String UNIT_STRINGS[] = {"mmHG", "cm", "Beats Per Minute", "Breaths Per Minute", "° F", "° C", "lb", "kg", "%"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_add_vital_entry, container, false);

        valueBox = (EditText) layoutView.findViewById(R.id.valueBox);
        unitSpinner = (Spinner) layoutView.findViewById(R.id.normalUnitSpinner);
        mValidation.put(valueBox, false);

        valueBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                valueBoxText = s;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // Starts with the blood-pressure unit to match the activity's initial spinner position 0.
        values.add(UNIT_STRINGS[0]);
        unitSpinner.setOnItemSelectedListener(this);
        unitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.single_text, values);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setSelection(0);

        return layoutView;
    }

    @Override
    public void refreshViews() {
        //Empty
    }

    @Override
    public String getFragmentSubject() {
        return "AddVitals";
    }

    @Override
    public void getSpinnerPosition(int pos) {
        spinnerPosition = pos;
        populateSpinner(spinnerPosition);

        // units is set from the first entry directly, so it is right even if reselecting position
        // 0 fires no selection callback.
        unitSpinner.setSelection(0);
        units = unitSpinner.getItemAtPosition(0).toString();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selection = parent.getItemAtPosition(pos).toString();
        // Keeps the user's unit choice, e.g. "kg" instead of "lb", which picks build's conversion
        // branch.
        units = selection;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Empty
    }

    public void populateSpinner(int pos) {
        // unitAdapter wraps the values list, so clearing the adapter already empties it.
        unitAdapter.clear();
        values.clear();
        switch(pos){
            case 0:
                values.add(UNIT_STRINGS[0]);
                break;
            case 1:
                values.add(UNIT_STRINGS[1]);
                break;
            case 2:
                values.add(UNIT_STRINGS[2]);
                break;
            // Height is entered in the height fragment, so this position gets a single empty
            // placeholder unit.
            case 3:
                values.add("");
                break;
            case 4:
                values.add(UNIT_STRINGS[3]);
                break;
            // Temperature and weight offer two units each, the first being the default that
            // getSpinnerPosition selects.
            case 5:
                values.add(UNIT_STRINGS[4]);
                values.add(UNIT_STRINGS[5]);
                break;
            case 6:
                values.add(UNIT_STRINGS[6]);
                values.add(UNIT_STRINGS[7]);
                break;
            case 7:
                values.add(UNIT_STRINGS[8]);
                break;
        }
        unitAdapter.notifyDataSetChanged();
    }

    @Override
    public String getValues() {
        return valueBox.getText().toString().trim();
    }

    @Override
    public String getUnits() {
        return units;
    }

    @Override
    public boolean isFormValid() {
        //This switch handles the input boxes of different units, if needed
        if(valueBoxText != null){
            // Checks the watcher's last text untrimmed, while getValues trims, so a value with
            // surrounding spaces fails here; position 0 needs the blood-pressure pattern and every
            // other position a plain number, and a failure shows an alert.
            switch(spinnerPosition){

                case 0: //For Blood pressure data type
                    Matcher matcher = BLOOD_PRESSURE_PATTERN.matcher(valueBoxText);
                        if(!matcher.matches()){
                            mValidation.put(valueBox, false);
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getResources().getString(R.string.invalidBloodPressure))
                                    .setMessage(getResources().getString(R.string.invalidBloodPressureMessage))
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                                    .show();
                        } else {
                            mValidation.put(valueBox, true);
                        }
                    break;

                default: //For numerical data types
                    Matcher matcher2 = NUMERICAL_DATA_PATTERN.matcher(valueBoxText);
                        if(!matcher2.matches()){
                            mValidation.put(valueBox, false);
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getResources().getString(R.string.invalidEntry))
                                    .setMessage(getResources().getString(R.string.invalidMessage))
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                                    .show();
                        } else {
                            mValidation.put(valueBox, true);
                        }
            }
        } else {
            mValidation.put(valueBox, false);
        }
        // With only the value box tracked, this returns that box's flag.
        for (Map.Entry<View, Boolean> entry : mValidation.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

}
