/*
 * Drives the contact-information step of adding a connection: it fills a form (email, phone type
 * and country, US mailing address) from the patient, validates it, and writes it back to the
 * patient held by the master presenter. establishView restores spinner positions and the state
 * list from a Bundle. viewEstablished then registers on the patient event bus and calls
 * setPatientToView to fill the fields and attach the spinner adapters. acceptClicked saves and
 * finishes only when isFormValid passes, while back saves without validating; saveToBundle copies
 * spinner positions into fields before Icepick stores them.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.businessobjects.enums.PhoneType;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerAdapter;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.utility.PhoneUtil;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportDocumentSendFragment;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class ConnectionContactInfoPresenter extends BaseRequestConnectionPresenter<ConnectionContactInfoView> implements AddConnectionTemplateView.Presenter, AdapterView.OnItemSelectedListener {

    /**
     * City names allow only ASCII letters, space, hyphen, apostrophe and period, so "St. Paul"
     * matches and "Paris2" does not.
     */
    private static final Pattern CITY_PATTERN = Pattern.compile("^[a-zA-Z \\-'\\.]+$");
    /**
     * Street lines allow ASCII letters, digits, space, #, hyphen, slash and period; a comma, as in
     * "12 Main St, Apt 3", makes the line fail.
     */
    private static final Pattern STREET_PATTERN =  Pattern.compile("^[a-zA-Z0-9 #\\-\\/\\.]+$");
    /**
     * Holds the Bundle given to establishView; setPatientToView reads from the patient only while
     * this is null or empty, so a recreated screen keeps its restored selections.
     */
    private Bundle savedState = null;
    private Patient patient;
    /**
     * State names shown by the state spinner, saved with Icepick so the same list, and therefore
     * the same indexes, come back after recreation.
     */
    @State
    ArrayList<String> stateList;
    /**
     * Spinner positions for phone type, phone country and state; they are indexes into each
     * adapter's list, not enum or ISO values.
     */
    @State
    int selectedPhoneType, selectedPhoneCountry, selectedState;

    public ConnectionContactInfoPresenter(BaseActivity activity, AddConnectionPresenter masterPresenter, AddConnectionPresenter.OrgConnectionData data, Patient patient) {
        super(activity, masterPresenter, data);
        this.patient = patient;
        // SOFT_INPUT_STATE_UNCHANGED leaves the keyboard as it was when this step opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    private void clearError(TextInputLayout text) {
        text.setError(null);
        text.setErrorEnabled(false);
    }

    /**
     * Undoes setSpinnerError: clears the error on the spinner's selected view and hides the text
     * line below it.
     */
    private void clearSpinnerError(Spinner spinner, TextView errorText) {
        ((TextView) spinner.getSelectedView()).setError(null);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Checks each field in turn and keeps going after a failure, so every bad field shows its
     * error at once. Because setError requests focus, the last failing text field ends up focused.
     * Returns true only if no check failed.
     */
    private boolean isFormValid() {
        boolean valid = true;

        // The postal code rule and the state label come from the United States options, matching
        // the country that savePatientToPresenter always writes.
        InternationalOptionsResult internationalOptionsResult = DemographicsActivity.getInternationalOptionsForCountry(CountryType.United_States.toString());

        // Zip code
        String zipString = baseView.edZip.getText().toString();
        // An empty zip gets the required-field error; a non-empty zip that does not match the
        // country's postal regex gets the US-format error.
        Pattern pattern = Pattern.compile(internationalOptionsResult.getPostalCodeRegex());
        if (Strings.isNullOrEmpty(zipString)) {
            setError(baseView.tilZip, R.string.demographics_zip_error);
            valid = false;
        } else if (!pattern.matcher(zipString).matches()) {
            setError(baseView.tilZip, R.string.demographics_us_zip_error);
            valid = false;
        } else {
            clearError(baseView.tilZip);
        }

        // State Address Form
        if (baseView.stateSpinner.getSelectedItem().equals("Unknown")) {
            String state = activity.getString(internationalOptionsResult.getMyInfoScreenResourceIds().getStateLabel());
            String error = activity.getString(R.string.demographics_state_error, state);
            setSpinnerError(baseView.stateSpinner, baseView.tvStateError, error);
            valid = false;
        } else {
            clearSpinnerError(baseView.stateSpinner, baseView.tvStateError);
        }

        // City Name Form
        String cityName = baseView.edCity.getText().toString();
        if (Strings.isNullOrEmpty(cityName)) {
            setError(baseView.tilCity, R.string.demographics_city_error);
            valid = false;
        } else if (!CITY_PATTERN.matcher(cityName).matches()) {
            setError(baseView.tilCity, R.string.conn_req_err_city);
            valid = false;
        } else if (cityName.length() > 38) {
            setError(baseView.tilCity, R.string.conn_req_err_city_length);
            valid = false;
        } else clearError(baseView.tilCity);
        // Address Form
        boolean addrIsValid = true;
        String address1 = baseView.edStreet1.getText().toString();
        String address2 = baseView.edStreet2.getText().toString();
        if (Strings.isNullOrEmpty(address1)) {
            setError(baseView.tilStreet1, R.string.demographics_address_error);
            valid = false;
            addrIsValid = false;
        } else if (!STREET_PATTERN.matcher(address1).matches()) {
            setError(baseView.tilStreet1, R.string.conn_req_err_street);
            valid = false;
            addrIsValid = false;
        } else clearError(baseView.tilStreet1);

        if (!Strings.isNullOrEmpty(address2) && !STREET_PATTERN.matcher(address2).matches()) {
            setError(baseView.tilStreet2, R.string.conn_req_err_street);
            valid = false;
        } else if (addrIsValid && address1.length() + address2.length() > 60) {
            setError(baseView.tilStreet1, R.string.conn_req_err_street_length);
            setError(baseView.tilStreet2, R.string.conn_req_err_street_length);
            valid = false;
        } else {
            clearError(baseView.tilStreet2);
        }

        // Phone Type Form
        String phone = baseView.edPhone.getText().toString();
        // A phone type of None is an error only when a number was typed; with an empty number,
        // None is accepted.
        if (baseView.phoneTypeSpinner.getSelectedItem().equals(PhoneType.None)) {
            if (!Strings.isNullOrEmpty(phone)) {
                setSpinnerError(baseView.phoneTypeSpinner, baseView.tvPhoneTypeError, activity.getString(R.string.conn_req_err_phone_type));
                valid = false;
            } else clearSpinnerError(baseView.phoneTypeSpinner, baseView.tvPhoneTypeError);
        } else clearSpinnerError(baseView.phoneTypeSpinner, baseView.tvPhoneTypeError);

        TelephoneSpinnerItem phoneSpinnerItem = (TelephoneSpinnerItem) baseView.phoneCountrySpinner.getSelectedItem();

        // An empty number is allowed; otherwise it must validate against the ISO code of the
        // selected country item.
        if (!Strings.isNullOrEmpty(phone) && !PhoneUtil.validatePhoneNumber(phone, phoneSpinnerItem.iso2)) {
            setError(baseView.tilPhone, R.string.demographics_phone_error);
            valid = false;
        } else clearError(baseView.tilPhone);

        // Email Form
        String email = baseView.edEmail.getText().toString();
        // Email is optional and is checked with the export screen's shared pattern only when
        // filled in.
        if (!Strings.isNullOrEmpty(email) && !ExportDocumentSendFragment.EMAIL_PATTERN.matcher(email).matches()) {
            setError(baseView.tilEmail, R.string.conn_req_err_email);
            valid = false;
        } else clearError(baseView.tilEmail);

        return valid;
    }

    /**
     * Copies the form into the patient's contact information, creating the contact, address and
     * state objects when missing, then hands the patient to the master presenter. Back also calls
     * this without validation, so values are stored as typed.
     */
    private void savePatientToPresenter() {
        PersonContactInformation contactInformation = patient.getContactInformation();

        if (contactInformation == null)
            contactInformation = new PersonContactInformation();

        contactInformation.setEmailAddress(baseView.edEmail.getText().toString());

        PhoneType phoneType = (PhoneType) baseView.phoneTypeSpinner.getSelectedItem();
        contactInformation.setPrimaryPhone(phoneType);

        // The trimmed number is parsed against the selected country and stored only under the
        // chosen type; for None no number field is set, and numbers stored under other types stay
        // as they were.
        TelephoneNumber telephoneNumber = PhoneUtil.parsePhoneNumber(baseView.edPhone.getText().toString().trim(), (TelephoneSpinnerItem) baseView.phoneCountrySpinner.getSelectedItem());

        switch (phoneType) {
            case Home:
                contactInformation.setHomeTelephoneNumber(telephoneNumber);
                break;
            case Work:
                contactInformation.setWorkTelephoneNumber(telephoneNumber);
                break;
            case Cellular:
                contactInformation.setCellularTelephoneNumber(telephoneNumber);
                break;
        }

        Address address = contactInformation.getMailingAddress();
        if (address == null)
            address = new Address();

        // The mailing address country is always set to the United States, whatever it held before.
        CountryType countryType = CountryType.United_States;
        address.setCountry(countryType);
        address.setLine1(baseView.edStreet1.getText().toString());
        address.setLine2(baseView.edStreet2.getText().toString());
        address.setCity(baseView.edCity.getText().toString());
        address.setZipCode(baseView.edZip.getText().toString());

        com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State state = address.getState();
        if (state == null)
            state = new com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State();

        // The state is stored by its display name, which setPatientToView later matches back to a
        // position with indexOf.
        state.setNameString((String) baseView.stateSpinner.getSelectedItem());
        state.setCountryName(countryType);
        address.setState(state);
        contactInformation.setMailingAddress(address);

        patient.setContactInformation(contactInformation);
        masterPresenter.setPatient(patient, false);
    }

    /**
     * Shows the message and moves focus to the layout, so when several fields fail, the one
     * checked last in isFormValid takes focus.
     */
    private void setError(TextInputLayout til, @StringRes int errorTextRes) {
        til.setError(activity.getString(errorTextRes));
        til.setErrorEnabled(true);
        til.requestFocus();
    }

    private void setPatientToView() {
        // Only a fresh start reads from the patient; after recreation the restored @State fields
        // drive the spinners and the text fields are not refilled here.
        if (savedState == null || savedState.isEmpty()) {
            CountryType isoCode = CountryType.United_States;
            InternationalOptionsResult internationalOptions = DemographicsActivity.getInternationalOptionsForCountry(isoCode.toString());
            // stateList is always built on a fresh start. After recreation it keeps its restored
            // value.
            stateList = new ArrayList<>(internationalOptions.getStates());
            PersonContactInformation contactInformation = patient.getContactInformation();
            if (contactInformation != null) {
                baseView.edEmail.setText(contactInformation.getEmailAddress());

                if (contactInformation.getPrimaryPhone() != null) {

                    // The phone-type spinner lists PhoneType.values() in order, so getValue() is
                    // used directly as a position in that list.
                    selectedPhoneType = contactInformation.getPrimaryPhone().getValue();

                    TelephoneNumber telephoneNumber;
                    switch (contactInformation.getPrimaryPhone()) {
                        case Work:
                            telephoneNumber = contactInformation.getWorkTelephoneNumber();
                            break;
                        case Cellular:
                            telephoneNumber = contactInformation.getCellularTelephoneNumber();
                            break;
                        case Home:
                            telephoneNumber = contactInformation.getHomeTelephoneNumber();
                            break;
                        default:
                            telephoneNumber = null;
                    }
                    if (telephoneNumber == null) {
                        baseView.edPhone.setText("");
                    } else {
                        // Prefers the international format and falls back to the formatted text.
                        baseView.edPhone.setText(telephoneNumber.getInternationalFormat() != null ? telephoneNumber.getInternationalFormat() : telephoneNumber.getFormattedText());
                        // A probe item carrying only the ISO code is looked up in COUNTRY_LIST
                        // through indexOf; no match gives -1, which is clamped to the first
                        // country.
                        TelephoneSpinnerItem telephoneSpinnerItem = TelephoneSpinnerItem.emptyCountry();

                        if (telephoneNumber.getISOCode() != null) {
                            telephoneSpinnerItem.iso2 = telephoneNumber.getISOCode();
                        }

                        selectedPhoneCountry = Math.max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(telephoneSpinnerItem));
                    }
                }

                Address address = contactInformation.getMailingAddress();
                if (address != null) {

                    // Address fields are loaded only when the address has no country or is in the
                    // US; a foreign address leaves them blank.
                    if (address.getCountry() == null || address.getCountry().equals(isoCode)) {

                        if (address.getState() != null) {
                            // indexOf gives -1 when the saved state name is not in the list, which
                            // is clamped to 0 so the spinner falls back to its first state.
                            selectedState = Math.max(0, stateList.indexOf(address.getState().getNameString()));
                        }

                        if (address.getLine1() != null) {
                            baseView.edStreet1.setText(address.getLine1());
                        }
                        if (address.getLine2() != null) {
                            baseView.edStreet2.setText(address.getLine2());
                        }
                        if (address.getCity() != null) {
                            baseView.edCity.setText(address.getCity());
                        }
                        if (address.getZipCode() != null) {
                            baseView.edZip.setText(address.getZipCode());
                        }
                    }
                }
            }
        }

        // Adapters are built on every call, fresh or restored, so the spinners always use the
        // current stateList and phone types.
        MappedArrayAdapter<PhoneType> phoneTypeAdapter = new MappedArrayAdapter<>(activity, R.layout.single_text_view_match_parent,
                android.R.layout.simple_spinner_dropdown_item, Arrays.asList(PhoneType.values()), new FriendlyNameEnumViewHolder());

        TelephoneSpinnerAdapter countryAdapter = new TelephoneSpinnerAdapter(activity, R.layout.spinner_country_item,
                activity.getLayoutInflater(), baseView.phoneCountrySpinner, R.color.greyColor);

        MappedArrayAdapter<String> stateAdapter = new MappedArrayAdapter<>(activity, R.layout.single_text_view_match_parent,
                android.R.layout.simple_spinner_dropdown_item, stateList, new StateViewHolder());

        baseView.phoneTypeSpinner.setAdapter(phoneTypeAdapter);
        baseView.phoneCountrySpinner.setAdapter(countryAdapter);
        baseView.stateSpinner.setAdapter(stateAdapter);

        // Positions come from the @State fields, set either above or by the restore; false turns
        // off the selection animation.
        baseView.phoneTypeSpinner.setSelection(selectedPhoneType, false);
        baseView.phoneCountrySpinner.setSelection(selectedPhoneCountry, false);
        baseView.stateSpinner.setSelection(selectedState, false);

        baseView.phoneTypeSpinner.setOnItemSelectedListener(this);
    }

    private void setSpinnerError(Spinner spinner, TextView errorText, String errorMessage) {
        ((TextView) spinner.getSelectedView()).setError("");
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void acceptClicked(AddConnectionTemplateView templateView) {
        // Only a valid form is saved and closes the step with FINISH; otherwise the errors stay on
        // screen.
        if (isFormValid()) {
            savePatientToPresenter();
            masterPresenter.handlePresenterComplete(PresenterFinishState.FINISH);
        }
    }

    @Override
    public void declineClicked(AddConnectionTemplateView templateView) {
    }

    @Override
    public boolean displayMenuBack() {
        return true;
    }

    @Override
    public boolean displayMenuClose() {
        return true;
    }

    @Override
    public void finish() {
        // Detaching the listener stops later phone-type changes from rewriting the phone field
        // once the step has ended.
        baseView.phoneTypeSpinner.setOnItemSelectedListener(null);

        if (getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
    }

    @StringRes
    @Override
    public int getTitle() {
        return R.string.demographics_contact_header;
    }

    @Override
    public boolean onBack() {
        // The menu back behaves like the system back: unvalidated input is saved and the step
        // closes with BACK.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        savePatientToPresenter();
        masterPresenter.handlePresenterComplete(PresenterFinishState.BACK);
    }

    @Override
    public boolean onClose() {
        // Asks for confirmation; only the positive button calls requestConnectionWithVerification
        // with "Cancel", and the negative button has no listener.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                .setTitle(R.string.cancel)
                .setMessage(R.string.vv_basic_cancel)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> requestConnectionWithVerification("Cancel")))
                .showDialog(activity.getSupportFragmentManager());
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Picking a phone type refills the number from what is stored under that type and moves
        // the country spinner to match; with no contact information nothing changes.
        PersonContactInformation contactInformation = patient.getContactInformation();

        if (contactInformation != null) {
            TelephoneNumber phone;
            switch ((PhoneType) adapterView.getItemAtPosition(position)) {
                case Home:
                    phone = contactInformation.getHomeTelephoneNumber();
                    break;
                case Work:
                    phone = contactInformation.getWorkTelephoneNumber();
                    break;
                case Cellular:
                    phone = contactInformation.getCellularTelephoneNumber();
                    break;
                default:
                    phone = null;
            }

            // When nothing is stored for that type, or the type is None, the field is cleared and
            // the country spinner goes back to its first entry.
            if (phone == null) {
                baseView.edPhone.setText("");
                baseView.phoneCountrySpinner.setSelection(0);
            } else {
                baseView.edPhone.setText(phone.getInternationalFormat() != null ? phone.getInternationalFormat() : phone.getFormattedText());
                TelephoneSpinnerItem telephoneSpinnerItem = TelephoneSpinnerItem.emptyCountry();

                if (phone.getISOCode() != null) {
                    telephoneSpinnerItem.iso2 = phone.getISOCode();
                }

                baseView.phoneCountrySpinner.setSelection(Math.max(0, TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(telephoneSpinnerItem)));
            }

            // Any earlier phone error is cleared, since the number shown has just been replaced.
            clearError(baseView.tilPhone);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    @Override
    public ConnectionContactInfoView establishView(Bundle savedInstanceState) {
        // A fresh start sets all three positions to 0. A restore copies the Bundle's values into
        // the @State fields and keeps the Bundle, so setPatientToView skips reloading from the
        // patient.
        if (savedInstanceState == null) {
            selectedState = 0;
            selectedPhoneCountry = 0;
            selectedPhoneType = 0;
        }
        else {
            savedState = savedInstanceState;
            Icepick.restoreInstanceState(this, savedState);
        }

        return new ConnectionContactInfoView(activity);
    }

    @Override
    public void viewEstablished(ConnectionContactInfoView view) {
        super.viewEstablished(view);
        view.setPresenter(this);

        // This registration is undone in saveToBundle or finish.
        getSessionState().getPatientEventBus().register(this);
        setPatientToView();
        activity.showProgressBar(false);
    }

    @Override
    public void saveToBundle(Bundle savedInstanceState) {
        // Reads the live spinner positions into the @State fields first, because Icepick saves the
        // fields and not the views.
        selectedPhoneType = baseView.phoneTypeSpinner.getSelectedItemPosition();
        selectedPhoneCountry = baseView.phoneCountrySpinner.getSelectedItemPosition();
        selectedState = baseView.stateSpinner.getSelectedItemPosition();
        // Detached along with the bus unregistration, so no selection callback reaches this
        // presenter after its state is saved; setPatientToView attaches it again.
        baseView.phoneTypeSpinner.setOnItemSelectedListener(null);

        Icepick.saveInstanceState(this, savedInstanceState);
        getSessionState().getPatientEventBus().unregister(this);
    }

    /**
     * Binds each state name to the android.R.id.text1 view of a spinner row. newInstance returns a
     * new holder, so each row keeps its own textView reference.
     */
    private class StateViewHolder extends MappedArrayAdapter.ViewHolder<String> {
        private TextView textView;

        @Override
        public void populateViews(String mappedObject, View view) {
            textView.setText(mappedObject);
        }

        @Override
        public void doFindViewById(View view) {
            textView = view.findViewById(android.R.id.text1);
        }

        @Override
        public MappedArrayAdapter.ViewHolder<String> newInstance() {
            return new StateViewHolder();
        }
    }

}
