/*
 * Shows one contact of the patient, either the emergency contact or the responsible party, chosen
 * by an int stored in the fragment's arguments, and sends its edit buttons to editor fragments.
 * onFMHCreateView reads that type, inflates and binds the layout, then init copies the name,
 * relationship, address and phones from the activity's patient clone into the text views. Edit
 * buttons are hidden for a read-only session patient. onClick dispatches on view id: the address
 * opens a map, and each edit button loads an editor through the host, which every path casts to
 * DemographicsActivity.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.businessobjects.enums.RelationshipType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsAddressFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsContactFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsContactNameFragment;
import com.lornevan.fmhmobile.library.views.util.Directions;

public class ContactInformationFragment extends DemographicsActivity.BaseDemographicFragment implements View.OnClickListener {

    /**
     * Values for type and the ARG_TYPE argument; init and onClick treat any value other than
     * EMERGENCY_CONTACT as the responsible party.
     */
    public final static int EMERGENCY_CONTACT = 0;
	public final static int RESPONSIBLE_PARTY = 1;

	private final static String ARG_TYPE = "arg_type";

	/**
	 * Read from the arguments in onFMHCreateView; stays 0, which is EMERGENCY_CONTACT, when no
	 * arguments were set.
	 */
	private int type;
	/**
	 * Set by init from the patient clone and read by onClick to open the map; may be null if the
	 * patient has no such contact.
	 */
	private PersonContactInformation contactInfo;

	@BindView(R.id.tv_contact_name)
	TextView tvContactName;

	@BindView(R.id.tv_contact_relationship)
	TextView tvContactRelationship;

	@BindView(R.id.tv_patient_address)
	TextView tvContactAddress;

	@BindView(R.id.tv_contact_homephone)
	TextView tvContactHomePhone;

    @BindView(R.id.tv_contact_workphone)
    TextView tvContactWorkPhone;

    @BindView(R.id.tv_contact_cellphone)
    TextView tvContactCellPhone;

	@BindView(R.id.tv_contact_dob)
	TextView tvContactDOB;

	@BindView(R.id.tv_dob_header)
	TextView tvContactDOBLabel;

	@BindView(R.id.btn_name_edit)
	TextView btnEditName;

	@BindView(R.id.btn_address_edit)
	TextView btnEditAddress;

	@BindView(R.id.btn_contact_edit)
	TextView btnEditContactInfo;

	public ContactInformationFragment() {
		super();
	}

	/**
	 * Creates proper instance of contact information fragment
	 *
	 * @param type {@link #EMERGENCY_CONTACT} or {@link #RESPONSIBLE_PARTY}
	 */
	public static ContactInformationFragment create(final int type) {
		// Keeping the type in the arguments rather than only in a field lets it survive fragment
		// recreation, because the framework restores arguments.
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);

		ContactInformationFragment f = new ContactInformationFragment();
		f.setArguments(args);

		return f;
	}

	@Override
	@OnClick({R.id.tv_patient_address, R.id.btn_name_edit, R.id.btn_address_edit, R.id.btn_contact_edit})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_patient_address:
				// The map opens only when the address renders to a non-empty string; a missing or
				// empty address makes the tap do nothing.
				if (contactInfo != null && contactInfo.getMailingAddress() != null
						&& contactInfo.getMailingAddress().toString().length() > 0) {
					Directions.showMap(getActivity(), contactInfo.getMailingAddress());
				}
				break;

			case R.id.btn_name_edit:
				((DemographicsActivity) getActivity()).loadFragment(EditDemographicsContactNameFragment.create(type));
				break;

			case R.id.btn_address_edit:
                // If the activity disallows address editing, the tap does nothing and no dialog is
                // shown.
                if (((DemographicsActivity) getActivity()).getAllowAddressEditing()) {
                    final PersonContactInformation info;
                    // address editor mode: 1 = emergency contact, 2 = responsible party
                    final int contactType;

                    // The editor mode differs from type: EMERGENCY_CONTACT (0) opens the editor
                    // with 1 and RESPONSIBLE_PARTY (1) with 2.
                    if (type == EMERGENCY_CONTACT) {
                        info = ((DemographicsActivity) getActivity()).getPatientClone().getEmergencyContactInformation();
                        contactType = 1;
                    } else {
                        info = ((DemographicsActivity) getActivity()).getPatientClone().getResponsiblePartyContactInformation();
                        contactType = 2;
                    }

                    CountryType country = null;
                    // A null anywhere in the info, address and state chain leaves country null,
                    // which leads to the editor rather than to the warning.
                    try {
                        country = info.getMailingAddress().getState().getCountryName();
                    } catch (NullPointerException e) {
                    }

                    // Only a known country other than the United States, United Kingdom or Canada
                    // shows the warning and blocks editing; a null country is let through.
                    if (country != null && country != CountryType.United_States && country != CountryType.United_Kingdom && country != CountryType.Canada) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.warning)
                                .setMessage(R.string.demographics_edit_address_warning)
                                .setPositiveButton(R.string.ok, null);

                        builder.create().show();
                    } else {
                        ((DemographicsActivity) getActivity()).loadFragment(EditDemographicsAddressFragment.create(contactType));
                    }
                }
				break;

			case R.id.btn_contact_edit:
				((DemographicsActivity) getActivity()).loadFragment(EditDemographicsContactFragment.create(type));
				break;
		}
	}

	/**
	 * Fills the views from the activity's patient clone and caches that contact's information in
	 * contactInfo; it must run after ButterKnife.bind because it writes to the bound views.
	 */
	private void init() {
		Patient patient = ((DemographicsActivity) getActivity()).getPatientClone();

		PersonName name = null;
		if (type == EMERGENCY_CONTACT) {
			name = patient.getEmergencyContactName();
			contactInfo = patient.getEmergencyContactInformation();

			// The relationship keeps its layout default when it is null or _Blank.
			if (patient.getEmergencyContactRelationship() != null && !patient.getEmergencyContactRelationship().equals(RelationshipType._Blank))
				tvContactRelationship.setText(patient.getEmergencyContactRelationship().getFriendlyName());

			// Date of birth is hidden only for emergency contacts; the responsible-party branch
			// leaves those views visible even when no date is set.
			tvContactDOBLabel.setVisibility(View.GONE);
			tvContactDOB.setVisibility(View.GONE);
		} else {
			name = patient.getResponsiblePartyName();
			contactInfo = patient.getResponsiblePartyContactInformation();

			if (patient.getResponsiblePartyRelationship() != null && !patient.getResponsiblePartyRelationship().equals(RelationshipType._Blank))
				tvContactRelationship.setText(patient.getResponsiblePartyRelationship().getFriendlyName());

			if (patient.getResponsiblePartyDateOfBirth() != null) {
                // Only a non-empty formatted date replaces the layout text.
                String dob = ResourceHelpers.dateToStringWithUtcFormat(patient.getResponsiblePartyDateOfBirth());
                if(!Strings.isNullOrEmpty(dob)){
				    tvContactDOB.setText (dob);
                }
			}
		}

		// First and last name get a space between them only when both are present, so a name with
		// only a last name shows that name alone; an all-blank result leaves the view unchanged.
		if (name != null) {
			StringBuilder nameSb = new StringBuilder();

			if (name.getFirstName() != null) {
				nameSb.append(name.getFirstName());
			}
			if (name.getLastName() != null) {
				if (nameSb.length() > 0) {
					nameSb.append(" ");
				}
				nameSb.append(name.getLastName());
			}

			if (nameSb.toString().trim().length() > 0) {
				tvContactName.setText(nameSb.toString());
			}
		}


		if (contactInfo != null) {
			if (contactInfo.getMailingAddress() != null) {
			    // setValid(true) changes the address object held by the patient clone itself, so
			    // the change outlasts this screen.
			    if(Util.isAddressValid(contactInfo.getMailingAddress())) {
                    contactInfo.getMailingAddress().setValid(true);
                    String addStr = contactInfo.getMailingAddress().toString(true, true);
                    if (addStr.length() > 0) {
                        SpannableString mapAddStr =  new SpannableString(addStr);
                        // A URLSpan with an empty URL over the whole text only styles the address
                        // as a link; the tap is handled by onClick, which opens the map.
                        mapAddStr .setSpan(new URLSpan(""), 0, mapAddStr .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContactAddress.setText(mapAddStr, TextView.BufferType.SPANNABLE);
                    }
                }

			}

			// A phone is shown only if it is non-empty. A country code is added in front when the
			// number has no "+" and the code is neither null nor 0, so "555 0100" with code 44
			// becomes "+44 555 0100". Linkify then turns it into a phone link.
			if (contactInfo.getHomeTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getHomeTelephoneNumber().toString())) {
				String phoneNumber = contactInfo.getHomeTelephoneNumber().toString();
				Integer countryCode = contactInfo.getHomeTelephoneNumber().getCountryCode();

				if(!phoneNumber.contains("+")
						&& countryCode != null && countryCode != 0){
					phoneNumber = "+" + countryCode + " " + phoneNumber;
				}
				tvContactHomePhone.setText(phoneNumber);
				Linkify.addLinks(tvContactHomePhone, Linkify.PHONE_NUMBERS);
			}

			// Same display and prefix rule as the home number.
			if (contactInfo.getWorkTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getWorkTelephoneNumber().toString())) {
                String phoneNumber = contactInfo.getWorkTelephoneNumber().toString();
                Integer countryCode = contactInfo.getWorkTelephoneNumber().getCountryCode();

                if(!phoneNumber.contains("+")
                        && countryCode != null && countryCode != 0){
                    phoneNumber = "+" + countryCode + " " + phoneNumber;
                }
                tvContactWorkPhone.setText(phoneNumber);
				Linkify.addLinks(tvContactWorkPhone, Linkify.PHONE_NUMBERS);
            }

			// Same display and prefix rule as the home number.
			if (contactInfo.getCellularTelephoneNumber() != null && !TextUtils.isEmpty(contactInfo.getCellularTelephoneNumber().toString())) {
				String phoneNumber = contactInfo.getCellularTelephoneNumber().toString();
				Integer countryCode = contactInfo.getCellularTelephoneNumber().getCountryCode();

				if(!phoneNumber.contains("+")
						&& countryCode != null && countryCode != 0){
					phoneNumber = "+" + countryCode + " " + phoneNumber;
				}
				tvContactCellPhone.setText(phoneNumber);
				Linkify.addLinks(tvContactCellPhone, Linkify.PHONE_NUMBERS);
			}
		}
	}

	@Nullable
	@Override
	protected View onFMHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no container nothing is inflated and null is returned, so init never runs.
		if (container == null) {
			return null;
		}

		if (getArguments() != null) {
			type = getArguments().getInt(ARG_TYPE);
		}

		View v = inflater.inflate(R.layout.fragment_demographics_contact, container, false);
		ButterKnife.bind(this, v);

		init();

        // Read-only status comes from the session patient, not the clone, and all three edit
        // buttons are hidden together.
        if (SessionState.getPatient().isReadOnly()) {
            btnEditName.setVisibility(View.GONE);
            btnEditAddress.setVisibility(View.GONE);
            btnEditContactInfo.setVisibility(View.GONE);
        }

		return v;
	}

	@Override
	public String getTitle() {
		// No title is supplied; getFragmentSubject tells the two instances apart by adding type,
		// e.g. "ContactInformationFragment 1".
		return null;
	}

	@Override
	public String getFragmentSubject() {
		return "ContactInformationFragment " + type;
	}

	/**
	 * Left empty because init fills the views once during view creation.
	 */
	@Override
	protected void refreshViews() {

	}
}
