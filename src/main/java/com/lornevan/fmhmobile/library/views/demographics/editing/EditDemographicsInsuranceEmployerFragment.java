/*
 * Edits the employer name and address of one insurance policy on the patient being edited.
 * onFMHCreateView reads the policy position, binds the views and submits a populator request. The
 * sticky populator event puts the policy into editPolicy and, when its parameter flag is set,
 * fills the fields and state spinner through doFirstTimeSetup. After recreation, the state list
 * and spinner positions come from the saved bundle instead. isFormValid checks the zip, and
 * savePatientData records a change name for each edited field, copies the values into the policy's
 * address and writes the policy to the database.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicInsurancePopulator;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also listens to its own state spinner, so the chosen position is always held in
 * employerStateSelection.
 */
public class EditDemographicsInsuranceEmployerFragment extends BaseEditDemographicsInsuranceFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys for the current and original spinner positions; the state list is saved under a
     * literal key in onSaveInstanceState.
     */
    private static final String BUNDLE_EMPLOYER_STATE = "bundle_employer_state";

    private static final String BUNDLE_ORIGINAL_EMPLOYER_STATE = "bundle_original_employer_state";

    @BindView(R.id.ed_employer_name)

    EditTextWithChangeListener edEmployerName;

    @BindView(R.id.ed_employer_street_line_1)

    EditTextWithChangeListener edEmployerStreetLine1;

    @BindView(R.id.ed_employer_street_line_2)

    EditTextWithChangeListener edEmployerStreetLine2;

    @BindView(R.id.ed_employer_city)

    EditTextWithChangeListener edEmployerCity;

    @BindView(R.id.spinner_employer_state)

    OpenNotificationSpinner spinnerEmployerState;

    @BindView(R.id.til_employer_Zip)

    TextInputLayout tilEmployerZip;

    @BindView(R.id.ed_employer_zip)

    EditTextWithChangeListener edEmployerZip;

    /**
     * Names shown in the state spinner; employerStateSelection and originalEmployerState are
     * indexes into this list.
     */
    private ArrayList<String> stateList;

    /**
     * Current spinner position, kept up to date by onItemSelected; it stays 0 when the address has
     * no matching state.
     */
    private int employerStateSelection;

    /**
     * Position at load time; savePatientData writes a new state only when the selection differs
     * from this.
     */
    private int originalEmployerState;

    /**
     * The position picks the policy in savePatientData: 1 is primary, 2 is secondary, and any
     * other value is treated as tertiary.
     */
    public static EditDemographicsInsuranceEmployerFragment create(int editPosition) {
        EditDemographicsInsuranceEmployerFragment fragment = new EditDemographicsInsuranceEmployerFragment();

        Bundle args = new Bundle();
        // The key must match the one read in onFMHCreateView.
        args.putInt("arg_position", editPosition);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fills each field only when its source value is non-null, so missing values leave the field
     * as inflated.
     */
    private void doFirstTimeSetup() {
        // Copies the activity's states into a new list, which also becomes the list saved in the
        // bundle.
        stateList = new ArrayList<>(activity.getInternationalOptions().getStates());

        if (editPolicy.getEmployer() != null) {
            edEmployerName.setOriginalText(editPolicy.getEmployer());
        }

        if (editPolicy.getEmployerAddress() != null) {
            Address address = editPolicy.getEmployerAddress();

            // Setup state spinner
            if (address.getState() != null && address.getState().getNameString() != null) {
                // indexOf gives -1 for a name not in the list, and Math.max turns that into 0, so
                // an unknown state selects the first entry.
                employerStateSelection = Math.max(0, stateList.indexOf(address.getState().getNameString()));
            }

            if (address.getLine1() != null) {
                edEmployerStreetLine1.setOriginalText(address.getLine1());
            }

            if (address.getLine2() != null) {
                edEmployerStreetLine2.setOriginalText(address.getLine2());
            }

            if (address.getCity() != null) {
                edEmployerCity.setOriginalText(address.getCity());
            }

            if (address.getZipCode() != null) {
                edEmployerZip.setOriginalText(address.getZipCode());
            }

            // Set only when an address exists. Without an address both positions stay 0, so a
            // state is saved only if the user moves the spinner off entry 0.
            originalEmployerState = employerStateSelection;
        }

        // Runs after stateList is filled, because the adapter wraps that list.
        setupAdapter();
    }

    private void setupAdapter() {
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.single_text_view_match_parent, stateList);
        spinnerEmployerState.setAdapter(stateAdapter);
        spinnerEmployerState.setSelection(employerStateSelection);
    }

    @Override
    public String getFragmentSubject() {
        return "DemographicsEditPolicyEmployer";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics_edit_insurance_employer_title);
    }

    @Override
    public boolean isFormValid() {
        boolean formValid = true;

        // An empty zip is accepted; only a non-empty value must pass isZipValid, and a failure
        // puts the error on tilEmployerZip.
        if (!Strings.isNullOrEmpty(edEmployerZip.getText().toString()) && !isZipValid(edEmployerZip.getText().toString())) {
            activity.invalidate(tilEmployerZip, getString(R.string.demographics_us_zip_error));
            formValid = false;
        } else {
            activity.validate(tilEmployerZip);
        }

        if (!formValid) {
            // Hides the keyboard so the error shown on the form is visible.
            DemographicsActivity.closeKeyboard(getActivity(), edEmployerName);
        }

        return formValid;
    }


    /**
     * The subscription is sticky, so an event posted before this fragment registers is still
     * delivered. Removing it after success stops it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DemographicInsurancePopulator evt) {
        if (evt.isSuccessful()) {
            SessionState.getEventBus().removeStickyEvent(evt);
            editPolicy = evt.getCache();
            // The flag comes from the request made in onFMHCreateView, which passes whether there
            // was no saved state; after recreation the fields are not refilled from the policy.
            if (evt.getParameter().getParameterObject()) {
                doFirstTimeSetup();
            }
        } else {
            handlePopulatorError(evt);
        }
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Without arguments there is no position to edit, so no view is made.
        if (getArguments() == null) {
            return null;
        }

        editPosition = getArguments().getInt("arg_position");

        View v = inflater.inflate(R.layout.fragment_demographics_edit_insurance_employer, parent, false);
        ButterKnife.bind(this, v);

        // The populator works on the activity's patient clone; its result arrives in
        // onEventMainThread.
        SessionState.requestProcessor.acceptRequest(DemographicInsurancePopulator.createPopulator(activity.getPatientClone(), editPosition, savedInstanceState == null));

        spinnerEmployerState.setOnItemSelectedListener(this);

        // After recreation, the spinner is rebuilt from the saved list and positions rather than
        // from the policy.
        if (savedInstanceState != null) {
            // Leaves the keyboard as it was instead of changing it on recreation.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

            stateList = savedInstanceState.getStringArrayList("bundle_stateList");
            employerStateSelection = savedInstanceState.getInt(BUNDLE_EMPLOYER_STATE);
            originalEmployerState = savedInstanceState.getInt(BUNDLE_ORIGINAL_EMPLOYER_STATE);

            setupAdapter();
        }

        return v;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        employerStateSelection = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Nothing to do
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("bundle_stateList", stateList);
        outState.putInt(BUNDLE_EMPLOYER_STATE, employerStateSelection);
        outState.putInt(BUNDLE_ORIGINAL_EMPLOYER_STATE, originalEmployerState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void savePatientData() {
        // Change names depend on the position and the field. For example, at position 2 a name
        // edit records "SecondaryPolicyInformation", while a street edit records
        // "SecondaryInsuranceEmployer". stateField is set in every branch.
        String fieldName = null, addressField = null, stateField;

        if (editPosition == 1) {
            fieldName = "PrimaryPolicyInformation";
            addressField = "PrimaryInsuranceEmployer";
            stateField = "PrimaryInsuranceEmployer";
        } else if (editPosition == 2) {
            fieldName = "SecondaryPolicyInformation";
            addressField = "SecondaryInsuranceEmployer";
            stateField = "SecondaryInsuranceEmployer";
        } else {
            fieldName = "TertiaryPolicyInformation";
            addressField = "TertiaryInsuranceEmployer";
            stateField = "TertiaryInsuranceEmployer";
        }

        if (edEmployerName.hasTextChanged()) {
            if (editPosition == 1) {
                // For the primary policy, a name change is recorded under the employer name rather
                // than the policy information name.
                fieldName = "PrimaryInsuranceEmployer";
            }

            activity.addInsuranceChange(fieldName);
            editPolicy.setEmployer(edEmployerName.getText().toString().trim());
        }

        Address address = editPolicy.getEmployerAddress();

        // A policy without an address gets a new one, so saving always attaches an address.
        if (address == null) {
            address = new Address();
        }

        if (edEmployerStreetLine1.hasTextChanged()) {
            // For the tertiary policy, street edits are recorded under the policy information name
            // rather than addressField.
            if (editPosition == 3) {
                fieldName = "TertiaryPolicyInformation";
            } else {
                fieldName = addressField;
            }

            activity.addInsuranceChange(fieldName);
            address.setLine1(edEmployerStreetLine1.getText().toString().trim());
        }

        if (edEmployerStreetLine2.hasTextChanged()) {
            if (editPosition == 3) {
                fieldName = "TertiaryPolicyInformation";
            } else {
                fieldName = addressField;
            }

            activity.addInsuranceChange(fieldName);
            address.setLine2(edEmployerStreetLine2.getText().toString().trim());
        }

        // City and zip edits always use addressField, whatever the position.
        if (edEmployerCity.hasTextChanged()) {
            activity.addInsuranceChange(addressField);
            address.setCity(edEmployerCity.getText().toString().trim());
        }

        if (edEmployerZip.hasTextChanged()) {
            activity.addInsuranceChange(addressField);
            address.setZipCode(edEmployerZip.getText().toString().trim());
        }

        State state = address.getState();
        // A missing state is replaced by a new State, which is attached even when the spinner did
        // not change.
        if (state == null) {
            state = new State();
        }

        // The text is read from the spinner at the saved position; createState fills the State and
        // records the change under stateField.
        if (employerStateSelection != originalEmployerState) {
            String stateString = (String) spinnerEmployerState.getItemAtPosition(employerStateSelection);
            createState(state, stateString, stateField);
        }

        address.setState(state);

        editPolicy.setEmployerAddress(address);

        // Writes the whole policy; an SQLException goes to the shared handler instead of
        // propagating.
        try {
            DatabaseUtil.updateObject(BaseInsurancePolicy.class, editPolicy);
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, activity);
        }
    }
}
