/*
 * Lets the user edit one of a patient's two contacts: the emergency contact (type 0) or the
 * responsible party (any other type), covering names, relationship and, for the responsible party
 * only, birth date. On first creation it fills the fields from the activity's patient clone and
 * records the starting relationship position. On recreation it restores the selection and birth
 * date from the saved bundle. Spinner and date picker callbacks only update spinnerSelection and
 * birthDate. Done runs savePatientData, which writes changed values into the clone, reports each
 * change to the activity and stores the clone back; cancel just navigates back.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * getDateTime supplies the date a picker starts on, and setDate takes the chosen date, which may
 * be null.
 */
public class EditDemographicsContactNameFragment extends DemographicsActivity.BaseDemographicFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerFragment.SetTheDate {

    /**
     * Values of the "type" argument; every check compares against EMERGENCY, so any other value
     * behaves as RESPONSIBLE.
     */
    private static final int EMERGENCY = 0;
    private static final int RESPONSIBLE = 1;

    private DemographicsActivity activity;
    private int type;
    /**
     * Relationship position at load time; savePatientData writes the relationship only if
     * spinnerSelection differs from it.
     */
    private int originalSpinnerSelection;

    private int spinnerSelection;
    /**
     * Stays null when the stored date is missing or not after Constants.MIN_DATE, and becomes null
     * when setDate gets null.
     */
    private Date birthDate;
    private Unbinder unbinder;

    @BindView(R.id.ed_firstName)
    EditTextWithChangeListener edFirstName;
    @BindView(R.id.ed_lastName)
    EditTextWithChangeListener edLastName;
    @BindView(R.id.spinner_relationship)
    OpenNotificationSpinner spinnerRelationship;
    @BindView(R.id.layout_birthdate)
    TextInputLayout birthdateLayout;
    @BindView(R.id.ed_dob)
    EditTextWithChangeListener edBirthdate;

