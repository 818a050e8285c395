/*
 * Collects a height entry for the add-vitals flow, either as feet and inches picked from two
 * spinners or as a centimetre value typed into a text box. The unit spinner's position is stored
 * in mUnits, and it decides which inputs are shown and which branch getValues, getUnits and
 * isFormValid take. Selection callbacks record the chosen feet and inch strings and mark those
 * spinners valid in mValidation. A text watcher keeps the latest centimetre text in cmText.
 * isFormValid fills in the entries for the inactive unit and then requires every entry in the map
 * to be true.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddVitalsHeightEntryFragment extends AddVitalsActivity.ValidatingFragment implements AdapterView.OnItemSelectedListener {
	
	private final int				MEASURE_IN_FEET					= 0;
	/**
	 * Accepts digits with an optional fraction that has at least one digit after the point, so
	 * "170" and "170.5" match while "170." and ".5" do not.
	 */
	private final Pattern			CENTIMETERS_VALUE_PATTERN		= Pattern.compile("^[0-9]+(\\.[0-9]+)?$");

	/**
	 * Maps each input view to whether it currently holds a valid value; one false entry makes
	 * isFormValid fail.
	 */
	private HashMap<View, Boolean>	mValidation;
	/**
	 * Position of the unit spinner: 0 means feet and inches, and any other value takes the
	 * centimetre branch in getValues, getUnits and isFormValid.
	 */
	private int						mUnits;
	private String					mFeet, mInches;
	private LinearLayout			spinnerLayout;
	private Spinner					unitSpinner, feetSpinner, inchesSpinner;
	private EditText				cmValueBox;
	private	TextView				cmValueText;
	private Editable				cmText;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Built before the views below are looked up, so any of these fields that is still null
		// adds a null key; remove(null) drops it, leaving entries only for views already assigned.
		mValidation = new HashMap<View, Boolean>() {
			{
				put(feetSpinner, false);
				put(inchesSpinner, false);
				put(cmValueBox, false);
				remove(null);
			}
		};
		
		View layoutView = inflater.inflate(R.layout.fragment_add_vital_height_entry, container, false);
		
		spinnerLayout = (LinearLayout) layoutView.findViewById(R.id.feetAndInchesSpinnerLayout);
		cmValueBox = (EditText) layoutView.findViewById(R.id.cmUnitBox);
		cmValueText = (TextView) layoutView.findViewById(R.id.cmValueText);

		feetSpinner = (Spinner)layoutView.findViewById(R.id.feet_spinner);
		inchesSpinner = (Spinner)layoutView.findViewById(R.id.inches_spinner);
		unitSpinner = (Spinner) layoutView.findViewById(R.id.unitSpinner);
		// The fragment handles selections for all three spinners and tells them apart by the
		// parent view in onItemSelected.
		unitSpinner.setOnItemSelectedListener(this);
	
		ArrayAdapter<CharSequence> unitadapter = ArrayAdapter.createFromResource(getActivity(),   
				R.array.units_array, R.layout.single_text);
		unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(unitadapter);
		// Starts in feet-and-inches mode, position 0.
		unitSpinner.setSelection(0);
	
		ArrayAdapter<CharSequence> feetadapter = ArrayAdapter.createFromResource(getActivity(),  
				R.array.feet_measurement, R.layout.single_text);
		feetSpinner.setOnItemSelectedListener(this);
		feetadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feetSpinner.setAdapter(feetadapter);
	
		ArrayAdapter<CharSequence> inchesadapter = ArrayAdapter.createFromResource(getActivity(),   
				R.array.inches_measurement, R.layout.single_text);
		inchesSpinner.setOnItemSelectedListener(this);
		inchesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inchesSpinner.setAdapter(inchesadapter);
		
		cmValueBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the latest text is kept; it stays null until the user edits the box, and
				// isFormValid treats that as invalid.
				cmText = s;
			}
		});
		
		return layoutView;
	}
	
	@Override
	public String getFragmentSubject() {
		return "AddVitalsHeightEntry";
	}

	@Override
	public String getValues() {
		// Feet mode joins the two spinner strings with a space, so "5" and "11" give "5 11";
		// centimetre mode returns the trimmed box text.
		return (mUnits == MEASURE_IN_FEET) ? (mFeet + " " + mInches) : (cmValueBox.getText() + "").trim();
	}
	
	@Override
	public String getUnits() {
		// Feet-and-inches values carry an empty unit string.
		return (mUnits == MEASURE_IN_FEET) ? "" : "cm";
	}

	@Override
	public boolean isFormValid() {
		
		if (mUnits == MEASURE_IN_FEET) {
			// The hidden centimetre box must not block a feet-and-inches entry, so it is marked
			// valid here.
			mValidation.put(cmValueBox, true);
		} else {
			// In centimetre mode the spinners are marked valid, so only the typed value decides
			// the result.
			mValidation.put(feetSpinner, true);
			mValidation.put(inchesSpinner, true);

			if (cmText != null) {
				Matcher matcher = CENTIMETERS_VALUE_PATTERN.matcher(cmText);
		        
				if (!matcher.matches()) {
		        	// A value that does not match, such as "170cm", marks the box invalid and
		        	// shows an invalid-entry alert.
		        	mValidation.put(cmValueBox, false);
	
		        	new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.invalidEntry))
					.setMessage(getResources().getString(R.string.invalidMessage))
					.setPositiveButton(R.string.ok, null)
					.create()
					.show();
		        } else {
		        	mValidation.put(cmValueBox, true);
		        }
			} else {
				// No text has been entered yet, so the box is invalid and no alert is shown.
				mValidation.put(cmValueBox, false);
			}
		}
        
		// Every entry must be true, and the first false value fails the form.
		for (Map.Entry<View, Boolean> entry : mValidation.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void onItemSelected (AdapterView<?> parent, View view, int pos, long id) {

		if (parent.equals(unitSpinner)) {
			mUnits = pos;
			
			switch(pos) {
			case MEASURE_IN_FEET:
				spinnerLayout.setVisibility(View.VISIBLE);
				cmValueBox.setVisibility(View.GONE);
				cmValueText.setVisibility(View.GONE);
				break;
			// Position 1 hides the feet and inch spinners and shows the centimetre box and its
			// label.
			case 1:
				spinnerLayout.setVisibility(View.GONE);
				cmValueBox.setVisibility(View.VISIBLE);
				cmValueText.setVisibility(View.VISIBLE);
				break;
			// Any other position shows the feet-and-inch layout, the same as position 0.
			default:
				spinnerLayout.setVisibility(View.VISIBLE);
				cmValueBox.setVisibility(View.GONE);
				cmValueText.setVisibility(View.GONE);
				break;
			}
		} else if (parent.equals(feetSpinner)) {
			// Stores the displayed item text, which getValues returns unchanged.
			mFeet = parent.getItemAtPosition(pos).toString();
			mValidation.put(feetSpinner, true);
		} else if (parent.equals(inchesSpinner)) {
			mInches = parent.getItemAtPosition(pos).toString();
			mValidation.put(inchesSpinner, true);
		}
	}

	@Override
	public void onNothingSelected (AdapterView<?> parent) {

		if (parent.equals(unitSpinner)) {
			
		} else if (parent.equals(feetSpinner)) {
			// When a spinner loses its selection, its value is cleared and it is marked invalid
			// again.
			mFeet = null;
			mValidation.put(feetSpinner, false);
		} else if (parent.equals(inchesSpinner)) {
			mInches = null;
			mValidation.put(inchesSpinner, false);
		}
	}

	@Override
	public void refreshViews() {
		
	}

	@Override
	public void getSpinnerPosition(int pos) {
		
	}
}
