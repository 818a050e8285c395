/*
 * Edits three phone numbers, each with its own country spinner, for one contact in the patient
 * clone held by DemographicsActivity. On first creation the numbers are read from the clone, their
 * text is set as each field's original text, and each number's ISO code is mapped to a spinner
 * position. After recreation, the positions come from the saved bundle instead. onItemSelected
 * keeps selections in step with the spinners, and Done validates all three fields before
 * savePatientData writes back only what changed. Both position arrays use index 0 for home, 1 for
 * work and 2 for cell, matching the arrays built in onFMHCreateView.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem;
import com.lornevan.fmhmobile.library.utility.PhoneUtil;
import com.lornevan.fmhmobile.library.views.demographics.ContactInformationFragment;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

/**
 * Edits the home, work and cell phones of the emergency contact or the responsible party, each
 * with its country, on the activity's patient clone. The "type" argument selects the contact, as
 * in ContactInformationFragment. The views and onClick are bound by the ButterKnife binding.
 */
public class EditDemographicsContactFragment extends BaseEditContactFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Set by create and read back in onFMHCreateView, so the chosen contact survives recreation
     * through the fragment arguments.
     */
    private static final String ARG_TYPE = "type";
    /**
     * Both arrays go into the saved state so that, after a rotation, savePatientData still
     * compares the current countries against the first-shown ones.
     */
    private static final String BUNDLE_SELECTIONS = "bundle_selections";
    private static final String BUNDLE_ORIGINAL_SELECTIONS = "bundle_original_selections";

    @BindView(R.id.ed_homePhone)
    EditTextWithChangeListener edHomePhone;
    @BindView(R.id.ed_workPhone)
    EditTextWithChangeListener edWorkPhone;
    @BindView(R.id.ed_cellPhone)
    EditTextWithChangeListener edCellPhone;
    @BindView(R.id.spinner_homephone)
    OpenNotificationSpinner spinnerHome;
    @BindView(R.id.spinner_workphone)
    OpenNotificationSpinner spinnerWork;
    @BindView(R.id.spinner_cellphone)
    OpenNotificationSpinner spinnerCell;

    /**
     * These layouts are not annotated for binding, so onFMHCreateView looks them up; isPhoneValid
     * sets or clears their error through the activity.
     */
    private TextInputLayout tilHome;
    private TextInputLayout tilWork;
    private TextInputLayout tilCell;

    /**
     * The value is compared only against EMERGENCY_CONTACT, so any other value selects the
     * responsible party.
     */
    private int type;
    // Home, work and cell country positions, now and as first shown.
    private int[] selections = new int[3];
    private int[] originalSelections = new int[3];

    /**
     * Build the fragment through this method; onFMHCreateView reads the argument without a null
     * check on getArguments().
     */
    public static EditDemographicsContactFragment create(int type) {
        EditDemographicsContactFragment fragment = new EditDemographicsContactFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private DemographicsActivity demographicsActivity() {
        return (DemographicsActivity) activity;
    }

    /**
     * This can return null when the patient has no information for that contact, and both callers
     * check for it.
     */
    private PersonContactInformation contactInformation(Patient patient) {
        return type == ContactInformationFragment.EMERGENCY_CONTACT
                ? patient.getEmergencyContactInformation()
                : patient.getResponsiblePartyContactInformation();
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt(ARG_TYPE);
        // The views are bound by MainFragment once this returns, so they are read from the root here.
        View root = inflater.inflate(R.layout.fragment_demographics_edit_contact_info, container, false);
        EditTextWithChangeListener[] phones = {root.findViewById(R.id.ed_homePhone), root.findViewById(R.id.ed_workPhone), root.findViewById(R.id.ed_cellPhone)};
        tilHome = root.findViewById(R.id.til_homePhone);
        tilWork = root.findViewById(R.id.til_workPhone);
        tilCell = root.findViewById(R.id.til_cellPhone);
        OpenNotificationSpinner[] spinners = {root.findViewById(R.id.spinner_homephone), root.findViewById(R.id.spinner_workphone), root.findViewById(R.id.spinner_cellphone)};

        if (savedInstanceState == null) {
            // Only a fresh start reads the clone; a restored fragment keeps its saved positions
            // instead.
            PersonContactInformation info = contactInformation(demographicsActivity().getPatientClone());
            if (info != null) {
                TelephoneNumber[] numbers = {info.getHomeTelephoneNumber(), info.getWorkTelephoneNumber(), info.getCellularTelephoneNumber()};
                for (int i = 0; i < numbers.length; i++) {
                    // A null or empty number leaves its field without original text and its
                    // position at 0.
                    if (numbers[i] != null && !TextUtils.isEmpty(numbers[i].toString())) {
                        phones[i].setOriginalText(numbers[i].toString());
                        // This probe item carries only the number's ISO code, and indexOf matches
                        // it through TelephoneSpinnerItem's equals.
                        TelephoneSpinnerItem country = TelephoneSpinnerItem.emptyCountry();
                        if (numbers[i].getISOCode() != null) {
                            country.iso2 = numbers[i].getISOCode();
                        }
                        // A country missing from the list falls back to the first entry.
                        selections[i] = Math.max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(country));
                    }
                }
            }
            // A copy is needed here; sharing one array would make every country comparison in
            // savePatientData equal.
            originalSelections = selections.clone();
        } else {
            selections = savedInstanceState.getIntArray(BUNDLE_SELECTIONS);
            originalSelections = savedInstanceState.getIntArray(BUNDLE_ORIGINAL_SELECTIONS);
        }

        for (int i = 0; i < spinners.length; i++) {
            // The listener is matched against the bound spinner fields, and setSelection restores
            // the saved position for each spinner.
            spinners[i].setOnItemSelectedListener(this);
            spinners[i].setAdapter(new TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item, activity.getLayoutInflater(), spinners[i], R.color.greyColor));
            spinners[i].setSelection(selections[i]);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The arrays are written before super, under the same keys that onFMHCreateView reads
        // back.
        bundle.putIntArray(BUNDLE_SELECTIONS, selections);
        bundle.putIntArray(BUNDLE_ORIGINAL_SELECTIONS, originalSelections);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The parent is matched by identity against the bound spinners, and any other parent is
        // ignored.
        if (parent == spinnerHome) {
            selections[0] = position;
        } else if (parent == spinnerWork) {
            selections[1] = position;
        } else if (parent == spinnerCell) {
            selections[2] = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Cancel leaves without writing anything to the clone.
            activity.onBackPressed();
        } else if (id == R.id.btn_done) {
            // The screen stays open until every entered number is valid for its country.
            boolean valid = isPhoneValid(tilHome, edHomePhone, spinnerHome);
            // isPhoneValid runs before the && so every field gets its error shown or cleared. For
            // example, if home is invalid, work and cell are still checked and marked.
            valid = isPhoneValid(tilWork, edWorkPhone, spinnerWork) && valid;
            valid = isPhoneValid(tilCell, edCellPhone, spinnerCell) && valid;
            if (valid) {
                savePatientData();
                activity.onBackPressed();
            } else {
                DemographicsActivity.closeKeyboard(activity, edHomePhone);
            }
        }
    }

    /**
     * An empty number is allowed and clears any earlier error.
     */
    private boolean isPhoneValid(TextInputLayout layout, EditTextWithChangeListener phone, OpenNotificationSpinner spinner) {
        // Trimming means a field holding only spaces counts as empty and passes.
        String number = phone.getText().toString().trim();
        // The selected item is cast to TelephoneSpinnerItem, and its iso2 is the country used for
        // validation.
        if (!number.isEmpty() && !PhoneUtil.validatePhoneNumber(number, ((TelephoneSpinnerItem) spinner.getSelectedItem()).iso2)) {
            demographicsActivity().invalidate(layout, getString(R.string.demographics_phone_error));
            return false;
        }
        demographicsActivity().validate(layout);
        return true;
    }

    /**
     * Writes only the numbers whose text or country changed into the clone, records the change
     * and stores the clone back.
     */
    private void savePatientData() {
        Patient patient = demographicsActivity().getPatientClone();
        PersonContactInformation info = contactInformation(patient);
        // A missing contact block is created and attached to the patient so the setters below have
        // a target.
        if (info == null) {
            info = new PersonContactInformation();
            if (type == ContactInformationFragment.EMERGENCY_CONTACT) {
                patient.setEmergencyContactInformation(info);
            } else {
                patient.setResponsiblePartyContactInformation(info);
            }
        }
        // The same label may be added up to three times in one save, once for each changed field.
        String change = type == ContactInformationFragment.EMERGENCY_CONTACT ? "EmergencyContactPhone" : "ResponsiblePartyPhone";

        // A field is rewritten when its text changed or its country moved. For example, unchanged
        // text with the country moved from position 0 to 5 is parsed again under the new country,
        // while untouched fields keep their stored numbers.
        if (edHomePhone.hasTextChanged() || selections[0] != originalSelections[0]) {
            demographicsActivity().addDemographicChange(change);
            info.setHomeTelephoneNumber(PhoneUtil.parsePhoneNumber(edHomePhone.getText().toString().trim(), (TelephoneSpinnerItem) spinnerHome.getSelectedItem()));
        }
        if (edWorkPhone.hasTextChanged() || selections[1] != originalSelections[1]) {
            demographicsActivity().addDemographicChange(change);
            info.setWorkTelephoneNumber(PhoneUtil.parsePhoneNumber(edWorkPhone.getText().toString().trim(), (TelephoneSpinnerItem) spinnerWork.getSelectedItem()));
        }
        if (edCellPhone.hasTextChanged() || selections[2] != originalSelections[2]) {
            demographicsActivity().addDemographicChange(change);
            info.setCellularTelephoneNumber(PhoneUtil.parsePhoneNumber(edCellPhone.getText().toString().trim(), (TelephoneSpinnerItem) spinnerCell.getSelectedItem()));
        }
        // The edited clone is handed back to the activity.
        demographicsActivity().setPatientClone(patient);
    }
}
