/*
 * Edits one mailing address of the cloned patient: the general, emergency-contact or
 * responsible-party address, chosen by the position argument. The country spinner drives
 * everything else. Each country choice loads international options that give the state list, the
 * labels and the postal-code regex, and setupStateAndZipViews shows a state spinner, a free-text
 * state field, both or neither. Done validates, copies only the edited fields into the address,
 * records change names with the activity and writes the patient back. Selections and the country
 * options survive recreation through the saved-instance bundle.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class EditDemographicsAddressFragment extends DemographicsActivity.BaseDemographicFragment implements AdapterView.OnItemSelectedListener
{
    public static final int GENERAL = 0, EMERGENCY = 1, RESPONSIBLE = 2;

    private static final String BUNDLE_INTERNATIONAL_OPTIONS = "bundle_international_options";
    private static final String BUNDLE_COUNTRY = "bundle_country_selection";
    private static final String BUNDLE_STATELIST = "bundle_statelist";
    private static final String BUNDLE_STATE = "bundle_state_selection";
    private static final String BUNDLE_ORIGINAL_COUNTRY = "bundle_original_country";
    private static final String BUNDLE_ORIGINAL_STATE = "bundle_original_state";
    private static final String BUNDLE_STATE_NAME = "bundle_state_name";

    /**
     * Options for the country now selected. They are replaced on every country change and saved as
     * JSON so they survive recreation.
     */
    private InternationalOptionsResult internationalOptions;
    private InternationalOptionsResult.MyInfoScreenResourceIds internationalResourceIds;

    private ArrayList<String> stateList;
    private String stateName;
    private String originalStateName;
    private int position;
    /**
     * Index into stateList; -1 means the spinner shows its prompt instead of a state.
     */
    private int stateSelection = 0;
    private int countrySelection = 0;
    /**
     * Index of the address's country in the spinner list at load time. savePatientData compares it
     * with countrySelection to detect a country change.
     */
    private int originalCountry = 0;

    private DemographicsActivity activity;

    @BindView(R.id.spinner_country)
    OpenNotificationSpinner countrySpinner;
    @BindView(R.id.spinner_state)
    HintSpinner stateSpinner;

    @BindView(R.id.spinner_state_layout)
    LinearLayout layoutStateSpinner;
    @BindView(R.id.ed_state)
    EditTextWithChangeListener edState;
    @BindView(R.id.ed_streetLine1)
    EditTextWithChangeListener edStreetLine1;
    @BindView(R.id.ed_streetLine2)
    EditTextWithChangeListener edStreetLine2;
    @BindView(R.id.ed_city)
    EditTextWithChangeListener edCity;
    @BindView(R.id.ed_zipcode)
    EditTextWithChangeListener edZip;

    @BindView(R.id.til_state)
    TextInputLayout tilState;
    @BindView(R.id.til_streetLine1)
    TextInputLayout tilStreetLine1;
    @BindView(R.id.til_city)
    TextInputLayout tilCity;
    @BindView(R.id.til_zipcode)
    TextInputLayout tilZip;


    @BindView(R.id.tv_state_label)
    TextView tvStateLabel;


    @Override
    public String getFragmentSubject() { return "DemographicsEditAddress"; }


    /**
     * The position travels in the fragment arguments; onFMHCreateView reads it back and returns no
     * view when the arguments are missing.
     */
    public static EditDemographicsAddressFragment create(int position)
    {
        EditDemographicsAddressFragment f = new EditDemographicsAddressFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }


    /**
     * Unlike the insurance version, the country comes from the spinner's current selection, not a
     * fixed country.
     */
    private void createState(State state, String stateName, String changeName)
    {
        activity.addDemographicChange(changeName);
        state.setNameString(stateName);
        state.setCountryName((CountryType) countrySpinner.getSelectedItem());
    }


    /**
     * Check to see if the user has entered valid data. If not, the views will be invalidated
     * and the user has to correct it.
     * @return true if the data is valid.
     */
    private boolean isFormValid()
    {
        boolean isValid = true;
        String errorMsg;

        if (position == GENERAL)
        {
            if (Strings.isNullOrEmpty(edStreetLine1.getText().toString()))
            {
                // address field is empty
                activity.invalidate(tilStreetLine1, getString(R.string.demographics_address_error));
                isValid = false;
            }
            else
            {
                activity.validate(tilStreetLine1);
            }

            if (Strings.isNullOrEmpty(edCity.getText().toString()))
            {
                // city is empty
                activity.invalidate(tilCity, getString(R.string.demographics_city_error));
                isValid = false;
            }
            else
            {
                activity.validate(tilCity);
            }

            // The state is only checked when the spinner is shown and its prompt is still
            // selected. The spinner has no TextInputLayout, so the error is written onto the
            // selected view itself, with the country's state label filled into the message.
            if (layoutStateSpinner.getVisibility() == View.VISIBLE && stateSelection == -1)
            {
                // state selection is default
                TextView selectedView = (TextView) stateSpinner.getSelectedView();

                String stateLabel = getString(internationalResourceIds.getStateLabel());
                errorMsg = getString(R.string.demographics_state_error);
                errorMsg = String.format(errorMsg, stateLabel);

                selectedView.setError(errorMsg);
                selectedView.setText(errorMsg);

                isValid = false;
            }
        }

        // The normalized zip is written back to the field, so a typed " ab1 2cd " becomes "AB1
        // 2CD" before it is checked and saved.
        String zip = edZip.getText().toString().trim().toUpperCase();
        edZip.setText(zip);

        // Only GENERAL requires a postal code. For the other positions an empty code passes, but
        // any non-empty code must match the current country's regex in full.
        if (position == GENERAL && Strings.isNullOrEmpty(zip))
        {
            errorMsg = getString(internationalResourceIds.getZipCodeRequiredLabel());
            activity.invalidate(tilZip, errorMsg);
            isValid = false;
        }
        else if (!Strings.isNullOrEmpty(zip) && !Pattern.compile(internationalOptions.getPostalCodeRegex()).matcher(zip).matches())
        {
            errorMsg = getString(internationalResourceIds.getPostalCodeErrorLabel());
            activity.invalidate(tilZip, errorMsg);
            isValid = false;
        }
        else
        {
            activity.validate(tilZip);
        }

        // The keyboard is closed only when at least one check failed.
        if (!isValid)
        {
            DemographicsActivity.closeKeyboard(getActivity(), edStreetLine1);
        }

        return isValid;
    }

    @Override
    protected void refreshViews()
    {

    }


    /**
     * Save the data entered by the user to the Patient data object.
     */
    private void savePatientData()
    {
        PersonContactInformation contactInformation = null;
        String change = "";
        // All edits go to the activity's patient clone, which is stored back at the end. The first
        // switch picks which contact information to edit and the change name to record; another
        // position value leaves contactInformation null, so a new object is created for it.
        Patient patient = activity.getPatientClone();

        switch(position)
        {
            case GENERAL:
                contactInformation = patient.getContactInformation();

                change = "Address";
                break;

            case EMERGENCY:
                contactInformation = patient.getEmergencyContactInformation();

                change = "EmergencyContactAddress";
                break;

            case RESPONSIBLE:
                contactInformation = patient.getResponsiblePartyContactInformation();

                change = "ResponsiblePartyAddress";
                break;
        }

        if (contactInformation  == null)
        {
            contactInformation = new PersonContactInformation();
        }

        Address address = contactInformation.getMailingAddress();
        // A brand-new address starts with the spinner's country even when the country did not
        // change.
        if (address == null)
        {
            address = new Address();
            address.setCountry((CountryType) countrySpinner.getSelectedItem());
        }

        // Record a changed country
        if (countrySelection != originalCountry)
        {
            address.setCountry((CountryType) countrySpinner.getSelectedItem());
            activity.addDemographicChange("Country");
        }

        // Only fields whose text changed are copied. Each one records the same change name, so one
        // edit session may record that name several times.
        if (edStreetLine1.hasTextChanged())
        {
            activity.addDemographicChange(change);
            address.setLine1(edStreetLine1.getText().toString().trim());
        }

        if (edStreetLine2.hasTextChanged())
        {
            activity.addDemographicChange(change);
            address.setLine2(edStreetLine2.getText().toString().trim());
        }

        if (edCity.hasTextChanged())
        {
            activity.addDemographicChange(change);
            address.setCity(edCity.getText().toString().trim());
        }

        if (edZip.hasTextChanged())
        {
            activity.addDemographicChange(change);
            address.setZipCode(edZip.getText().toString().trim());
        }

        State state = address.getState();
        if (state == null)
        {
            state = new State();
        }

        // If the country has changed, we should ALWAYS reset the state.
        if (countrySelection != originalCountry || (layoutStateSpinner.getVisibility() == View.VISIBLE && !Objects.equal(originalStateName, stateName)) || (tilState.getVisibility() == View.VISIBLE && edState.hasTextChanged()))
        {
            // If it's unknown or unrequired.
            if (layoutStateSpinner.getVisibility() == View.GONE && tilState.getVisibility() == View.GONE)
            {
                // With both state inputs hidden, the state is stored as "Unknown".
                stateName = "Unknown";
            }
            // Make sure it's not Unknown if we had a text representation
            else if (tilState.getVisibility() == View.VISIBLE)
            {
                // When the text field is visible its text wins, even if the spinner is shown too.
                // Otherwise the spinner's stateName is kept.
                stateName = edState.getText().toString();
            }

            createState(state, stateName, change);
            address.setState(state);
        }

        contactInformation.setMailingAddress(address);

        // Stores the updated contact information under the same position it was read from.
        switch(position)
        {
            case GENERAL:
                patient.setContactInformation(contactInformation);
                break;

            case EMERGENCY:
                patient.setEmergencyContactInformation(contactInformation);
                break;

            case RESPONSIBLE:
                patient.setResponsiblePartyContactInformation(contactInformation);
                break;
        }

        activity.setPatientClone(patient);
    }


    /**
     * Labels and hints come from internationalResourceIds, so that field must already hold the
     * current country's ids. The two state inputs are toggled separately: the spinner depends only
     * on the three listed countries, and the text field depends on isCountryForeign.
     */
    private void setupStateAndZipViews()
    {
        tvStateLabel.setText(internationalResourceIds.getStateLabel());
        tilState.setHint(getString(internationalResourceIds.getStateLabel()));
        tilZip.setHint(getString(internationalResourceIds.getPostalCodeLabel()));

        CountryType country = (CountryType) countrySpinner.getSelectedItem();
        if (country.equals(CountryType.United_States) || country.equals(CountryType.Canada) || country.equals(CountryType.United_Kingdom))
        {
            layoutStateSpinner.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutStateSpinner.setVisibility(View.GONE);
        }

        if (InternationalOptionsResult.isCountryForeign(country.toString()))
        {
            tilState.setVisibility(View.VISIBLE);
        }
        else
        {
            tilState.setVisibility(View.GONE);
        }
    }


    @Override
    public String getTitle()
    {
        Context ctx = BaseApplication.getContext();

        return ctx.getString(R.string.demographics_edit_address_title);
    }


    @Override
    public void onAttach(Context ctx)
    {
        // A host that is not a DemographicsActivity fails here with a ClassCastException.
        activity = (DemographicsActivity) ctx;

        super.onAttach(ctx);
    }


    @OnClick({R.id.btn_done, R.id.btn_cancel})
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_done:
                // An invalid form stays open with its errors shown; nothing is saved.
                if (isFormValid())
                {
                    savePatientData();
                    activity.onBackPressed();
                }
                break;

            case R.id.btn_cancel:
                activity.onBackPressed();
                break;
        }
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (this.getArguments() == null)
        {
            return null;
        }

        // The position is read before anything else, because the state list and the required
        // fields depend on it.
        position = getArguments().getInt("position");

        View v = inflater.inflate(R.layout.fragment_demographics_edit_address, container, false);
        ButterKnife.bind(this, v);

        List<CountryType> countryList = new ArrayList<>(3);
        countryList.add(CountryType.United_States);
        countryList.add(CountryType.United_Kingdom);
        countryList.add(CountryType.Canada);

        // The list is sorted by the comparator, then the country from the URL is moved to the
        // front. For example, if the sorted list is [A, B, C] and the URL country is C at index 2,
        // the list becomes [C, A, B]. If the URL country is not in the list, the order stays as
        // sorted.
        Collections.sort(countryList, new CountryType.CountryTypeComparator());
        int countryIndexToPlaceTop = countryList.indexOf(DemographicsActivity.getCountryTypeFromUrl());
        if (countryIndexToPlaceTop > -1)
        {
            countryList.add(0, countryList.remove(countryIndexToPlaceTop));
        }

        MappedArrayAdapter<CountryType> countryAdapter = new MappedArrayAdapter<>(getActivity(), R.layout.single_text_view_match_parent, countryList, new FriendlyNameEnumViewHolder());
        countrySpinner.setAdapter(countryAdapter);

        // Without saved state, values load from the patient clone; otherwise they are restored
        // from the bundle.
        if (savedInstanceState == null)
        {
            Patient patient = activity.getPatientClone();
            Address address = null;
            internationalOptions = DemographicsActivity.getInternationalOptionsFromUrl();
            // The states of the country shown first, for a contact with no address yet; an
            // address below builds them again for its own country.
            stateList = new ArrayList<>(internationalOptions.getStates());
            if (position == GENERAL)
            {
                // GENERAL drops "Unknown" from the choices, because for GENERAL a real state must
                // be picked.
                stateList.remove("Unknown");
            }

            switch(position)
            {
                case GENERAL:
                    if (patient.getContactInformation() != null && patient.getContactInformation().getMailingAddress() != null)
                    {
                        address = patient.getContactInformation().getMailingAddress();
                    }
                    break;

                case EMERGENCY:
                    if (patient.getEmergencyContactInformation() != null && patient.getEmergencyContactInformation().getMailingAddress() != null)
                    {
                        address = patient.getEmergencyContactInformation().getMailingAddress();
                    }
                    break;

                case RESPONSIBLE:
                    if (patient.getResponsiblePartyContactInformation() != null && patient.getResponsiblePartyContactInformation().getMailingAddress() != null)
                    {
                        address = patient.getResponsiblePartyContactInformation().getMailingAddress();
                    }
                    break;
            }

            if (address != null)
            {
                // An address without a country takes the URL's country, and its state list is
                // emptied. The list stays empty only if that country is also null.
                if (address.getCountry() == null)
                {
                    address.setCountry(DemographicsActivity.getCountryTypeFromUrl());
                    stateList = new ArrayList<>();
                }

                if (address.getCountry() != null)
                {
                    // If the address's country is not in the list, indexOf gives -1 and the
                    // spinner falls back to index 0. Since 0 differs from -1, saving then records
                    // a country change.
                    originalCountry = countryList.indexOf(address.getCountry());
                    countrySelection = Math.max(originalCountry, 0);

                    internationalOptions = DemographicsActivity.getInternationalOptionsForCountry(countryList.get(countrySelection).toString());
                    stateList = new ArrayList<>(internationalOptions.getStates());

                    if (position == GENERAL)
                    {
                        stateList.remove("Unknown");
                    }
                }

                // A missing state is replaced by an empty State carrying the address's country. An
                // existing state instead seeds the free-text state field.
                if (address.getState() == null)
                {
                    State state = new State();
                    state.setCountryName(address.getCountry());
                    address.setState(state);
                }
                else
                {
                    edState.setOriginalText(address.getState().toString());
                }

                if (address.getState() != null)
                {
                    stateName = address.getState().getNameString();
                    originalStateName = stateName;

                    // A name that is not in the list gives -1, which shows the prompt.
                    stateSelection = stateList.indexOf(stateName);
                }

                if (address.getLine1() != null)
                {
                    edStreetLine1.setOriginalText(address.getLine1());
                }

                if (address.getLine2() != null)
                {
                    edStreetLine2.setOriginalText(address.getLine2());
                }

                if (address.getCity() != null)
                {
                    edCity.setOriginalText(address.getCity());
                }

                if (address.getZipCode() != null)
                {
                    edZip.setOriginalText(address.getZipCode());
                }
            }
        }
        else
        {
            // On recreation the soft keyboard's visibility is left as it was.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

            String inst = savedInstanceState.getString(BUNDLE_INTERNATIONAL_OPTIONS);
            internationalOptions = BaseApplication.INTERNAL_GSON.fromJson(inst, InternationalOptionsResult.class);
            countrySelection = savedInstanceState.getInt(BUNDLE_COUNTRY);
            originalCountry = savedInstanceState.getInt(BUNDLE_ORIGINAL_COUNTRY);
            stateList = savedInstanceState.getStringArrayList(BUNDLE_STATELIST);
            stateName = savedInstanceState.getString(BUNDLE_STATE_NAME);
            stateSelection = savedInstanceState.getInt(BUNDLE_STATE);
            originalStateName = savedInstanceState.getString(BUNDLE_ORIGINAL_STATE);
        }

        // This must come after either branch has settled internationalOptions, because
        // setupStateAndZipViews below reads these ids.
        internationalResourceIds = internationalOptions.getMyInfoScreenResourceIds();

        countrySpinner.setSelection(countrySelection, false);
        // The spinner is rebuilt with "Unknown" as its prompt text before any selection is
        // applied.
        stateSpinner.createHintAdapter("Unknown", stateList);

        if (stateSelection == -1 && position != GENERAL) // -1 for the prompt, don't select the prompt when OPTIONAL
        {
            stateSelection = 0;
        }

        // For GENERAL, -1 stays, so the prompt is shown and isFormValid keeps failing until a
        // state is picked.
        if (stateSelection != -1)
        {
            stateSpinner.setSelectionAuto(stateSelection);
        }
        else
        {
            stateSpinner.selectDefaultPrompt();
        }

        setupStateAndZipViews();

        countrySpinner.setOnItemSelectedListener(this);
        stateSpinner.setOnItemSelectedListener(this);

        return v;
    }


    /**
     * Handles country and state selections. A new country replaces the states available to select
     * with the ones for that country.
     */
    @Override
    public void onItemSelected(AdapterView<?> spin, View child, int position, long id)
    {
        // The position parameter is the spinner index and hides the field; this.position still
        // means the contact kind.
        if (spin == countrySpinner)
        {
            countrySelection = position;

            internationalOptions = DemographicsActivity.getInternationalOptionsForCountry(countrySpinner.getSelectedItem().toString());
            internationalResourceIds = internationalOptions.getMyInfoScreenResourceIds();

            // A new country always replaces the state list, and GENERAL again loses "Unknown".
            stateList = new ArrayList<>(internationalOptions.getStates());

            if (this.position == GENERAL)
            {
                stateList.remove("Unknown");
            }

            stateSpinner.createHintAdapter("Unknown", stateList);
            // GENERAL falls back to the prompt so that a state must be picked again; other
            // positions preselect the first state.
            if (this.position == GENERAL)
            {
                stateSpinner.selectDefaultPrompt();
            }
            else
            {
                stateSpinner.setSelection(0);
            }

            // stateName and stateSelection are read back from the spinner, so savePatientData sees
            // the reset state.
            stateName = (String) stateSpinner.getSelectedItem();
            stateSelection = stateSpinner.getSelectedItemPosition();

            setupStateAndZipViews();

            // Clears any postal-code error shown for the previous country, because the regex has
            // just changed.
            edZip.setError(null);
        }
        else if (spin == stateSpinner)
        {
            HintSpinner sp = (HintSpinner) spin;
            // Selections the spinner does not report as user-initiated are ignored, so stateName
            // and stateSelection keep the values set in code.
            if (!sp.isUserInitiated())
            {
                return;
            }

            stateName = "";
            // An empty state list leaves stateName as "".
            if (!stateSpinner.getAdapter().isEmpty())
            {
                stateName = (String) spin.getItemAtPosition(position);
            }

            stateSelection = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> spin) { }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Every value that onFMHCreateView restores from the bundle is written here under the same
        // keys.
        outState.putString(BUNDLE_INTERNATIONAL_OPTIONS, BaseApplication.INTERNAL_GSON.toJson(internationalOptions));

        outState.putInt(BUNDLE_COUNTRY, countrySelection);
        outState.putInt(BUNDLE_ORIGINAL_COUNTRY, originalCountry);
        outState.putStringArrayList(BUNDLE_STATELIST, stateList);
        outState.putString(BUNDLE_STATE_NAME, stateName);

        outState.putInt(BUNDLE_STATE, stateSelection);
        outState.putString(BUNDLE_ORIGINAL_STATE, originalStateName);

        super.onSaveInstanceState(outState);
    }
}