    /**
     * The type goes into the arguments so it survives the framework recreating the fragment.
     */
    public static EditDemographicsContactNameFragment create(int type){
        EditDemographicsContactNameFragment fragment = new EditDemographicsContactNameFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity context)
    {
        // Throws ClassCastException if the host is not a DemographicsActivity; the field is set
        // before super runs.
        this.activity = (DemographicsActivity) context;
        super.onAttach(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments no view is built, type keeps its default 0, and no binding is made.
        if(getArguments() == null){
            return null;
        }

        type = getArguments().getInt("type");

        View view = inflater.inflate(R.layout.fragment_demographics_edit_contact_name, container, false);
        unbinder = ButterKnife.bind(this, view);

        spinnerRelationship.setOnItemSelectedListener(this);
        // Positions follow RelationshipType.values() order, and the code below uses getValue()
        // directly as a position, so each constant's value must equal its index there.
        MappedArrayAdapter<RelationshipType> relationshipAdapter = new MappedArrayAdapter<>(getActivity(), R.layout.single_text_view_match_parent, Arrays.asList(RelationshipType.values()), new FriendlyNameEnumViewHolder());
        spinnerRelationship.setAdapter(relationshipAdapter);

        if(savedInstanceState == null){
            Patient patient = activity.getPatientClone();
            PersonName personName;
            if(type == EMERGENCY){
                personName = patient.getEmergencyContactName();
                if (patient.getEmergencyContactRelationship() != null) {
                    spinnerSelection = patient.getEmergencyContactRelationship().getValue();
                }else{
                    // With no relationship stored, the first constant in values() is preselected.
                    spinnerSelection = 0;
                }
            }else{
                personName = patient.getResponsiblePartyName();

                if(patient.getResponsiblePartyDateOfBirth()!=null) {
                    // A date at or before Constants.MIN_DATE counts as unset, so the field stays
                    // empty and birthDate stays null.
                    if (patient.getResponsiblePartyDateOfBirth().getTime() > Constants.MIN_DATE) {
                        birthDate = patient.getResponsiblePartyDateOfBirth();
                        edBirthdate.setOriginalText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
                    }
                }
                if (patient.getResponsiblePartyRelationship() != null) {
                    spinnerSelection = patient.getResponsiblePartyRelationship().getValue();
                }else{
                    spinnerSelection = 0;
                }
            }

            if(personName != null){
                edFirstName.setOriginalText(personName.getFirstName());
                edLastName.setOriginalText(personName.getLastName());
            }
            // Baseline for the relationship change check in savePatientData.
            originalSpinnerSelection = spinnerSelection;
        }else{
            // Keeps the keyboard as it was instead of reapplying the window's default on
            // recreation.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            spinnerSelection = savedInstanceState.getInt("spinnerSelection");
            originalSpinnerSelection = savedInstanceState.getInt("originalSpinnerSelection");
            // getSerializable gives null when no birth date was saved, and then the field is left
            // untouched.
            birthDate = (Date) savedInstanceState.getSerializable("birthdate");
            if(birthDate != null){
                edBirthdate.setText(ResourceHelpers.dateToStringWithUtcFormat(birthDate));
            }
        }
        // Hide birthdate field if emergency contact
        if(type == EMERGENCY){
            // Only hidden, not unbound, so edBirthdate stays usable but is never read for
            // emergency contacts.
            birthdateLayout.setVisibility(View.GONE);
        }
        // Any onItemSelected call this causes writes the same position back to spinnerSelection.
        spinnerRelationship.setSelection(spinnerSelection);

        return view;
    }

    @Override
    protected void refreshViews() {
    }

    @Override
    public void onDestroyView() {
        // The check covers the early null return above, where no binding was ever made.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics_edit_name_title);
    }

    @Override
    public String getFragmentSubject() {
        return "DemographicsEditContactName";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All three values are read back in the savedInstanceState branch of onFMHCreateView.
        outState.putInt("spinnerSelection", spinnerSelection);
        outState.putInt("originalSpinnerSelection", originalSpinnerSelection);
        outState.putSerializable("birthdate", birthDate);
        super.onSaveInstanceState(outState);
    }

    private void savePatientData(){
        // Changes go into the activity's clone and are committed through setPatientClone at the
        // end.
        Patient patient = activity.getPatientClone();
        PersonName personToSave;
        String demographicChange;

        if(type == EMERGENCY){
            demographicChange = "EmergencyContactName";

            personToSave = patient.getEmergencyContactName();

            // Example: loaded at position 2, user picks 4, so the constant at position 4 is
            // written; picking 2 again writes nothing.
            if(originalSpinnerSelection != spinnerSelection){
                activity.addDemographicChange("");
                patient.setEmergencyContactRelationship((RelationshipType)spinnerRelationship.getItemAtPosition(spinnerSelection));
            }
        }else{
            demographicChange = "ResponsiblePartyName";

            personToSave = patient.getResponsiblePartyName();

            if(originalSpinnerSelection != spinnerSelection){
                activity.addDemographicChange("");
                patient.setResponsiblePartyRelationship((RelationshipType)spinnerRelationship.getItemAtPosition(spinnerSelection));
            }

            // If the date was cleared through setDate(null), the text becomes empty and null is
            // written as the birth date.
            if(edBirthdate.hasTextChanged()){
                activity.addDemographicChange("");
                patient.setResponsiblePartyDateOfBirth(birthDate);
            }
        }

        // A contact with no name yet gets a new one, attached to the patient for that contact.
        if (personToSave == null) {
            personToSave = new PersonName();
            if (type == EMERGENCY) {
                patient.setEmergencyContactName(personToSave);
            } else {
                patient.setResponsiblePartyName(personToSave);
            }
        }

        // Text is trimmed and blank becomes null, so "  Ann " saves "Ann" and "   " saves null;
        // each changed name field reports the change once.
        if (edFirstName.hasTextChanged()) {
            activity.addDemographicChange(demographicChange);
            String firstNameText = edFirstName.getText().toString().trim();
            personToSave.setFirstName(Strings.isNullOrEmpty(firstNameText) ? null : firstNameText);
        }

        if (edLastName.hasTextChanged()) {
            activity.addDemographicChange(demographicChange);
            String lastNameText = edLastName.getText().toString().trim();
            personToSave.setLastName(Strings.isNullOrEmpty(lastNameText) ? null : lastNameText);
        }

        // Stores the edited clone back in the activity.
        activity.setPatientClone(patient);
    }

    /**
     * The bound ids are wired to this method by the binding class, through a debouncing listener.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_done, R.id.ed_dob})
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            activity.onBackPressed();
        } else if (id == R.id.btn_done) {
            // Saving runs before navigating back, so the activity holds the edits when the
            // fragment leaves.
            savePatientData();

            activity.onBackPressed();
        } else if (id == R.id.ed_dob) {
            Calendar startDate = Calendar.getInstance();
            // Month 0 is January, so the earliest selectable date is 1 January 1900.
            startDate.set(1900, 0, 1);

            Calendar maxDate = Calendar.getInstance();
            // Future dates are blocked by capping the picker at the current moment.
            maxDate.setTime(new Date());

            AdjustableDatePickerDialog datePickerFragment = new AdjustableDatePickerDialog();
            datePickerFragment.setClearable(true);
            datePickerFragment.setMinDate(startDate);
            datePickerFragment.setMaxDate(maxDate);
            FragmentManager fm = activity.getSupportFragmentManager();
            datePickerFragment.show(fm, "dialog_calendar");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position; the patient is not touched until done is pressed.
        spinnerSelection = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public Calendar getDateTime() {
        // The picker opens on the stored birth date, or on today when none is set.
        Calendar cal = Calendar.getInstance();
        if(birthDate != null){
            cal.setTime(birthDate);
        }else{
            cal.setTime(new Date());
        }
        return cal;
    }

    @Override
    public void setDate(Date date) {
        birthDate = date;
        // A null date shows an empty field, which makes hasTextChanged report a change when a date
        // was loaded.
        edBirthdate.setText(date != null ? ResourceHelpers.dateToStringWithUtcFormat(date) : "");
    }
}
