/*
 * Edit screen for a patient's home and work phone numbers, each paired with a country-code
 * spinner. On first creation it fills the fields from the activity's patient clone and works out
 * spinner positions from each stored number's ISO code, keeping those positions as originals.
 * After recreation it restores all positions from the saved bundle. Done validates both numbers,
 * writes back only those that changed into the clone, records the change and goes back. The
 * fragment stays registered on the session event bus while resumed.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem;
import com.lornevan.fmhmobile.library.dialogs.ChangeEmailDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.PhoneUtil;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

public class EditDemographicsContactWithVerificationFragment extends BaseEditContactFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private BlockingProgressBar mProgress;

    private ChangeEmailDialog dialog;
    private static final String DIALOG_EMAIL_TAG = "dialog_change_email";

    private EditTextWithChangeListener edHomePhone;
    private EditTextWithChangeListener edWorkPhone;
    private OpenNotificationSpinner spinnerHome;
    private OpenNotificationSpinner spinnerWork;

    private static final String BUNDLE_HOME_CC = "bundle_home_cc";
    private static final String BUNDLE_WORK_CC = "bundle_work_cc";
    private static final String BUNDLE_ORIGINAL_HOME_CC = "bundle_original_home_cc";
    private static final String BUNDLE_ORIGINAL_WORK_CC = "bundle_original_work_cc";

    /**
     * Current positions in TelephoneSpinnerAdapter.COUNTRY_LIST, updated by onItemSelected; they
     * stay 0 when no number is stored.
     */
    private int homeCCSelection;
    private int workCCSelection;

    /**
     * Positions at load time; savePatientData compares them with the current ones to catch a
     * country change made without editing the digits.
     */
    private int originalHomeCCSelection;
    private int originalWorkCCSelection;

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_demographics_edit_contact_verified, container, false);

        edHomePhone = root.findViewById(R.id.ed_homePhone);
        edWorkPhone = root.findViewById(R.id.ed_workPhone);
        spinnerHome = root.findViewById(R.id.spinner_homephone);
        spinnerWork = root.findViewById(R.id.spinner_workphone);

        mProgress = root.findViewById(R.id.progressBar);

        Button btnCancel = root.findViewById(R.id.btn_cancel);
        Button btnDone = root.findViewById(R.id.btn_done);
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // A null bundle means first creation, so values are read from the clone; otherwise saved
        // positions are used and the user's unsaved choices survive recreation.
        if(savedInstanceState == null) {
            PersonContactInformation contactInfo = activity.getPatientClone().getContactInformation();

            if(contactInfo != null) {

                // The item's iso2 is replaced by the stored number's ISO code, and indexOf then
                // finds the matching country entry.
                TelephoneSpinnerItem disabledCountryItem = TelephoneSpinnerItem.emptyCountry();
                if(contactInfo.getHomeTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getHomeTelephoneNumber().toString())) {
                    String phone = contactInfo.getHomeTelephoneNumber().toString();

                    edHomePhone.setOriginalText(phone);
                    if(contactInfo.getHomeTelephoneNumber().getISOCode() != null) {
                        disabledCountryItem.iso2 = contactInfo.getHomeTelephoneNumber().getISOCode();
                    }
                    // indexOf returns -1 when no entry matches, and Math.max turns that into 0,
                    // the list's first entry; a match at 7 stays 7.
                    homeCCSelection = Math.max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(disabledCountryItem));
                }



                if (contactInfo.getWorkTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getWorkTelephoneNumber().toString())) {
                    String phone = contactInfo.getWorkTelephoneNumber().toString();

                    edWorkPhone.setOriginalText(phone);
                    if(contactInfo.getWorkTelephoneNumber().getISOCode() != null) {
                        disabledCountryItem.iso2 = contactInfo.getWorkTelephoneNumber().getISOCode();
                    }
                    workCCSelection = Math.max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(disabledCountryItem));
                }

                // The originals are copied after both lookups, so a missing number leaves its
                // original and current positions both at 0.
                originalHomeCCSelection = homeCCSelection;
                originalWorkCCSelection = workCCSelection;
            }
        } else {
            // SOFT_INPUT_STATE_UNCHANGED keeps the keyboard in the state it had before recreation.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // An open email dialog survives recreation in the fragment manager, so it is found
            // again by its tag.
            dialog = (ChangeEmailDialog) getActivity().getSupportFragmentManager().findFragmentByTag(DIALOG_EMAIL_TAG);
            homeCCSelection = savedInstanceState.getInt(BUNDLE_HOME_CC);
            workCCSelection = savedInstanceState.getInt(BUNDLE_WORK_CC);

            originalHomeCCSelection = savedInstanceState.getInt(BUNDLE_ORIGINAL_HOME_CC);
            originalWorkCCSelection = savedInstanceState.getInt(BUNDLE_ORIGINAL_WORK_CC);
        }

        // One listener serves both spinners and keeps homeCCSelection and workCCSelection in step
        // with the user's choice.
        spinnerHome.setOnItemSelectedListener(this);
        spinnerWork.setOnItemSelectedListener(this);

        TelephoneSpinnerAdapter homeSpinnerAdapter = new TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item, activity.getLayoutInflater(), spinnerHome, R.color.greyColor);
        TelephoneSpinnerAdapter workSpinnerAdapter = new TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item, activity.getLayoutInflater(), spinnerWork, R.color.greyColor);

        spinnerHome.setAdapter(homeSpinnerAdapter);
        spinnerWork.setAdapter(workSpinnerAdapter);

        // Selection is applied after the adapter is attached, because a spinner with no adapter
        // has no items to select.
        spinnerHome.setSelection(homeCCSelection);
        spinnerWork.setSelection(workCCSelection);

        return root;
    }

    @Override
    public void onFMHResume() {
        // The check prevents a second registration, which EventBus would reject with an exception.
        if(!SessionState.getEventBus().isRegistered(this)) {
            SessionState.register(this);
        }
        super.onFMHResume();
    }

    @Override
    public void onPause() {
        // The session instance is checked before its bus is used, and unregistering happens only
        // when this fragment is actually registered.
        if(SessionState.getInstance() != null && SessionState.getEventBus().isRegistered(this)) {
            SessionState.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // The originals are saved as well; without them, a country change made before recreation
        // would be compared against 0.
        bundle.putInt(BUNDLE_HOME_CC, homeCCSelection);
        bundle.putInt(BUNDLE_WORK_CC, workCCSelection);

        bundle.putInt(BUNDLE_ORIGINAL_HOME_CC, originalHomeCCSelection);
        bundle.putInt(BUNDLE_ORIGINAL_WORK_CC, originalWorkCCSelection);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parent view decides which position is updated, and any other spinner is ignored.
        if(parent == spinnerHome) {
            homeCCSelection = position;
        } else if(parent == spinnerWork) {
            workCCSelection = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_cancel) {
            // Cancel leaves without touching the clone, so edits are discarded.
            activity.onBackPressed();
        } else if(id == R.id.btn_done) {
            // The screen is left only after a valid form is saved; if either number is invalid,
            // the user stays here.
            if(isFormValid()) {
                savePatientData();

                activity.onBackPressed();
            }
        }
    }

    private boolean isFormValid()
    {
        boolean result = true;
        // Both checks always run, so the work number is still checked when the home number has
        // already failed, and once result is false it stays false.
        result = isPhoneNumberValid(edHomePhone, (TelephoneSpinnerItem) spinnerHome.getSelectedItem()) ? result : false;
        result = isPhoneNumberValid(edWorkPhone, (TelephoneSpinnerItem) spinnerWork.getSelectedItem()) ? result : false;

        if(!result) {
            DemographicsActivity.closeKeyboard(getActivity(), edHomePhone);
        }

        return result;
    }

    private void savePatientData() {
        Patient patient = activity.getPatientClone();

        PersonContactInformation contactInfo = patient.getContactInformation();
        // Contact information is created and attached when missing, so the setters below have a
        // target.
        if(contactInfo == null) {
            contactInfo = new PersonContactInformation();
            patient.setContactInformation(contactInfo);
        }
        // A number is rewritten when its text changed or its country position moved; for example,
        // unchanged digits with the spinner moved from 0 to 3 are still saved.
        if(edHomePhone.hasTextChanged() || (homeCCSelection != originalHomeCCSelection))
        {
            activity.addDemographicChange("ContactInformationPhone");
            // The trimmed text and the selected country item are parsed together into the stored
            // number.
            contactInfo.setHomeTelephoneNumber(PhoneUtil.parsePhoneNumber(
                    edHomePhone.getText().toString().trim(), (TelephoneSpinnerItem) spinnerHome.getSelectedItem()));
        }

        if(edWorkPhone.hasTextChanged() || (workCCSelection != originalWorkCCSelection))
        {
            // Home and work use the same change name, so editing either phone records the same
            // entry.
            activity.addDemographicChange("ContactInformationPhone");
            contactInfo.setWorkTelephoneNumber(PhoneUtil.parsePhoneNumber(
                    edWorkPhone.getText().toString().trim(), (TelephoneSpinnerItem) spinnerWork.getSelectedItem()));
        }

        // The edited clone is handed back to the activity, which holds the pending changes.
        activity.setPatientClone(patient);
    }
}
