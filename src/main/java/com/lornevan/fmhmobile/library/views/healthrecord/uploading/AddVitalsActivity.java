/*
 * Shows a form for adding or editing one vital-sign record and uploads it as a data map. The
 * spinner picks the vital type, and onItemSelected and pickFragment switch a ViewSwitcher between
 * a generic entry layout and a height layout, clearing the old input when the type changes.
 * onFMHCreate either locks the spinner to a type named in the intent or loads a stored Vital to
 * prefill date, comment, unit and value. On save the shown layout is validated, a confirm dialog
 * may appear depending on a session flag, and buildRequestBody turns the input into per-type data,
 * converting units, before calling uploadHealthRecord. setDate and setTime keep the inherited
 * dateTime calendar and the button texts in step.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.BaseVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.ExtendedBaseVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.ExtraMeasurementVital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.VitalFactory;
import com.lornevan.fmhmobile.library.businessobjects.preferences.PatientDisplayPreferences;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.dialogs.TimePickerFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Handles spinner selection, button clicks and the time picker callback itself, and works on
 * fields it inherits such as dateTime, idVal, editId, isEdit and mEditTextCommentBox.
 */
public class AddVitalsActivity extends BaseAddHealthRecordActivity  implements
		AdapterView.OnItemSelectedListener,
        View.OnClickListener, TimePickerFragment.SetTheTime
{
    /**
     * Intent extra whose text is looked up among the spinner labels; a match preselects that type
     * and locks the spinner.
     */
    public static final String ARG_TYPE_FILTER = "arg_type_filter";
    /**
     * These values are compared directly with spinner positions, so each must name the same index
     * in the list from VitalFactory.getSupportedVitalTypesForEditing.
     */
    public static final int BLOOD_PRESURE = 0;
    public static final int HEAD_CIRCUMFERENCE = 1;
    public static final int HEART_RATE = 2;
    public static final int HEIGHT = 3;
    public static final int RESPIRATION_RATE = 4;
    public static final int TEMPERATURE = 5;
    public static final int WEIGHT = 6;
    public static final int OXYGEN_SATURATION = 7;
	/** Index of the height entry layout in the view switcher. */
	private static final int HEIGHT_VIEW_POSITION = 1;
	/** Index of the generic entry layout in the view switcher. */
	private static final int ENTRY_VIEW_POSITION = 0;
	private AddVitalsEntryLayout mEntryFragment;
	private AddVitalsHeightEntryLayout mHeightFragment;
	private ViewSwitcher mViewSwitcher;
	private int mViewPosition;
	/**
	 * Label of the current spinner item, or null after onNothingSelected.
	 */
	private String mSpinnerSelection;
	private Spinner mSpinner;
	/**
	 * Last spinner position handed to pickFragment; it starts at 0, so the first report of
	 * position 0 does not count as a type change.
	 */
	private int mSpinnerPosition;
	private Button mButtonTime;

	/**
	 * Methods an entry layout offers so the activity can reset, validate, read and fill its form.
	 */
	public interface VitalsValidatingFragment {
		void getVitalsSpinnerPosition(int position);

		void clearValues();

		void clearErrors();

		boolean isFormValid();

		String getValues();

		void setValues(String value);

		void setUnits(String unit);

		void setMainSpinner(int position);
	}


	public boolean isEditing() {
		return isEdit;
	}

    @SuppressWarnings("SameReturnValue")
	public FMHRestService.AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence constraint) {
		return null;
	}


    @Override
	protected void buildRequestBody() {
		mViewPosition = mViewSwitcher.getDisplayedChild();
		String vitalId = idVal;
		// The uploaded date string is formatted in UTC, while the buttons show the device's zone.
		complexDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = complexDate.format(dateTime.getTime());

		String componentId = null;
		VitalFactory factory = new VitalFactory();

		HashMap<String, Object> data;

		// When editing blood pressure, the stored vital's first sub-item id is reused as the
		// component id; if it has none or the read fails, componentId stays null.
		if (mSpinner.getSelectedItemPosition() == BLOOD_PRESURE) {
			if (isEdit) {
				try {
					Vital vital = DatabaseUtil.getObject(Vital.class, editId);
					if (!vital.getSubItemIds().isEmpty()) {
						componentId = vital.getSubItemIds().get(0);
					}
				} catch (SQLException e) {
					SQLExceptionHandler.handleSQLException(e, this);
				}
			}

			// Expects systolic/diastolic text such as "120/80", which splits into "120" and "80".
			String[] pressureValues = mEntryFragment.getValues().split("/");
			data = factory.newBloodPressureVital(idVal, componentId, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate)
					.getVitalData("BloodPressure", idVal, pressureValues[0], pressureValues[1], VitalUtil.getUnitForUploading(BLOOD_PRESURE));
		} else if (mSpinner.getSelectedItemPosition() == HEAD_CIRCUMFERENCE) {
			// The numeric total is the entry divided by 100, e.g. 45 gives 0.45.
			data = factory.newHeadCircVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate)
					.getVitalData("LengthMeasurement",
					mEntryFragment.getValues(),
					VitalUtil.getUnitForUploading(HEAD_CIRCUMFERENCE),
					Double.parseDouble(mEntryFragment.getValues()) / 100,
					1,
					true
			);
		} else if (mSpinner.getSelectedItemPosition() == HEIGHT) {
			ExtraMeasurementVital heightVital = factory.newHeightVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			// The centimetre entry is divided by 100 to get metres, e.g. 170 gives 1.7.
			if (mHeightFragment.getSelectedUnitPosition() == AddVitalsHeightEntryLayout.UNIT_CENTIMETERS) {
				data = heightVital.getVitalData("LengthMeasurement",
						mHeightFragment.getValues(),
						VitalUtil.getUnitForUploading(HEIGHT, false),
						Double.parseDouble(mHeightFragment.getValues()) / 100,
						1,
						true);
			} else {
				// Feet and inches text such as 5' 10" loses its quote marks and splits on the
				// space into "5" and "10", giving 70 inches, and 70 / 39.37 is about 1.778.
				String[] heightVals = mHeightFragment.getValues().replace("\"", "").replace("'","").split(" ");
				//heightVal = ((feet * 12) + inches)/39.37in = 1m
				double value = (Double.parseDouble(heightVals[0]) * 12) + Double.parseDouble(heightVals[1]);
				data = heightVital.getVitalData("LengthMeasurement",
						mHeightFragment.getValues(),
						VitalUtil.getUnitForUploading(HEIGHT, true),
						value / 39.37, 1, true);
			}
		} else if (mSpinner.getSelectedItemPosition() == TEMPERATURE ) {
			ExtendedBaseVital temperatureVital = factory.newTemperatureVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			// Unit position 0 is taken as Fahrenheit and turned into Celsius, e.g. (98.6 - 32) /
			// 1.8 = 37.0; the other unit is passed through unchanged.
			if (mEntryFragment.getSelectedUnitPosition() == 0) {
				data = temperatureVital.getVitalData(mEntryFragment.getValues(), VitalUtil.getUnitForUploading(TEMPERATURE), (Double.parseDouble(mEntryFragment.getValues()) - 32.0) / 1.8, 2, true);
			} else {
				data = temperatureVital.getVitalData(mEntryFragment.getValues(), VitalUtil.getUnitForUploading(TEMPERATURE, false), Double.parseDouble(mEntryFragment.getValues()), 2, true);
			}
		} else if (mSpinner.getSelectedItemPosition() == WEIGHT) {
			ExtraMeasurementVital weightVital = factory.newWeightVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			// Both branches give grams: pounds / .0022046 (about 453.6 g per lb), rounded to four
			// decimals, e.g. 150 gives about 68039.55, and kilograms * 1000, e.g. 68 gives 68000.
			if (mEntryFragment.getSelectedUnitPosition() == 0) {
				double kilos = Math.round(Double.parseDouble(mEntryFragment.getValues()) / .0022046 * 10000.0) / 10000.0;
				data = weightVital.getVitalData("MassMeasurement", mEntryFragment.getValues(), VitalUtil.getUnitForUploading(WEIGHT), kilos, 1, true);
			} else {
				data = weightVital.getVitalData("MassMeasurement", mEntryFragment.getValues(), VitalUtil.getUnitForUploading(WEIGHT, false), (Double.parseDouble(mEntryFragment.getValues()) * 1000), 1, true);
			}
		} else {

			// Heart rate, respiration rate and oxygen saturation all send the raw text with the
			// unit for the selected position.
			BaseVital vital = null;

			if (mSpinner.getSelectedItemPosition() == HEART_RATE) {
				vital = factory.newHeartRateVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			} else if (mSpinner.getSelectedItemPosition() == RESPIRATION_RATE) {
				vital = factory.newRespirationVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			} else if (mSpinner.getSelectedItemPosition() == OXYGEN_SATURATION) {
				vital = factory.newOxygenVital(idVal, date, mEditTextCommentBox.getText().toString(), mLastModifiedDate);
			}

			data = vital.getVitalData(mEntryFragment.getValues(), VitalUtil.getUnitForUploading(mSpinner.getSelectedItemPosition()));
		}

        // The upload file name is the map's "Name" with all whitespace removed plus "Vitals", e.g.
        // "Heart Rate" gives "HeartRateVitals".
        String filename = ((String) data.get("Name")).replaceAll("\\s","").concat("Vitals");
        uploadHealthRecord(filename, vitalId, data);
    }

	@Override
	protected DatePickerFragment createDatePicker() {
		// A non-clearable picker keeps the date from being cleared; setDate also ignores null
		// apart from logging it.
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.setClearable(false);
		return datePicker;
	}

	/**
	 * Read at the end of onFMHCreate, after isEdit has been taken from the intent.
	 */
	protected int getHeaderTextResource() {
        if(isEdit) {
            return R.string.editVital;
        } else {
            return R.string.addVital;
        }
	}

    @Override
    public void onClick(View v){
        // Each id check is separate; a view matching none of the three ids is ignored.
        if(v.getId() == R.id.saveButton){
            onSaveButtonClicked(v);
        }
        if(v.getId() == R.id.dateButton){
            onDateButtonClicked(v, dateTime);
        }
        if(v.getId() == R.id.timeButton){
            onTimeButtonClicked(v);
        }
    }

	@Override
	public void onFMHCreate(Bundle savedInstanceState) {
		// The layout is set before the base call so the views already exist when it runs.
		setContentView(R.layout.view_add_vitals);
		super.onFMHCreate(savedInstanceState);

		mButtonDate = findViewById(R.id.dateButton);
		mButtonTime = findViewById(R.id.timeButton);
		mButtonSave = findViewById(R.id.saveButton);

		mButtonDate.setOnClickListener(this);
		mButtonTime.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);

		mEditTextCommentBox = findViewById(R.id.commentBox);

		mSpinner = findViewById(R.id.vitals_spinner);
		// Looked up before the spinner's listener is set: a selection can be reported at once.
		mViewSwitcher = findViewById(R.id.vitals_fragment_container);
		mHeightFragment = (AddVitalsHeightEntryLayout) mViewSwitcher.getChildAt(HEIGHT_VIEW_POSITION);

		mEntryFragment = (AddVitalsEntryLayout) mViewSwitcher.getChildAt(ENTRY_VIEW_POSITION);

		mSpinner.setOnItemSelectedListener(this);
		List<String> vitals = VitalFactory.getSupportedVitalTypesForEditing();

		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, vitals);
		mSpinner.setAdapter(adapter);
		// Position 0 equals the starting mSpinnerPosition, so the first selection report clears
		// nothing.
		mSpinner.setSelection(0);

		handleCommentBoxScrolling();

		// A fresh start shows the current dateTime; a restored one takes only the button texts
		// from the bundle.
		if (savedInstanceState == null) {
			setTime(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
			setDate(dateTime.getTime());
			// With extras present there are two modes: a type filter, or otherwise loading the
			// record named by "idString".
			if (this.getIntent().getExtras() != null) {
				if (this.getIntent().getStringExtra(ARG_TYPE_FILTER) != null) {
					String typeFilter = this.getIntent().getStringExtra(ARG_TYPE_FILTER);
					int typeIndex = vitals.indexOf(typeFilter);

					// An unknown filter label leaves position 0 selected and the spinner enabled.
					if (typeIndex != -1) {
						mSpinner.setSelection(typeIndex);
						mSpinner.setEnabled(false);
					}
				} else {
					editId = (Id) this.getIntent().getSerializableExtra("idString");
					idVal = editId.toString();
					// The spinner is locked only when "isEdit" is true; without it the save path
					// treats the record as new.
					isEdit = this.getIntent().getBooleanExtra("isEdit", false);

					mButtonSave.setText(R.string.save_changes);
					mSpinner.setEnabled(!isEdit);

					try {
						Vital vital = DatabaseUtil.getObject(Vital.class, editId);
						mLastModifiedDate = vital.getLastModifiedDate();
						// The "type" extra is a spinner position in the sense of the constants
						// above, defaulting to 0.
						mSpinner.setSelection(this.getIntent().getIntExtra("type", 0));
						Date loadDateTime;
						// A missing result date, or one not after Constants.MIN_DATE, is replaced
						// by the current time.
						if (vital.getResultDate() != null && vital.getResultDate().getTime() > Constants.MIN_DATE) {
							loadDateTime = vital.getResultDate();
						} else {
							loadDateTime = new Date();
						}
						dateTime.setTime(loadDateTime);
						setDate(dateTime.getTime());
						setTime(dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
						mEditTextCommentBox.setText(vital.getDescription());

						PatientDisplayPreferences preferences = SessionState.getPatient().getPatientAccessDisplayPreferences();

						int type = this.getIntent().getIntExtra("type", 0);
						if (type != HEIGHT) {
							mViewSwitcher.setDisplayedChild(ENTRY_VIEW_POSITION);
							mEntryFragment.setMainSpinner(type);
							mEntryFragment.setUnits(vital.getMeasurement().getUnits());
							// Metric weight is shown as kilograms with one decimal and a dot
							// separator whatever the device locale, e.g. 68.04 becomes "68.0".
							if (type == WEIGHT && !preferences.isWeightEnglish()) {
								Float kilos = vital.getMeasurement().getTotalKilograms().floatValue();
								mEntryFragment.setValues(String.format(Locale.US, "%.1f", kilos));
							} else {
								if (type == BLOOD_PRESURE) {
									mEntryFragment.setValues(vital.getMeasurement().getValue());
								} else {
									mEntryFragment.setValues(vital.getMeasurement().getValue());
								}
							}
						} else {
							mViewSwitcher.setDisplayedChild(HEIGHT_VIEW_POSITION);
							mHeightFragment.setUnits(vital.getMeasurement().getUnits());
							// English height shows the stored text; metric shows total centimetres
							// through Double.toString, e.g. "177.8".
							if (preferences.isHeightEnglish()) {
								mHeightFragment.setValues(vital.getMeasurement().getValue());
							} else {
								Double centi = vital.getMeasurement().getTotalCentimeters();
								mHeightFragment.setValues(Double.toString(centi));
							}
						}
					} catch (SQLException e) {
						SQLExceptionHandler.handleSQLException(e, this);
					}
				}
			}
		} else {
			mButtonDate.setText(savedInstanceState.getString("date"));
			mButtonTime.setText(savedInstanceState.getString("time"));
		}

		ActionBar actionBar = getSupportActionBar();
		// The title depends on isEdit, so it is set only after the intent has been read.
		actionBar.setTitle(getHeaderTextResource());
	}

	/**
	 * True until the first pickFragment call, so the initial selection never clears values.
	 */
	private boolean first = true;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mSpinnerSelection = parent.getItemAtPosition(position).toString();
		// The entry layout is told of the new position only when it differs from the last one
		// shown.
		if (mSpinnerPosition != position) {
			mEntryFragment.getVitalsSpinnerPosition(position);
		}
		// Only height uses its own layout; every other type uses the generic entry layout.
		if (position != HEIGHT) {
			pickFragment(ENTRY_VIEW_POSITION, position);
		} else {
			pickFragment(HEIGHT_VIEW_POSITION, position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		mSpinnerSelection = null;
	}

	@Override
	public void setDate(Date date) {
		// A null date is logged as an analytics error event, and dateTime and the button stay as
		// they were.
		if (date == null) {
			BaseApplication.analytics().trackEvent("Errors", "date is null", "AddVitalsActivity.setDate()", 0L);
		} else {
			dateTime.setTime(date);
			simpleDate.setTimeZone(TimeZone.getDefault());
			mButtonDate.setText(simpleDate.format(dateTime.getTime()));
		}
	}

	@Override
	public void setTime(int hour, int minute) {
		// Only hour and minute change, so the calendar's date stays as chosen.
		dateTime.set(Calendar.HOUR_OF_DAY, hour);
		dateTime.set(Calendar.MINUTE, minute);

		SimpleDateFormat simpleTime;

		// The time format follows the device 12 or 24 hour setting, and "HH" shows hours as 00 to
		// 23.
		if (android.text.format.DateFormat.is24HourFormat(AddVitalsActivity.this)) {
			simpleTime = new SimpleDateFormat("HH:mm");
		} else {
			simpleTime = new SimpleDateFormat("h:mm a");
		}
		simpleTime.setTimeZone(TimeZone.getDefault());
		mButtonTime.setText(simpleTime.format(dateTime.getTime()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These texts are put back on the buttons in onFMHCreate when the activity is recreated.
		outState.putString("date", mButtonDate.getText().toString());
		outState.putString("time", mButtonTime.getText().toString());
		super.onSaveInstanceState(outState);
	}

	public void onTimeButtonClicked(View v) {
		// The chosen time comes back through setTime from the SetTheTime interface.
		TimePickerFragment timePicker = new TimePickerFragment();
		timePicker.show(getSupportFragmentManager(), "timePicker");
	}

	/**
	 * Shows the message on the field and moves focus there so the user sees which input failed.
	 */
	public static void invalidateField(EditText editTextField, String errorMessage) {
		editTextField.setError(errorMessage);
		editTextField.requestFocus();
	}

	protected void pickFragment(int position, int spinnerPosition) {
		// Errors and values are cleared only on a real type change after the first call, and only
		// in the layout about to be shown, e.g. weight to height clears the height layout.
		if (mSpinnerPosition != spinnerPosition) {

			if (!first) {
                if (position == ENTRY_VIEW_POSITION) {
                    mEntryFragment.clearErrors();
                    if (!first) {
                        mEntryFragment.clearValues();
                    }
                } else {
                    mHeightFragment.clearErrors();
                    if (!first) {
                        mHeightFragment.clearValues();
                    }
                }
			}
		}
		// Recorded and the view switched even when nothing changed, so repeat calls are harmless.
		mSpinnerPosition = spinnerPosition;
		mViewSwitcher.setDisplayedChild(position);
		first = false;
	}

	@Override
	public void onSaveButtonClicked(View v) {
		if (!isEdit) {
			// A new record takes its id from editId; an invalid form returns without doing
			// anything here.
			idVal = editId.toString();
			if ((mViewSwitcher.getDisplayedChild() == ENTRY_VIEW_POSITION && mEntryFragment.isFormValid())
					||
					(mViewSwitcher.getDisplayedChild() == HEIGHT_VIEW_POSITION && mHeightFragment.isFormValid())
			)
			{
                // The warning shows while the session flag is set; buildRequestBody then runs only
                // on OK.
                if(SessionState.getInstance().getAddWarning()) {
                    View view = View.inflate(this, R.layout.checkbox_remember_decision, null);
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    // The flag changes as soon as the box is ticked or unticked, even if Cancel is
                    // pressed afterwards.
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            SessionState.getInstance().setAddWarning(false);
                        } else {
                            SessionState.getInstance().setAddWarning(true);
                        }
                    });

                    new AlertDialog.Builder(this)
                            .setTitle(R.string.addHealthRecordTitle)
                            .setMessage(R.string.addHealthRecordMessage)
                            .setView(view)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                buildRequestBody();
                                dialog.dismiss();
                            }).create().show();
                } else {
                    buildRequestBody();
                }
			}
		} else {
			// Edits skip the warning and upload right away once the shown layout validates.
			if (mViewSwitcher.getDisplayedChild() == ENTRY_VIEW_POSITION && mEntryFragment.isFormValid()) {
				buildRequestBody();
			} else if (mViewSwitcher.getDisplayedChild() == HEIGHT_VIEW_POSITION && mHeightFragment.isFormValid()) {
				buildRequestBody();
			}
		}
	}

}
