/*
 * Lets the user edit a patient's name parts, date of birth, social security number, gender, gender
 * identity and sexual orientation, working on the patient clone held by the hosting
 * DemographicsActivity. onAttach stores that activity. onFMHCreateView then fills the fields from
 * the clone on a fresh start, or restores the spinner indexes and the birth date from the saved
 * bundle after recreation. The spinner listener and the date picker callbacks keep the selection
 * fields and birthDate current while the user edits. Done runs isFormValid, and only when every
 * check passes does savePatientData copy the changed values into the clone, record each change
 * with the activity and leave the screen; Cancel calls onBackPressed without touching the clone.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderIdentityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.SexualOrientationType;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import icepick.Icepick;
import icepick.State;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class EditDemographicsGeneralNameFragment extends DemographicsActivity.BaseDemographicFragment implements DatePickerFragment.SetTheDate,
        AdapterView.OnItemSelectedListener {
    private static final String BUNDLE_BIRTH_DATE = "bundle_birth_date";
    /**
     * Used both as the visible counter limit on the two description layouts and as the hard limit
     * in validateTypeWithDescription.
     */
    private static final int DESCRIPTION_MAX_LENGTH = 256;
    // Accepts ###-##-####, nine digits, or an empty value
    public static final Pattern SSN_PATTERN = Pattern
            .compile("(^\\d{3}\\-\\d{2}\\-\\d{4}$)|(^\\d{9}$)|(^$)");

    @BindView(R.id.ed_preferredName)
    EditTextWithChangeListener edPreferredName;
    @BindView(R.id.ed_firstName)
    EditTextWithChangeListener edFirstName;
    @BindView(R.id.ed_lastName)
    EditTextWithChangeListener edLastName;
    @BindView(R.id.ed_middleName)
    EditTextWithChangeListener edMiddleName;
    @BindView(R.id.ed_socialSecurityNumber)
    EditTextWithChangeListener edSSN;
    @BindView(R.id.tv_dateOfBirth)
    EditTextWithChangeListener tvDOB;
    @BindView(R.id.spinner_gender)
    OpenNotificationSpinner genderSpinner;
    @BindView(R.id.spinner_gender_identity)
    OpenNotificationSpinner genderIdentitySpinner;
    @BindView(R.id.til_firstName)
    TextInputLayout tilFirstName;
    @BindView(R.id.til_lastName)
    TextInputLayout tilLastName;
    @BindView(R.id.til_socialSecurityNumber)
    TextInputLayout tilSSN;
    @BindView(R.id.til_gender_identity_description)
    TextInputLayout tilGenderIdentityDescription;
    @BindView(R.id.ed_gender_identity_description)
    EditTextWithChangeListener edGenderIdentityDescription;
    @BindView(R.id.spinner_sexual_orientation)
    OpenNotificationSpinner sexualOrientationSpinner;
    @BindView(R.id.til_sexual_orientation_description)
    TextInputLayout tilSexualOrientationDescription;
    @BindView(R.id.ed_sexual_orientation_description)
    EditTextWithChangeListener edSexualOrientationDescription;

    /**
     * Each spinner has a current index, updated by onItemSelected, and an original index captured
     * when the fields were first filled; savePatientData records a change only when the two
     * differ. All six survive recreation through the Icepick state helper.
     */
    @State
    int genderSelection;
    @State
    int originalGenderSelection;
    @State
    int genderIdentitySelection;
    @State
    int originalGenderIdentitySelection;
    @State
    int sexualOrientationSelection;
    @State
    int originalSexualOrientationSelection;
    /**
     * Set in onAttach, which runs before the view is created, and used for the patient clone, for
     * marking layouts valid or invalid, and for navigation.
     */
    private DemographicsActivity activity;
    private Date birthDate;

    @Override
    protected void refreshViews() {
        // Do nothing, this is set in UI Immediately
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demographics_edit_name, container, false);
        ButterKnife.bind(this, view);

        // One listener serves all three spinners; onItemSelected tells them apart by comparing the
        // parent view.
        genderSpinner.setOnItemSelectedListener(this);
        genderIdentitySpinner.setOnItemSelectedListener(this);
        sexualOrientationSpinner.setOnItemSelectedListener(this);

        //set text counters for description text fields
        tilGenderIdentityDescription.setCounterEnabled(true);
        tilGenderIdentityDescription.setCounterMaxLength(DESCRIPTION_MAX_LENGTH);
        tilSexualOrientationDescription.setCounterEnabled(true);
        tilSexualOrientationDescription.setCounterMaxLength(DESCRIPTION_MAX_LENGTH);

        ArrayAdapter<CharSequence> genderTypeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.gender_type, R.layout.single_text_view_match_parent);
        genderSpinner.setAdapter(genderTypeAdapter);

        // Positions in these two spinners follow the order of values(), and the code treats a
        // position as the enum's getValue(), so those values must match each enum's declaration
        // order.
        MappedArrayAdapter genderIdentityTypeAdapter = new MappedArrayAdapter<>(
                getActivity(), R.layout.single_text_view_match_parent,
                Arrays.asList(GenderIdentityType.values()), new FriendlyNameEnumViewHolder());
        genderIdentitySpinner.setAdapter(genderIdentityTypeAdapter);

        MappedArrayAdapter sexualOrientationAdapter = new MappedArrayAdapter<>(
                getActivity(), R.layout.single_text_view_match_parent,
                Arrays.asList(SexualOrientationType.values()), new FriendlyNameEnumViewHolder());
        sexualOrientationSpinner.setAdapter(sexualOrientationAdapter);

        // A fresh start loads from the clone; after recreation the saved bundle is used instead,
        // so edits made before recreation are not overwritten.
        if (savedInstanceState == null) {
            Patient patient = activity.getPatientClone();
            PersonName name = patient.getPersonName();
            if (name != null) {
                // The fields are filled with setOriginalText, and savePatientData writes a name
                // part back only when hasTextChanged reports an edit.
                edPreferredName.setOriginalText(name.getPreferredName());
                edFirstName.setOriginalText(name.getFirstName());
                edMiddleName.setOriginalText(name.getMiddleName());
                edLastName.setOriginalText(name.getLastName());
            } else {
                // Without a PersonName the whole display name goes into the first-name field, and
                // savePatientData then writes that first name into a new PersonName.
                edFirstName.setOriginalText(patient.getName());
            }
            if (patient.getDateOfBirth() != null) {
                birthDate = activity.getPatientClone().getDateOfBirth();
                tvDOB.setText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
            }
            // The masked form, such as the XXX-XX-1234 form savePatientData builds, is preferred
            // over the raw value when both exist; that masked text fails SSN_PATTERN, which is why
            // isFormValid checks the SSN only after an edit.
            if (patient.getSocialSecurityNumber() != null) {
                if (!TextUtils.isEmpty(patient.getSocialSecurityNumber().getProtectedString())) {
                    edSSN.setOriginalText(patient.getSocialSecurityNumber().getProtectedString());
                } else if (!TextUtils.isEmpty(patient.getSocialSecurityNumber().getValue())) {
                    edSSN.setOriginalText(patient.getSocialSecurityNumber().getValue());
                }
            }
            // Current and original indexes start equal, so an untouched spinner records no change.
            originalGenderSelection = genderSelection = genderTypeAdapter.getPosition(patient.getGender());
            originalGenderIdentitySelection = genderIdentitySelection = patient.getGenderIdentity().getValue();
            if(!TextUtils.isEmpty(patient.getGenderIdentityDescription())){
                edGenderIdentityDescription.setOriginalText(patient.getGenderIdentityDescription().trim());
            }
            originalSexualOrientationSelection = sexualOrientationSelection = patient.getSexualOrientation().getValue();

            if(!TextUtils.isEmpty(patient.getSexualOrientationDescription())){
                edSexualOrientationDescription.setOriginalText(patient.getSexualOrientationDescription().trim());
            }
        } else {
            // Keeps the soft keyboard as it was instead of applying the window's default input
            // state on recreation.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            Icepick.restoreInstanceState(this, savedInstanceState);
            // Restored separately because Icepick only handles the six int fields here.
            birthDate = (Date) savedInstanceState.getSerializable(BUNDLE_BIRTH_DATE);
            if (birthDate != null) {
                tvDOB.setText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
            }
        }

        // Applied after both branches, so the spinners show whichever source filled the indexes.
        genderSpinner.setSelection(genderSelection);
        genderIdentitySpinner.setSelection(genderIdentitySelection);
        sexualOrientationSpinner.setSelection(sexualOrientationSelection);

        return view;
    }

    /**
     * Runs every check instead of stopping at the first failure, so each layout has its error
     * shown or cleared in one pass; returns true only when all checks pass.
     */
    private boolean isFormValid() {
        boolean isValid = true;

        if (Strings.isNullOrEmpty(edFirstName.getText().toString().trim())) {
            activity.invalidate(tilFirstName, getString(R.string.demographics_first_name_error));
            isValid = false;
        } else {
            activity.validate(tilFirstName);
        }

        if (Strings.isNullOrEmpty(edLastName.getText().toString().trim())) {
            activity.invalidate(tilLastName, getString(R.string.demographics_last_name_error));
            isValid = false;
        } else {
            activity.validate(tilLastName);
        }

        // The SSN is checked only after an edit, since the loaded text may be masked. Trimmed
        // input such as 123-45-6789 or 123456789 passes, 12345678 fails, and an empty field passes
        // so the number can be cleared.
        if (edSSN.hasTextChanged() && !SSN_PATTERN.matcher(edSSN.getText().toString().trim()).matches()) {
            activity.invalidate(tilSSN, getString(R.string.demographics_ssn_error));
            isValid = false;
        } else {
            activity.validate(tilSSN);
        }

        // The description is required only when Other is chosen; otherwise any earlier error on
        // its layout is cleared.
        if( genderIdentitySelection == GenderIdentityType.Other.getValue() ){
            String description = edGenderIdentityDescription.getText().toString();
            // The &= keeps an earlier failure while still running this check and updating its
            // layout.
            isValid &= validateTypeWithDescription(tilGenderIdentityDescription, description);
        }else{
            activity.validate(tilGenderIdentityDescription);
        }

        if( sexualOrientationSelection == SexualOrientationType.Other.getValue() ){
            String description = edSexualOrientationDescription.getText().toString();
            isValid &= validateTypeWithDescription(tilSexualOrientationDescription, description);
        }else{
            activity.validate(tilSexualOrientationDescription);
        }

        // Hides the keyboard whenever any check failed.
        if (!isValid) {
            DemographicsActivity.closeKeyboard(getActivity(), edFirstName);
        }

        return isValid;
    }

    /**
     * Writes only what changed into the patient clone and records a named change with the activity
     * for each. It must run after isFormValid has passed, since the SSN masking below relies on a
     * validated length.
     */
    private void savePatientData() {
        Patient patient = activity.getPatientClone();
        // A clone without a PersonName gets a new one so the edited name parts can be stored.
        final PersonName personName = patient.getPersonName() != null ? patient.getPersonName() : new PersonName();

        if (edPreferredName.hasTextChanged()) {
            activity.addDemographicChange("PreferredName");
            personName.setPreferredName(edPreferredName.getText().toString());
        }

        // The null check forces the first name into a newly created PersonName, because the loaded
        // display name counts as unchanged text.
        if (edFirstName.hasTextChanged() || patient.getPersonName() == null) {
            activity.addDemographicChange("PatientName");
            personName.setFirstName(edFirstName.getText().toString().trim());
        }

        if (edMiddleName.hasTextChanged()) {
            activity.addDemographicChange("PatientName");
            personName.setMiddleName(edMiddleName.getText().toString().trim());
        }

        if (edLastName.hasTextChanged()) {
            activity.addDemographicChange("PatientName");
            personName.setLastName(edLastName.getText().toString().trim());
        }

        // Set even when nothing changed, so a clone that lacked a PersonName always ends up with
        // one.
        patient.setPersonName(personName);

        // A null birthDate means none was loaded or picked, and it leaves the stored date as it
        // is.
        if (birthDate != null && !birthDate.equals(patient.getDateOfBirth())) {
            activity.addDemographicChange("DateOfBirth");
            patient.setDateOfBirth(birthDate);
        }

        if (edSSN.hasTextChanged()) {
            activity.addDemographicChange("SocialSecurityNumber");
            // Set whenever the SSN text was edited, including when it was cleared.
            activity.setMergeSSN(true);

            String rawSSN = edSSN.getText().toString().trim();
            SocialSecurityNumber ssnObject = new SocialSecurityNumber();

            // An emptied field clears the number by storing a null value with no masked form.
            if (rawSSN.length() == 0) {
                ssnObject.setValue(null);
            } else {
                ssnObject.setValue(rawSSN);
                // Masks all but the last four characters: 123-45-6789 and 123456789 both give
                // XXX-XX-6789. Validation guarantees at least nine characters at this point.
                ssnObject.setProtectedString("XXX-XX-" + rawSSN.substring(rawSSN.length() - 4));
            }

            patient.setSocialSecurityNumber(ssnObject);
        }

        if (genderSelection != originalGenderSelection) {
            activity.addDemographicChange("Gender");
            // Items come from the gender string-array resource, so the selected entry is stored as
            // its text.
            String gender = (String) genderSpinner.getItemAtPosition(genderSelection);
            patient.setGender(gender);
        }

        // Looked up before the change test because the Other check below needs the current type
        // even when the selection is unchanged.
        GenderIdentityType genderIdentityType = (GenderIdentityType) genderIdentitySpinner.getItemAtPosition(genderIdentitySelection);
        if (genderIdentitySelection != originalGenderIdentitySelection) {
            activity.addDemographicChange("GenderIdentity");
            patient.setGenderIdentity(genderIdentityType);
        }

        // An Other description is always rewritten, trimmed, but logged as a change only after an
        // edit; any other type clears the description to null.
        if( genderIdentityType == GenderIdentityType.Other ){
            if(edGenderIdentityDescription.hasTextChanged()) {
                activity.addDemographicChange("GenderIdentityDescription");
            }

            patient.setGenderIdentityDescription(edGenderIdentityDescription.getText().toString().trim());
        }else{
            patient.setGenderIdentityDescription(null);
        }

        SexualOrientationType sexualOrientationType = (SexualOrientationType) sexualOrientationSpinner.getItemAtPosition(sexualOrientationSelection);
        if (sexualOrientationSelection != originalSexualOrientationSelection) {
            activity.addDemographicChange("SexualOrientation");
            patient.setSexualOrientation(sexualOrientationType);
        }

        if( sexualOrientationType == SexualOrientationType.Other ){
            if(edSexualOrientationDescription.hasTextChanged()) {
                activity.addDemographicChange("SexualOrientationDescription");
            }

            patient.setSexualOrientationDescription(edSexualOrientationDescription.getText().toString().trim());
        }else{
            patient.setSexualOrientationDescription(null);
        }
        // Hands the updated patient back to the activity as the last step.
        activity.setPatientClone(patient);
    }

    /**
     * Fails with a required message when the description is empty and with a too-long message
     * above DESCRIPTION_MAX_LENGTH; for example, 256 characters pass and 257 fail. Surrounding
     * spaces count toward the length here, though savePatientData trims them.
     */
    private boolean validateTypeWithDescription(TextInputLayout textInputLayout, String description){
        boolean validated = false;
        if( TextUtils.isEmpty(description) ) {
            activity.invalidate(textInputLayout, getString(R.string.demographics_description_required));
        } else if( description.length() > DESCRIPTION_MAX_LENGTH ){
            activity.invalidate(textInputLayout, getString(R.string.demographics_description_too_long, DESCRIPTION_MAX_LENGTH));
        } else {
            activity.validate(textInputLayout);
            validated = true;
        }


        return validated;
    }

    @Override
    public Calendar getDateTime() {
        // Gives the date picker its starting date: the chosen birth date, or today when none is
        // set.
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate == null ? new Date() : birthDate);
        return cal;
    }

    @Override
    public void setDate(Date date) {
        // Picker callback that stores the date for savePatientData and shows it at once; the date
        // is not written to the patient until Done.
        birthDate = date;
        tvDOB.setText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
    }

    @OnClick({
            R.id.btn_cancel, R.id.btn_done, R.id.tv_dateOfBirth
    })
    public void onClick(View view) {
        // Handles the date field and the Cancel and Done buttons, whose listeners are attached by
        // the view binding.
        int id = view.getId();
        if (id == R.id.tv_dateOfBirth) {
            AdjustableDatePickerDialog datePicker = new AdjustableDatePickerDialog();

            // Set min date to 1900
            Calendar minDate = Calendar.getInstance();
            // Month 0 is January in Calendar, so the earliest allowed date is 1 January 1900; only
            // the date fields are set, and the time of day stays current.
            minDate.set(1900, 0, 1);
            datePicker.setMinDate(minDate);

            // Set max date to today
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(new Date());
            datePicker.setMaxDate(maxDate);

            datePicker.show(activity.getSupportFragmentManager(), "dialog_calendar");
        } else if (id == R.id.btn_cancel) {
            activity.onBackPressed();
        } else if (id == R.id.btn_done) {
            // When validation fails nothing is saved and the screen stays open with its error
            // messages showing.
            if (isFormValid()) {
                savePatientData();
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The six spinner indexes go through Icepick; birthDate, which may be null, is stored as a
        // Serializable under its own key.
        Icepick.saveInstanceState(this, bundle);
        bundle.putSerializable(BUNDLE_BIRTH_DATE, birthDate);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        // Casts the host, so this fragment can only attach to a DemographicsActivity; the
        // reference must be set before onFMHCreateView reads the clone.
        this.activity = (DemographicsActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics_edit_name_dob_title);
    }

    @Override
    public String getFragmentSubject() {
        return "DemographicsEditName";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Save a reference to spinner indexes so they can be restored on screen turn
        if (parent == genderSpinner) {
            genderSelection = position;
        } else if(parent == genderIdentitySpinner) {
            genderIdentitySelection = position;
            // The description layouts are shown or hidden only here, by comparing the position to
            // Other's enum value.
            if( position == GenderIdentityType.Other.getValue() ) {
                tilGenderIdentityDescription.setVisibility(View.VISIBLE);
            } else {
                tilGenderIdentityDescription.setVisibility(View.GONE);
            }
        }else if(parent == sexualOrientationSpinner) {
            sexualOrientationSelection = position;
            if( position == SexualOrientationType.Other.getValue() ) {
                tilSexualOrientationDescription.setVisibility(View.VISIBLE);
            } else {
                tilSexualOrientationDescription.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
