/*
 * Shows a read-only summary of the patient's demographics, taken from the activity's patient
 * clone, and routes each edit button or address tap to the matching editing screen or map.
 * onFMHCreateView binds the views, builds the activity view model and fills the text through init.
 * It then hides or wires the edit buttons depending on the account type and the read-only state.
 * onClick reads a fresh patient clone on every click and either loads an editing fragment into the
 * activity, starts another activity, or opens a map. A mobile number taken from the view model is
 * kept in newMobileNumber by init and handed on by the mobile edit button.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.businessobjects.enums.EthnicityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderIdentityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.RaceType;
import com.lornevan.fmhmobile.library.businessobjects.enums.SexualOrientationType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsAddressFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsContactInfo;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsEmailInfoFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsGeneralNameFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsSocialFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.ChangeRemoveMobilePresenter;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.EditMobileInfoPresenter;
import com.lornevan.fmhmobile.library.views.util.Directions;

public class GeneralDemographicsFragment extends DemographicsActivity.BaseDemographicFragment implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onFMHCreateView and are null before that
     * call.
     */
    @BindView(R.id.btn_name_edit) TextView btnEditName;
    @BindView(R.id.btn_address_edit) TextView btnEditAddress;
    @BindView(R.id.btn_otherphone_edit) TextView btnOtherphoneInfoEdit;
    @BindView(R.id.btn_social_edit) TextView btnEditSocialInfo;
    @BindView(R.id.btn_email_edit) TextView btnEditEmailInfo;
    @BindView(R.id.btn_mobile_edit) TextView btnEditMobileInfo;

    @BindView(R.id.tv_patient_name) TextView tvPatientName;
    @BindView(R.id.tv_patient_dob) TextView tvPatientDOB;
    @BindView(R.id.tv_patient_gender) TextView tvPatientGender;
    @BindView(R.id.tv_patient_gender_identity) TextView tvPatientGenderIdentity;
    @BindView(R.id.tv_patient_sexual_orientation) TextView tvPatientSexualOrientation;
    @BindView(R.id.tv_patient_ssn) TextView tvPatientSSN;
    @BindView(R.id.tv_patient_race) TextView tvPatientRace;
    @BindView(R.id.tv_patient_ethnicity) TextView tvPatientEthnicity;

    @BindView(R.id.tv_patient_address) TextView tvPatientAddress;
    @BindView(R.id.tv_patient_email) TextView tvPatientEmail;
    @BindView(R.id.tv_patient_homephone) TextView tvPatientHomePhone;
    @BindView(R.id.tv_patient_workphone) TextView tvPatientWorkPhone;
    @BindView(R.id.tv_patient_cellphone) TextView tvPatientCellPhone;

    /**
     * Built in onFMHCreateView before init runs, because init reads the formatted mobile number
     * from it.
     */
    private DemographicsActivityViewModel demoActivityVM;
    /**
     * Intent extra keys that the mobile edit click uses for the change/remove screen.
     */
    private static final String NEW_MOBILE_NUMBER = "new_mobile_number";
    private static final String MOBILE_NUMBER = "mobile_number";
    /**
     * Assigned by init only when both the view-model number and a stored cell number exist. Init
     * never clears it, so it keeps any earlier value and starts as null.
     */
    private String newMobileNumber;

    private void init() {
        DemographicsActivity mDemographicsActivity = (DemographicsActivity) getActivity();    // Get all the Demographic info from the Patient Object held in the DemographicsActivity
        // Every field below is read from this clone.
        Patient patient = mDemographicsActivity.getPatientClone();

        // Set Name
        if (patient.getPersonName() != null) {
            // A preferred name takes the place of the first name. For example, preferred "Annie",
            // first "Ann", middle "B" and last "Lee" give "Annie B Lee".
            StringBuilder nameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(patient.getPersonName().getPreferredName())) {
                nameBuilder.append(patient.getPersonName().getPreferredName());
            } else if (!TextUtils.isEmpty(patient.getPersonName().getFirstName())) {
                nameBuilder.append(patient.getPersonName().getFirstName());
            }

            // An empty middle name is skipped. Only null is checked for the last name, so an empty
            // last name can still add a space. For example, "Ann", "", "Lee" gives "Ann Lee".
            if (!TextUtils.isEmpty(patient.getPersonName().getMiddleName())) {
                if (nameBuilder.length()>0) nameBuilder.append(" ");
                nameBuilder.append(patient.getPersonName().getMiddleName());
            }

            if (patient.getPersonName().getLastName() != null) {
                if (nameBuilder.length()>0) nameBuilder.append(" ");
                nameBuilder.append(patient.getPersonName().getLastName());
            }

            tvPatientName.setText(nameBuilder.toString());
        } else if (!TextUtils.isEmpty(patient.getName())){
            tvPatientName.setText(patient.getName());
        } else {
            tvPatientName.setText(R.string.demographics_not_listed);
        }


        // Set DOB
        if (patient.getDateOfBirth() != null) {
            // When there is no birth date, the view keeps its layout text.
            tvPatientDOB.setText(ResourceHelpers.dateToStringWithUtcFormat(patient.getDateOfBirth()));
        }

        // Set SSN
        if (patient.getSocialSecurityNumber() != null) {
            // The protected string is preferred. Otherwise only the last four characters of the
            // raw value are shown, so "987654321" becomes "XXX-XX-4321".
            if (!TextUtils.isEmpty(patient.getSocialSecurityNumber().getProtectedString())) {
                tvPatientSSN.setText(patient.getSocialSecurityNumber().getProtectedString());
            } else if (!TextUtils.isEmpty(patient.getSocialSecurityNumber().getValue())) {
                String socialNumber = "XXX-XX-" + patient.getSocialSecurityNumber().getValue().substring(patient.getSocialSecurityNumber().getValue().length() - 4);
                tvPatientSSN.setText(socialNumber);
            }
        }

        // Set Gender
        if (patient.getGender() != null) {
            tvPatientGender.setText(patient.getGender());
        }

        GenderIdentityType genderIdentity = patient.getGenderIdentity();
        if (genderIdentity != null) {
            String genderText;
            // An Other identity shows the patient's free-text description, or the localized
            // "other" label if the description is empty. Any other value shows its friendly name.
            if (genderIdentity == GenderIdentityType.Other) {
                if (TextUtils.isEmpty(patient.getGenderIdentityDescription())) {
                    genderText = getString(R.string.other);
                } else {
                    genderText = patient.getGenderIdentityDescription();
                }
            } else {
                genderText = genderIdentity.getFriendlyName();
            }
            tvPatientGenderIdentity.setText(genderText);
        }

        SexualOrientationType sexualOrientation = patient.getSexualOrientation();
        if (sexualOrientation != null) {
            String orientationText;
            // Follows the same Other rule as gender identity.
            if (sexualOrientation == SexualOrientationType.Other) {
                if (TextUtils.isEmpty(patient.getSexualOrientationDescription())) {
                    orientationText = getString(R.string.other);
                } else {
                    orientationText = patient.getSexualOrientationDescription();
                }
            } else {
                orientationText = sexualOrientation.getFriendlyName();
            }
            tvPatientSexualOrientation.setText(orientationText);
        }

        if (patient.getContactInformation() != null) {
            PersonContactInformation contactInfo = patient.getContactInformation();
            // Set mailing Address
            if (contactInfo.getMailingAddress() != null) {
                // Only an address that passes Util.isAddressValid is shown. It is marked valid on
                // the clone, then a single URLSpan over the whole text makes it look like a link.
                // Tapping it opens the map through the tv_patient_address case in onClick.
                if (Util.isAddressValid(contactInfo.getMailingAddress())) {
                    contactInfo.getMailingAddress().setValid(true);
                    String addressStr = contactInfo.getMailingAddress().toString(true, true);
                    // An empty address string gets neither the span nor the click listener.
                    if (addressStr.length() > 0) {
                        SpannableString spannableString = new SpannableString(addressStr);
                        URLSpan span = new URLSpan("");
                        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPatientAddress.setText(spannableString, TextView.BufferType.SPANNABLE);
                        tvPatientAddress.setOnClickListener(this);
                    }
                }
            }

            //Set email address
            if (!TextUtils.isEmpty(contactInfo.getEmailAddress()))
                tvPatientEmail.setText(patient.getContactInformation().getEmailAddress());

            //Set home phone
            if (contactInfo.getHomeTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getHomeTelephoneNumber().toString())) {
                String phoneNumberStr = contactInfo.getHomeTelephoneNumber().toString();
                Integer countryCode = contactInfo.getHomeTelephoneNumber().getCountryCode();
                // A country code prefix is added only when the text has no "+" and the code is
                // neither null nor zero. For example, "555-0100" with code 44 becomes "+44
                // 555-0100". Linkify then makes the number tappable.
                if (!phoneNumberStr.contains("+") && countryCode != null && countryCode != 0) {
                    phoneNumberStr = "+" + countryCode + " " + phoneNumberStr;
                }
                tvPatientHomePhone.setText(phoneNumberStr);
                Linkify.addLinks(tvPatientHomePhone, Linkify.PHONE_NUMBERS);
            }
            //Set work phone
            if (contactInfo.getWorkTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getWorkTelephoneNumber().toString())) {
                String phoneNumberStr = contactInfo.getWorkTelephoneNumber().toString();
                Integer countryCode = contactInfo.getWorkTelephoneNumber().getCountryCode();
                // Uses the same prefix rule as the home phone.
                if (!phoneNumberStr.contains("+") && countryCode != null && countryCode != 0) {
                    phoneNumberStr = "+" + countryCode + " " + phoneNumberStr;
                }
                tvPatientWorkPhone.setText(phoneNumberStr);
                Linkify.addLinks(tvPatientWorkPhone, Linkify.PHONE_NUMBERS);
            }

            // Set cell: a number entered on the mobile screens shows while the patient has one (a
            // removal leaves it on the view model)
            if ((demoActivityVM.getFormattedMobileNumber()) != null && contactInfo.getCellularTelephoneNumber() != null) {
                newMobileNumber = demoActivityVM.getFormattedMobileNumber();
                tvPatientCellPhone.setText(newMobileNumber);
            } else if (contactInfo.getCellularTelephoneNumber() != null && patient.getCommunicationPreferences().getMIsCellPhoneValidated()) {
                tvPatientCellPhone.setText(patient.getContactInformation().getCellularTelephoneNumber().toString());
            }
        }

        StringBuilder temp = new StringBuilder();
        // Friendly names are joined with ", " and _Blank entries are skipped, so [A, _Blank, B]
        // shows "A, B". If nothing remains, the view keeps its layout text.
        for (RaceType race : patient.getRaces()) {
            if (RaceType._Blank != race) {
                if (temp.length() > 0) {
                    temp.append(", ");
                }
                temp.append(race.getFriendlyName());
            }
        }
        if (temp.length() > 0) {
            tvPatientRace.setText(temp.toString());
        }

        // The builder is emptied and reused, and ethnicities follow the same joining rule.
        temp.setLength(0);
        for (EthnicityType ethnicity : patient.getEthnicities()) {
            if (EthnicityType._Blank != ethnicity) {
                if (temp.length() > 0) {
                    temp.append(", ");
                }
                temp.append(ethnicity.getFriendlyName());
            }
        }
        if (temp.length() > 0) {
            tvPatientEthnicity.setText(temp.toString());
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is returned, so binding, view-model setup and init are all
        // skipped.
        if (container == null) {
            return null;
        }

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_general_demographics, container, false);

        ButterKnife.bind(this, v);

        // Must come before init, which reads the mobile number from this view model.
        demoActivityVM = DemographicsActivityViewModel.Companion.buildDemographicsViewModel(getActivity(), sessionState);

        init();

        if(!SessionState.isMainAccount()) {     // For proxy accounts, the email and mobile info is not available for editing
            btnEditEmailInfo.setVisibility(View.GONE);
            btnEditMobileInfo.setVisibility(View.GONE);
        }
        if (SessionState.getPatient().isReadOnly()) {   // If this is a read-only patient, remove buttons
            btnEditName.setVisibility(View.GONE);
            btnEditAddress.setVisibility(View.GONE);
            btnOtherphoneInfoEdit.setVisibility(View.GONE);
            btnEditSocialInfo.setVisibility(View.GONE);
            btnEditEmailInfo.setVisibility(View.GONE);
            btnEditMobileInfo.setVisibility(View.GONE);
        } else {
            // Listeners are set for all six buttons here, including the email and mobile buttons
            // that are hidden for proxy accounts.
            btnEditName.setOnClickListener(this);
            btnEditAddress.setOnClickListener(this);
            btnOtherphoneInfoEdit.setOnClickListener(this);
            btnEditSocialInfo.setOnClickListener(this);
            btnEditEmailInfo.setOnClickListener(this);
            btnEditMobileInfo.setOnClickListener(this);
        }

        return v;
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    public void onClick(View v) {
        DemographicsActivity mDemographicsActivity = (DemographicsActivity) getActivity();
        // A fresh clone is read on each click, so the branches below see the activity's current
        // data.
        Patient patient = mDemographicsActivity.getPatientClone();
        PersonContactInformation contactInfo = patient.getContactInformation();

        switch (v.getId()) {
            case R.id.btn_name_edit:
                mDemographicsActivity.loadFragment(new EditDemographicsGeneralNameFragment());
                break;

            case R.id.btn_social_edit:
                mDemographicsActivity.loadFragment(new EditDemographicsSocialFragment());
                break;

            case R.id.btn_address_edit:
                // Address editing is allowed only when the activity permits it. The pager fragment
                // turns it off when the international-options request fails, and in that case the
                // click does nothing.
                if (mDemographicsActivity.getAllowAddressEditing()) {
                    CountryType countryType = null;
                    // Any null link in the address, state or country chain lands in the catch and
                    // leaves countryType null. Null counts as editable below.
                    try {
                        countryType = contactInfo.getMailingAddress().getState().getCountryName();
                    } catch (NullPointerException e) {}

                    // An unknown country, the United States, the United Kingdom or Canada opens
                    // the address editor. Any other country only shows a warning dialog.
                    if (countryType == null || countryType == CountryType.United_States || countryType == CountryType.United_Kingdom || countryType == CountryType.Canada) {
                        mDemographicsActivity.loadFragment(EditDemographicsAddressFragment.create(0));
                    } else {
                        new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.demographics_edit_address_warning)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                    }
                }
                break;

            case R.id.btn_otherphone_edit:
                ((DemographicsActivity) getActivity()).loadFragment(new EditDemographicsContactInfo());
                break;

            case R.id.btn_email_edit:
                // The email editor runs in a separate generic activity rather than being loaded
                // into this activity.
                GenericActivity.startActivityWithFragment(getActivity(), EditDemographicsEmailInfoFragment.class.getCanonicalName(), null, null);
                break;

            case R.id.btn_mobile_edit:
                // Checks to see if there is an already validated mobile number
                // It will then load the appropriate screen
                getActivity().getViewModelStore().clear();
                // The activity's ViewModelStore is cleared just before this choice. An unvalidated
                // cell phone opens the entry screen, and a validated one opens the change/remove
                // screen.
                if (!patient.getCommunicationPreferences().getMIsCellPhoneValidated()) {
                    startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(getActivity(), EditMobileInfoPresenter.class));
                } else {
                    Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(getActivity(), ChangeRemoveMobilePresenter.class);
                    // A newly entered number is passed along only when a stored cell number also
                    // exists. The stored number is passed whenever one exists.
                    if (contactInfo.getCellularTelephoneNumber() != null && newMobileNumber != null) {
                        intent.putExtra(NEW_MOBILE_NUMBER, newMobileNumber);
                    }
                    if (contactInfo.getCellularTelephoneNumber() != null) {
                        intent.putExtra(MOBILE_NUMBER, contactInfo.getCellularTelephoneNumber().toString());
                    }
                    startActivity(intent);
                }

                break;

            case R.id.tv_patient_address:
                // Reachable only after init attached this listener to a non-empty valid address.
                // The address comes from a fresh clone.
                Directions.showMap(getActivity(), ((DemographicsActivity)getActivity()).getPatientClone().getContactInformation().getMailingAddress());
                break;

            default:
                break;
        }
    }

    @Override
    public String getFragmentSubject() {
        return "GeneralDemographicsFragment";
    }
}
