/*
 * Lets the user edit one insurance policy of a patient (company name, address, state, policy and
 * group numbers, effective date and copay) and write the changes back. onFMHCreateView reads the
 * policy position, binds the views and submits a populator request; the sticky populator event
 * then supplies editPolicy on the main thread and, on a fresh start, seeds the fields. After
 * recreation, the saved bundle restores the state list, the spinner selection and the date
 * instead. The spinner and date picker report back through onItemSelected and setDate.
 * savePatientData copies only changed fields into editPolicy, records a change key for each with
 * the activity, and updates the database row.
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
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicInsurancePopulator;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the spinner listener and the date-picker callback so that this same instance receives
 * both the state selections and the picked dates.
 */
public class EditDemographicsInsurancePolicyFragment
    extends BaseEditDemographicsInsuranceFragment
    implements AdapterView.OnItemSelectedListener, DatePickerFragment.SetTheDate {

    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onFMHCreateView, so the
     * two must stay in step; the state list uses the literal key "bundle_stateList".
     */
    private static final String BUNDLE_POLICY_STATE = "bundle_policy_state";
    private static final String BUNDLE_ORIGINAL_POLICY_STATE = "bundle_original_policy_state";
    private static final String BUNDLE_EFFECTIVEDATE = "bundle_effectivedate";

    @BindView(R.id.ed_insurance_name)
    EditTextWithChangeListener edInsuranceName;
    @BindView(R.id.ed_insurance_street_line_1)
    EditTextWithChangeListener edInsuranceStreetLine1;
    @BindView(R.id.ed_insurance_street_line_2)
    EditTextWithChangeListener edInsuranceStreetLine2;
    @BindView(R.id.ed_insurance_city)
    EditTextWithChangeListener edInsuranceCity;
    @BindView(R.id.spinner_insurance_state)
    OpenNotificationSpinner spinnerInsuranceState;
    /**
     * Index into stateList of the chosen state, which starts at 0 and is kept current by
     * onItemSelected.
     */
    private int insuranceStateSelection;
    /**
     * The selection captured once setup resolves the policy's state; savePatientData writes a
     * state only when the current selection differs from it.
     */
    private int originalInsuranceState;
    /**
     * Also backs the spinner adapter, so spinner positions and list indexes always match.
     */
    private ArrayList<String> stateList;
    @BindView(R.id.til_insurance_zip)
    TextInputLayout tilInsuranceZip;
    @BindView(R.id.ed_insurance_zip)
    EditTextWithChangeListener edInsuranceZip;
    @BindView(R.id.ed_insurance_policy_num)
    EditTextWithChangeListener edPolicyNumber;
    @BindView(R.id.ed_insurance_group_num)
    EditTextWithChangeListener edGroupNumber;
    @BindView(R.id.ed_insurance_effective_date)
    EditTextWithChangeListener edEffectiveDate;
    @BindView(R.id.ed_insurance_copay)
    EditTextWithChangeListener edCopay;

    /**
     * Null means no date is set; the effective date field shows this value formatted with the UTC
     * format.
     */
    private Date effectiveDate;

    /**
     * The position is read back in onFMHCreateView; savePatientData treats 1 as primary, 2 as
     * secondary and any other value as tertiary.
     */
    public static EditDemographicsInsurancePolicyFragment create(final int position) {
        EditDemographicsInsurancePolicyFragment fragment = new EditDemographicsInsurancePolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs editPolicy to be set, so it runs only from the populator event. Each field is seeded
     * with setOriginalText and skipped when its value is null, so those fields stay empty.
     */
    private void doFirstTimeSetup() {
        stateList = new ArrayList<>(activity.getInternationalOptions().getStates());
        if (editPolicy.getName() != null) edInsuranceName.setOriginalText(editPolicy.getName());
        if (editPolicy.getAddress() != null) {
            Address address = editPolicy.getAddress();
            if (address.getState() != null && address.getState().getNameString() != null) {
                // indexOf returns -1 for a name not in the list, and Math.max clamps that to 0, so
                // an unknown state selects the first entry.
                insuranceStateSelection = Math.max(0, stateList.indexOf(address.getState().getNameString()));
            }
            if (address.getLine1() != null) edInsuranceStreetLine1.setOriginalText(address.getLine1());
            if (address.getLine2() != null) edInsuranceStreetLine2.setOriginalText(address.getLine2());
            if (address.getCity() != null) edInsuranceCity.setOriginalText(address.getCity());
            if (address.getZipCode() != null) edInsuranceZip.setOriginalText(address.getZipCode());
        }
        if (editPolicy.getSubscriberNumber() != null)
            edPolicyNumber.setOriginalText(editPolicy.getSubscriberNumber());
        if (editPolicy.getGroupNumber() != null)
            edGroupNumber.setOriginalText(editPolicy.getGroupNumber());
        // Dates at the very beginning of the calendar are placeholders, not real effective dates
        if (editPolicy.getEffectiveDate() != null && editPolicy.getEffectiveDate().getTime() > Constants.MIN_DATE) {
            effectiveDate = editPolicy.getEffectiveDate();
            edEffectiveDate.setOriginalText(ResourceHelpers.dateToStringWithUtcFormat(effectiveDate));
        }
        // Only a positive copay is shown; a zero copay leaves the field empty, matching how
        // savePatientData stores an emptied field as 0.0.
        if (editPolicy.getCoPay() > 0) {
            // For example, a copay of 25 is shown as "25.00" and 12.5 as "12.50".
            NumberFormat nmbrFormat = new DecimalFormat("0.00");
            edCopay.setOriginalText(nmbrFormat.format(editPolicy.getCoPay()));
        }
        // Taken after the policy's state has been resolved, so any later difference can only come
        // from the user.
        originalInsuranceState = insuranceStateSelection;
        setupAdapter();
    }

    /**
     * Needs stateList to be non-null; the selection is applied after the adapter so the index
     * refers to the new items.
     */
    private void setupAdapter() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
            R.layout.single_text_view_match_parent, stateList);
        spinnerInsuranceState.setAdapter(adapter);
        spinnerInsuranceState.setSelection(insuranceStateSelection);
    }

    @Override
    public Calendar getDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(effectiveDate == null ? new Date() : effectiveDate);
        return calendar;
    }

    @Override
    public String getFragmentSubject() {
        return "DemographicsEditPolicyInformation";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics_edit_basic_insurance_title);
    }

    @Override
    protected boolean isFormValid() {
        boolean valid = true;
        if (!Strings.isNullOrEmpty(edInsuranceZip.getText().toString()) && !isZipValid(edInsuranceZip.getText().toString())) {
            valid = false;
            activity.invalidate(tilInsuranceZip, getString(R.string.demographics_us_zip_error));
        } else {
            activity.validate(tilInsuranceZip);
        }
        if (!valid) {
            DemographicsActivity.closeKeyboard(getActivity(), edInsuranceName);
        }
        return valid;
    }

    /**
     * Opens a clearable picker limited to 1 January 1900 through today (month 0 is January); the
     * result comes back through setDate. Clicks from any other view go to the superclass.
     */
    @Override
    @OnClick(R.id.ed_insurance_effective_date)
    public void onClick(View v) {
        if (v.getId() == R.id.ed_insurance_effective_date) {
            AdjustableDatePickerDialog dialog = new AdjustableDatePickerDialog();
            dialog.setClearable(true);
            Calendar calendar = Calendar.getInstance();
            calendar.set(1900, 0, 1);
            dialog.setMinDate(calendar);
            Calendar utilCalendar = Calendar.getInstance();
            utilCalendar.setTime(new Date());
            dialog.setMaxDate(utilCalendar);
            dialog.show(activity.getSupportFragmentManager(), "dialog_calendar");
        } else {
            super.onClick(v);
        }
    }

    /**
     * Being sticky, the event is delivered even when posted before this fragment subscribed, and
     * removing it stops it being delivered again. The fields are seeded only when the request's
     * flag is set; onFMHCreateView creates the request with savedInstanceState == null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DemographicInsurancePopulator event) {
        if (event.isSuccessful()) {
            SessionState.getEventBus().removeStickyEvent(event);
            editPolicy = event.getCache();
            if (event.getParameter().getParameterObject()) {
                doFirstTimeSetup();
            }
        } else {
            handlePopulatorError(event);
        }
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Without arguments the position is unknown, so no view is built.
        if (getArguments() == null) {
            return null;
        }
        editPosition = getArguments().getInt("arg_position");
        View view = inflater.inflate(R.layout.fragment_demographics_edit_insurance_policy, container, false);
        // Binding must come first, because the populator result and the restore branch below both
        // touch the bound views.
        ButterKnife.bind(this, view);
        SessionState.requestProcessor.acceptRequest(DemographicInsurancePopulator.createPopulator(activity.getPatientClone(),
            editPosition, savedInstanceState == null));
        spinnerInsuranceState.setOnItemSelectedListener(this);
        // On recreation the date text is set again from the saved date, and the adapter is rebuilt
        // from the saved list, since doFirstTimeSetup will not run.
        if (savedInstanceState != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            stateList = savedInstanceState.getStringArrayList("bundle_stateList");
            insuranceStateSelection = savedInstanceState.getInt(BUNDLE_POLICY_STATE);
            originalInsuranceState = savedInstanceState.getInt(BUNDLE_ORIGINAL_POLICY_STATE);
            effectiveDate = (Date)savedInstanceState.getSerializable(BUNDLE_EFFECTIVEDATE);
            if (effectiveDate != null) {
                edEffectiveDate.setText(ResourceHelpers.dateToStringWithUtcFormat(effectiveDate));
            }
            setupAdapter();
        }
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores only the position; the state name is looked up from the spinner when saving.
        insuranceStateSelection = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the list and both selection indexes so that the original-versus-current comparison
        // still holds after recreation.
        outState.putStringArrayList("bundle_stateList", stateList);
        outState.putInt(BUNDLE_POLICY_STATE, insuranceStateSelection);
        outState.putInt(BUNDLE_ORIGINAL_POLICY_STATE, originalInsuranceState);
        outState.putSerializable(BUNDLE_EFFECTIVEDATE, effectiveDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void savePatientData() {
        String primaryInfo, name;
        if (editPosition == 1) {
            primaryInfo = "PrimaryPolicyInformation";
            name = "PrimaryPolicyCompany";
        } else if (editPosition == 2) {
            primaryInfo = "SecondaryPolicyInformation";
            name = "SecondaryPolicyCompany";
        } else {
            primaryInfo = "TertiaryPolicyInformation";
            name = "TertiaryPolicyCompany";
        }
        if (edInsuranceName.hasTextChanged()) {
            activity.addInsuranceChange(primaryInfo);
            editPolicy.setName(edInsuranceName.getText().toString().trim());
        }
        // A missing address or state is created so the setters below have a target; both are
        // reattached to the policy even when nothing changed.
        Address address = editPolicy.getAddress();
        if (address == null) {
            address = new Address();
        }
        if (edInsuranceStreetLine1.hasTextChanged()) {
            activity.addInsuranceChange(editPosition == 2 ? name : primaryInfo);
            address.setLine1(edInsuranceStreetLine1.getText().toString().trim());
        }
        if (edInsuranceStreetLine2.hasTextChanged()) {
            activity.addInsuranceChange(editPosition == 2 ? name : primaryInfo);
            address.setLine2(edInsuranceStreetLine2.getText().toString().trim());
        }
        if (edInsuranceCity.hasTextChanged()) {
            activity.addInsuranceChange(editPosition == 2 ? name : primaryInfo);
            address.setCity(edInsuranceCity.getText().toString().trim());
        }
        if (edInsuranceZip.hasTextChanged()) {
            activity.addInsuranceChange(name);
            address.setZipCode(edInsuranceZip.getText().toString().trim());
        }
        State state = address.getState();
        if (state == null) {
            state = new State();
        }
        if (insuranceStateSelection != originalInsuranceState) {
            // The state name is read from the spinner's adapter at the selected index.
            createState(state, (String)spinnerInsuranceState.getItemAtPosition(insuranceStateSelection),
                editPosition == 2 ? name : primaryInfo);
        }
        address.setState(state);
        editPolicy.setAddress(address);
        if (edPolicyNumber.hasTextChanged()) {
            activity.addInsuranceChange(primaryInfo);
            editPolicy.setSubscriberNumber(edPolicyNumber.getText().toString().trim());
        }
        if (edGroupNumber.hasTextChanged()) {
            activity.addInsuranceChange(primaryInfo);
            editPolicy.setGroupNumber(edGroupNumber.getText().toString().trim());
        }
        // The effective date records an empty change key and may store null when the user cleared
        // the picker.
        if (edEffectiveDate.hasTextChanged()) {
            activity.addInsuranceChange("");
            editPolicy.setEffectiveDate(effectiveDate);
        }
        if (edCopay.hasTextChanged()) {
            activity.addInsuranceChange("");
            // An emptied copay is stored as 0.0; non-empty text is parsed with Double.parseDouble.
            if (Strings.isNullOrEmpty(edCopay.getText().toString())) {
                editPolicy.setCoPay(0.0);
            } else {
                editPolicy.setCoPay(Double.parseDouble(edCopay.getText().toString()));
            }
        }
        // A failed update goes to the shared SQL handler, and the edits stay on the in-memory
        // editPolicy.
        try {
            DatabaseUtil.updateObject(BaseInsurancePolicy.class, editPolicy);
        } catch (SQLException ex) {
            SQLExceptionHandler.handleSQLException(ex, activity);
        }
    }

    @Override
    public void setDate(Date date) {
        effectiveDate = date;
        edEffectiveDate.setText(date != null ? ResourceHelpers.dateToStringWithUtcFormat(date) : "");
    }
}
