/*
 * Edits the subscriber section of one insurance policy on the activity's cloned patient: name,
 * birth date, SSN, relationship and address. Building the view queues a
 * DemographicInsurancePopulator. Its sticky result arrives on the main thread, supplies editPolicy
 * and, only on a fresh start, fills the fields and records the starting spinner positions. The
 * spinner positions, the state list and the birth date are saved to and restored from the instance
 * Bundle, so a recreated view rebuilds its adapters without filling the fields again. isFormValid
 * checks zip and SSN, and savePatientData writes only changed values back to editPolicy before
 * updating it in the database.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import static com.google.common.base.Strings.isNullOrEmpty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicInsurancePopulator;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditDemographicsInsuranceHolderFragment extends BaseEditDemographicsInsuranceFragment
		implements AdapterView.OnItemSelectedListener, DatePickerFragment.SetTheDate {
		
	/**
	 * Bundle keys for the values restored in onFMHCreateView and written in onSaveInstanceState;
	 * the state list uses its own inline key.
	 */
	private static final String BUNDLE_STATE = "bundle_state";
	private static final String BUNDLE_RELATIONSHIP = "bundle_relationship";
	private static final String BUNDLE_ORIGINAL_STATE = "bundle_original_state";
	private static final String BUNDLE_ORIGINAL_RELATIONSHIP = "bundle_original_relationship";
	private static final String BUNDLE_BIRTHDATE = "bundle_birthdate";

	/**
	 * Accepts four forms of the trimmed text: dashed digits (123-45-6789), nine plain digits,
	 * empty, or a mask showing only the last four digits, such as XXX-XX-6789.
	 */
	private static final Pattern SSN_PATTERN = Pattern.compile("(^\\d{3}\\-\\d{2}\\-\\d{4}$)|(^\\d{9}$)|(^$)|(^XXX\\-XX\\-\\d{4}$)");

	@BindView(R.id.spinner_relationship) OpenNotificationSpinner relationshipSpinner;
	@BindView(R.id.spinner_state) OpenNotificationSpinner stateSpinner;
	@BindView(R.id.ed_holder_first_name) EditTextWithChangeListener edHolderFirstName;
	@BindView(R.id.ed_holder_last_name) EditTextWithChangeListener edHolderLastName;
	@BindView(R.id.ed_holder_dob) EditTextWithChangeListener edHolderDOB;
	@BindView(R.id.til_holder_ssn) TextInputLayout tilHolderSSN;
	@BindView(R.id.ed_holder_ssn) EditTextWithChangeListener edHolderSSN;
	@BindView(R.id.ed_holder_street_line_1) EditTextWithChangeListener edHolderStreetLine1;
	@BindView(R.id.ed_holder_street_line_2) EditTextWithChangeListener edHolderStreetLine2;
	@BindView(R.id.ed_holder_city) EditTextWithChangeListener edHolderCity;
	@BindView(R.id.til_holder_zip) TextInputLayout tilHolderZip;
	@BindView(R.id.ed_holder_zip) EditTextWithChangeListener edHolderZip;
	
	/**
	 * Spinner positions index into this list, so a restored list must keep its order before
	 * stateSelection is applied.
	 */
	private ArrayList<String> stateList;
	/**
	 * Current relationship spinner position; originalRelationship is the position after first-time
	 * setup, and savePatientData compares the two to detect a change.
	 */
	private int relationshipSelection;
	private int originalRelationship;
	/**
	 * Same pairing for the state spinner: the current position and the baseline it is compared
	 * against.
	 */
	private int stateSelection;
	private int originalState;
	/**
	 * Null means no date chosen, and getDateTime then falls back to today.
	 */
	private Date birthDate;
	
	/**
	 * savePatientData reads this position as 1 for primary, 2 for secondary and any other value
	 * for tertiary.
	 */
	public static EditDemographicsInsuranceHolderFragment create(int position) {
		EditDemographicsInsuranceHolderFragment fragment = new EditDemographicsInsuranceHolderFragment();
		
		Bundle args = new Bundle();
		args.putInt("arg_position", position);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments there is no policy position, so no view is built.
		if (getArguments() == null) {
			return null;
		}

		editPosition = getArguments().getInt("arg_position");

		View rootView = inflater.inflate(R.layout.fragment_demographics_edit_insurance_holder, container, false);
		ButterKnife.bind(this, rootView);

		// The boolean is true only when there is no saved state; onEventMainThread uses it to
		// decide whether doFirstTimeSetup runs, so restored values are not overwritten.
		SessionState.requestProcessor.acceptRequest(DemographicInsurancePopulator.createPopulator(activity.getPatientClone(), editPosition, savedInstanceState == null));
		
		relationshipSpinner.setOnItemSelectedListener(this);
		stateSpinner.setOnItemSelectedListener(this);
		
		if (savedInstanceState != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

			// On recreation the saved positions and date replace first-time setup, and the
			// adapters are rebuilt here from the restored list.
			stateList = savedInstanceState.getStringArrayList("bundle_stateList");
			relationshipSelection = savedInstanceState.getInt(BUNDLE_RELATIONSHIP);
			originalRelationship = savedInstanceState.getInt(BUNDLE_ORIGINAL_RELATIONSHIP);
			stateSelection = savedInstanceState.getInt(BUNDLE_STATE);
			originalState = savedInstanceState.getInt(BUNDLE_ORIGINAL_STATE);
			birthDate = (Date)savedInstanceState.getSerializable(BUNDLE_BIRTHDATE);
			if (birthDate != null) {
				edHolderDOB.setText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
			}
			setupAdapter();
		}
				
		return rootView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Any spinner other than the relationship spinner is treated as the state spinner.
		if (parent == relationshipSpinner) {
			relationshipSelection = position;
		} else {
			stateSelection = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		/* do nothing */
	}

	/**
	 * Sticky delivery lets a result posted before this fragment registers still reach it; the
	 * event is removed here only on success.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final DemographicInsurancePopulator populator) {

		if (populator.isSuccessful()) {
			SessionState.getEventBus().removeStickyEvent(populator);

			// savePatientData later changes and stores this same policy object.
			editPolicy = populator.getCache();
			
			if (populator.getParameter().getParameterObject()) {
				doFirstTimeSetup();
			}
		} else {
			handlePopulatorError(populator);
		}
	}
	
	private void doFirstTimeSetup() {
		// Copied into a new list, so the adapter and the saved Bundle work on this copy.
		stateList = new ArrayList<String>(activity.getInternationalOptions().getStates());
		
		if (editPolicy.getSubscriberName() != null) {
			edHolderFirstName.setOriginalText(editPolicy.getSubscriberName().getFirstName());
			edHolderLastName.setOriginalText(editPolicy.getSubscriberName().getLastName());
		}
		
		// dates at or before the minimum date value count as unset
		if (editPolicy.getSubscriberDateOfBirth() != null &&
				editPolicy.getSubscriberDateOfBirth().getTime() > Constants.MIN_DATE) {			
			birthDate = editPolicy.getSubscriberDateOfBirth();			
			edHolderDOB.setOriginalText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
		}
		
		if (editPolicy.getSubscriberSocialSecurityNumber() != null) {
			// Prefers the masked string, for example XXX-XX-1234, which SSN_PATTERN accepts; it
			// falls back to the raw value only when no mask is present.
			if (!isNullOrEmpty(editPolicy.getSubscriberSocialSecurityNumber().getProtectedString())) {
				edHolderSSN.setOriginalText(editPolicy.getSubscriberSocialSecurityNumber().getProtectedString());
			} else if (!isNullOrEmpty(editPolicy.getSubscriberSocialSecurityNumber().getValue())) {
				edHolderSSN.setOriginalText(editPolicy.getSubscriberSocialSecurityNumber().getValue());
			}
		}
		
		if (editPolicy.getRelationship() != null) {
			// The enum's value is used directly as a spinner position, so it must match the order
			// of RelationshipType.values() used in setupAdapter.
			relationshipSelection = editPolicy.getRelationship().getValue();
		}
		
		if (editPolicy.getSubscriberAddress() != null) {
			Address originalAddress = editPolicy.getSubscriberAddress();
			
			if (originalAddress.getState() != null && originalAddress.getState().getNameString() != null) {
				// indexOf returns -1 for a name not in the list, and max clamps that to position
				// 0.
				stateSelection = Math.max(0, stateList.indexOf(originalAddress.getState().getNameString()));
			}
						
			if (originalAddress.getLine1() != null) {
				edHolderStreetLine1.setOriginalText(originalAddress.getLine1());
			}
			
			if (originalAddress.getLine2() != null) {
				edHolderStreetLine2.setOriginalText(originalAddress.getLine2());
			}
				
			if (originalAddress.getCity() != null) {
				edHolderCity.setOriginalText(originalAddress.getCity());
			}
			
			if (originalAddress.getZipCode() != null) {
				edHolderZip.setOriginalText(originalAddress.getZipCode());
			}
		}
		
		// Baselines are taken only after filling, so savePatientData counts only changes the user
		// makes afterwards.
		originalState = stateSelection;
		originalRelationship = relationshipSelection;
		
		setupAdapter();
	}
	
	private void setupAdapter() {
		FriendlyNameEnumViewHolder<RelationshipType> holder = new FriendlyNameEnumViewHolder<RelationshipType>();
		// Relationship positions follow RelationshipType.values() order; savePatientData casts the
		// item at a position back to RelationshipType.
		MappedArrayAdapter<RelationshipType> relationshipAdapter = new MappedArrayAdapter<RelationshipType>(getActivity(), R.layout.single_text_view_match_parent, Arrays.asList(RelationshipType.values()), holder);
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.single_text_view_match_parent, stateList);
		
		relationshipSpinner.setAdapter(relationshipAdapter);
		stateSpinner.setAdapter(stateAdapter);
		
		// Selections are applied only after the adapters are set, because they are positions
		// within those adapters.
		relationshipSpinner.setSelection(relationshipSelection);
		stateSpinner.setSelection(stateSelection);
	}
	
	@Override
	protected boolean isFormValid() {
		boolean isValid = true;
		
		// Zip is optional: an empty field passes, and non-empty text must pass isZipValid.
		if (!isNullOrEmpty(edHolderZip.getText().toString()) && !isZipValid(edHolderZip.getText().toString())) {
			isValid = false;
			activity.invalidate(tilHolderZip, getString(R.string.demographics_us_zip_error));
		} else {
			activity.validate(tilHolderZip);
		}
		
		// Matched after trimming, so " 123456789 " passes as nine digits.
		if (!SSN_PATTERN.matcher(edHolderSSN.getText().toString().trim()).matches()) {
			isValid = false;
			activity.invalidate(tilHolderSSN, getString(R.string.demographics_ssn_error));
		} else {
			activity.validate(tilHolderSSN);
		}
		
		// Both checks always run, so both error messages can show together; on failure the
		// keyboard is closed.
		if (!isValid) {
			DemographicsActivity.closeKeyboard(getActivity(), edHolderFirstName);
		}
		
		return isValid;
	}

	@Override
	protected void savePatientData() {
		String categoryTag;
		String insuranceTag;
		
		// Maps 1 to Primary, 2 to Secondary and anything else (for example 3) to Tertiary tags for
		// addInsuranceChange.
		if (editPosition == 1) {
			categoryTag = "PrimaryHolderInformation";
			insuranceTag = "PrimaryInsuranceSubscriber";
		} else if (editPosition == 2) {
			categoryTag = "SecondaryHolderInformation";
			insuranceTag = "SecondaryInsuranceSubscriber";
		} else {
			categoryTag = "TertiaryHolderInformation";
			insuranceTag = "TertiaryInsuranceSubscriber";
		}

		// Edits the existing name in place, or a new one if the policy has none.
		PersonName name = editPolicy.getSubscriberName();
		
		if (name == null) {
			name = new PersonName();
		}
		
		if (edHolderFirstName.hasTextChanged()) {
			activity.addInsuranceChange(categoryTag);
			String newFirstName = edHolderFirstName.getText().toString().trim();
			
			if (isNullOrEmpty(newFirstName)) {
				newFirstName = "";
			}
		
			name.setFirstName(newFirstName);		
		}
		
		if (edHolderLastName.hasTextChanged()) {
			activity.addInsuranceChange(categoryTag);
			String newLastName = edHolderLastName.getText().toString().trim();
			
			if (isNullOrEmpty(newLastName)) {
				newLastName = "";
			}
		
			name.setLastName(newLastName);
		}
		
		// If the user clears both first and last name, the subscriber name becomes null rather
		// than an empty PersonName.
		if (isNullOrEmpty(name.getFirstName()) && isNullOrEmpty(name.getLastName())) {
			name = null;
		} 
		
		editPolicy.setSubscriberName(name);
		
		// Stores birthDate rather than the field text; setDate keeps the two in step.
		if (edHolderDOB.hasTextChanged()) {
			activity.addInsuranceChange("");
			editPolicy.setSubscriberDateOfBirth(birthDate);
		}

		
		if (edHolderSSN.hasTextChanged()) {
			activity.addInsuranceChange(categoryTag);
			String newSSN = edHolderSSN.getText().toString().trim();
			SocialSecurityNumber ssn = new SocialSecurityNumber();
			
			// Text containing X is still the mask, so the stored value and mask are copied over;
			// if the policy has no SSN object, the value is set to null.
			if (newSSN.contains("X")) {
				try {
					ssn.setValue(editPolicy.getSubscriberSocialSecurityNumber().getValue());
					ssn.setProtectedString(editPolicy.getSubscriberSocialSecurityNumber().getProtectedString());
				} catch (NullPointerException npe) {
					ssn.setValue(null);
				}
			} else {
				// Empty text clears the value. A typed number is stored and masked from its last
				// four characters, so 123-45-6789 becomes XXX-XX-6789.
				if (newSSN.length() == 0) {
					ssn.setValue(null);
				} else {
					ssn.setValue(newSSN);
					ssn.setProtectedString("XXX-XX-" + newSSN.substring(newSSN.length() - 4));
				}
			}
			
			editPolicy.setSubscriberSocialSecurityNumber(ssn);
		}
		
		if (relationshipSelection != originalRelationship) {
			activity.addInsuranceChange(categoryTag);
			// Looks up the item from the adapter built on RelationshipType.values().
			editPolicy.setRelationship((RelationshipType)relationshipSpinner.getItemAtPosition(relationshipSelection));			
		}
		
		// The address and its state are edited in place or created new, then always attached to
		// the policy, so after saving both are non-null even if nothing changed.
		Address address = editPolicy.getSubscriberAddress();
		
		if (address == null) {
			address = new Address();
		}
		
		if (edHolderStreetLine1.hasTextChanged()) {
			activity.addInsuranceChange("");
			address.setLine1(edHolderStreetLine1.getText().toString().trim());
		}
		
		if (edHolderStreetLine2.hasTextChanged()) {
			activity.addInsuranceChange("");
			address.setLine2(edHolderStreetLine2.getText().toString().trim());
		}
		
		if (edHolderCity.hasTextChanged()) {
			activity.addInsuranceChange("");
			address.setCity(edHolderCity.getText().toString().trim());
		}
		
		if (edHolderZip.hasTextChanged()) {
			activity.addInsuranceChange(insuranceTag);
			address.setZipCode(edHolderZip.getText().toString().trim());
		}
		
		State state = address.getState();
		
		if (state == null) {
			state = new State();
		}
		
		// A changed state selection rewrites the State through createState, passing the spinner's
		// name and an empty string.
		if (stateSelection != originalState) {
			createState(state, (String)stateSpinner.getItemAtPosition(stateSelection), "");			
		}
		
		address.setState(state);
		editPolicy.setSubscriberAddress(address);
		
    	// Persists the whole policy object; an SQLException goes to SQLExceptionHandler instead of
    	// propagating.
    	try {
    		DatabaseUtil.updateObject(BaseInsurancePolicy.class, editPolicy);
    	} catch (SQLException e) {
    		SQLExceptionHandler.handleSQLException(e, activity);
    	}
	}
	
	/**
	 * Writes exactly the keys that onFMHCreateView reads back on recreation.
	 */
	@Override public void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("bundle_stateList", stateList);
		outState.putInt(BUNDLE_RELATIONSHIP, relationshipSelection);
		outState.putInt(BUNDLE_ORIGINAL_RELATIONSHIP, originalRelationship);
		outState.putInt(BUNDLE_STATE, stateSelection);
		outState.putInt(BUNDLE_ORIGINAL_STATE, originalState);
		outState.putSerializable(BUNDLE_BIRTHDATE, birthDate);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public String getTitle() {
		return BaseApplication.getContext().getString(R.string.demographics_edit_insurance_holder_title);
	}

	@Override
	public String getFragmentSubject() {
		return("DemographicsEditPolicyHolder");
	}

	/**
	 * Starting date for the picker: the chosen birth date, or now if none is set.
	 */
	@Override
	public Calendar getDateTime() {
		Calendar c = Calendar.getInstance();
		c.setTime(birthDate == null ? new Date() : birthDate);
		
		return(c);
	}

	/**
	 * Picker callback; a null date empties the field and leaves birthDate null.
	 */
	@Override
	public void setDate(Date time) {
		birthDate = time;
		
		edHolderDOB.setText(time == null ? "" : ResourceHelpers.dateToStringWithUtcFormat(time));	
	}


	/**
	 * Limits choices to 1 January 1900 (Calendar months start at 0) through today, and allows the
	 * date to be cleared.
	 */
	@OnClick(R.id.ed_holder_dob) @Override public void onClick(View v) {
		if (v.getId() == R.id.ed_holder_dob) {
			AdjustableDatePickerDialog picker = new AdjustableDatePickerDialog();
			picker.setClearable(true);
			
			Calendar c = Calendar.getInstance();
			c.set(1900, 0, 1);
			picker.setMinDate(c);
			
			c = Calendar.getInstance();
			c.setTime(new Date());
			picker.setMaxDate(c);
			
			picker.show(activity.getSupportFragmentManager(), "dialog_calendar");
		} else {
			// Clicks from any other view go to the base class.
			super.onClick(v);
		}
	}
	
}
