/*
 * Drives the demographics view of the add-connection wizard. It fills the name, suffix, date of
 * birth and SSN fields from a working Patient and checks them when accept is pressed. It then
 * writes them back into that patient, hands the patient to the master presenter and reports
 * FINISH. Back writes them back unchecked and reports BACK. The date goes through a picker and the
 * getDateTime and setDate callbacks. establishView runs before viewEstablished, which fills the
 * view. The patient event bus registration is dropped on save or finish.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.NameSuffixType;
import com.lornevan.fmhmobile.library.dialogs.AdjustableDatePickerDialog;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsGeneralNameFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Name, suffix, date of birth and SSN step of the add-connection flow. The organization uses them
 * to find the patient, so the name and the date of birth are required.
 */
public class ConnectionDemographicsPresenter extends BaseRequestConnectionPresenter<ConnectionDemographicsView> implements AddConnectionTemplateView.Presenter {

    /**
     * Keys for the date of birth and the suffix position that saveToBundle stores and
     * establishView reads back.
     */
    private static final String BUNDLE_BIRTH_DATE = "bundle_birth_date";
    private static final String BUNDLE_SUFFIX = "bundle_suffix";

    /**
     * Set only when establishView receives a saved state. While it holds a non-empty bundle,
     * setPatientToView does not reload the fields from the patient.
     */
    private Bundle savedState = null;
    private Patient patient;
    private Date birthDate;
    /**
     * Position in the suffix spinner, which lists NameSuffixType.values() in order, so it equals
     * the suffix's ordinal. 0 selects the first constant.
     */
    private int selectedSuffix;

    public ConnectionDemographicsPresenter(BaseActivity activity, AddConnectionPresenter masterPresenter, AddConnectionPresenter.OrgConnectionData data, Patient patient) {
        super(activity, masterPresenter, data);
        // The first time through the wizard has no patient yet: it starts from a copy of the
        // signed-in one, so the edits never reach the session's patient.
        this.patient = patient != null ? patient : BaseApplication.GSONForWebservice.fromJson(
                BaseApplication.GSONForWebservice.toJson(SessionState.getPatient()), Patient.class);
        // SOFT_INPUT_STATE_UNCHANGED leaves the keyboard as it was when this step appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    /**
     * Each failing field requests focus in turn, so the last one checked ends up with it.
     */
    private void setError(TextInputLayout til, @StringRes int errorTextRes) {
        til.setError(activity.getString(errorTextRes));
        til.setErrorEnabled(true);
        til.requestFocus();
    }

    private void clearError(TextInputLayout til) {
        til.setError(null);
        til.setErrorEnabled(false);
    }

    /**
     * Checks every field, so all errors show at once.
     */
    private boolean isFormValid() {
        boolean valid = true;

        // The text is trimmed first, so a name of only spaces counts as missing.
        if (Strings.isNullOrEmpty(baseView.edFirstName.getText().toString().trim())) {
            setError(baseView.tilFirstName, R.string.demographics_first_name_error);
            valid = false;
        } else clearError(baseView.tilFirstName);

        if (Strings.isNullOrEmpty(baseView.edLastName.getText().toString().trim())) {
            setError(baseView.tilLastName, R.string.demographics_last_name_error);
            valid = false;
        } else clearError(baseView.tilLastName);

        if (birthDate == null) {
            setError(baseView.tilDateOfBirth, R.string.conn_req_err_dob);
            valid = false;
        } else clearError(baseView.tilDateOfBirth);

        // A masked SSN loaded from the patient is left as it is; only a typed one must match.
        String ssn = baseView.edSSn.getText().toString().trim();
        // Example: a loaded mask such as XXX-XX-1234 equals storedSsnText and skips the pattern.
        // Emptying a field that had a stored SSN makes it differ, so the empty text is then
        // checked against SSN_PATTERN as well.
        if (ssnChanged(ssn) && !EditDemographicsGeneralNameFragment.SSN_PATTERN.matcher(ssn).matches()) {
            setError(baseView.tilSSN, R.string.demographics_ssn_error);
            valid = false;
        } else clearError(baseView.tilSSN);

        return valid;
    }

    /**
     * Gives the text the SSN field shows for the stored patient: the protected string when
     * present, otherwise the raw value, otherwise empty. The same text is the baseline that
     * ssnChanged compares against.
     */
    private String storedSsnText() {
        SocialSecurityNumber ssn = patient.getSocialSecurityNumber();
        if (ssn == null) {
            return "";
        }
        return !TextUtils.isEmpty(ssn.getProtectedString()) ? ssn.getProtectedString() : Strings.nullToEmpty(ssn.getValue());
    }

    private boolean ssnChanged(String ssn) {
        return !ssn.equals(storedSsnText());
    }

    private void savePatientToPresenter() {
        PersonName name = patient.getPersonName();
        // A patient without a name gets a new PersonName, so the typed names are always stored.
        if (name == null) {
            name = new PersonName();
        }
        name.setFirstName(baseView.edFirstName.getText().toString().trim());
        name.setMiddleName(baseView.edMiddleName.getText().toString().trim());
        name.setLastName(baseView.edLastName.getText().toString().trim());
        // The spinner's items are NameSuffixType constants, so the selected item casts directly.
        name.setSuffix((NameSuffixType) baseView.suffixSpinner.getSelectedItem());
        patient.setPersonName(name);
        patient.setDateOfBirth(birthDate);

        // A typed SSN is sent to the organization with the identity questions; the mask keeps its
        // last four digits, as the demographics screen does.
        String rawSsn = baseView.edSSn.getText().toString().trim();
        // Computed once, before the SSN is replaced. Afterwards storedSsnText would return the new
        // mask, and the same flag must also go to the master presenter.
        boolean ssnChanged = ssnChanged(rawSsn);
        if (ssnChanged) {
            SocialSecurityNumber ssn = new SocialSecurityNumber();
            // An emptied field stores a SocialSecurityNumber with neither value nor mask,
            // replacing the old one.
            if (rawSsn.length() > 0) {
                ssn.setValue(rawSsn);
                // Example: 123456789 gives XXX-XX-6789. Math.max covers text shorter than four
                // characters, so 12 gives XXX-XX-12.
                ssn.setProtectedString("XXX-XX-" + rawSsn.substring(Math.max(0, rawSsn.length() - 4)));
            }
            patient.setSocialSecurityNumber(ssn);
        }
        // Passes whether the SSN text differs from what was loaded for this patient.
        masterPresenter.setPatient(patient, ssnChanged);
    }

    private void setPatientToView() {
        // Fields are filled from the patient only on a fresh start; after recreation the views
        // keep what the user typed.
        if (savedState == null || savedState.isEmpty()) {
            PersonName name = patient.getPersonName();
            if (name != null) {
                baseView.edFirstName.setText(name.getFirstName());
                baseView.edMiddleName.setText(name.getMiddleName());
                baseView.edLastName.setText(name.getLastName());
                // The ordinal of the stored suffix is its spinner position. A name without a
                // suffix selects position 0.
                selectedSuffix = name.getSuffix() != null ? name.getSuffix().ordinal() : 0;
            }
            birthDate = patient.getDateOfBirth();
            baseView.edSSn.setText(storedSsnText());
        }
        // Runs on every call, so a date restored from the bundle is shown as well as one loaded
        // from the patient.
        baseView.tvDateOfBirth.setText(birthDate == null ? "" : ResourceHelpers.dateToStringWithUtcFormat(birthDate));

        baseView.suffixSpinner.setAdapter(new MappedArrayAdapter<>(activity, R.layout.single_text_view_match_parent,
                android.R.layout.simple_spinner_dropdown_item, Arrays.asList(NameSuffixType.values()), new FriendlyNameEnumViewHolder()));
        // Applied after the adapter is set, with animate false. It uses either the position
        // restored from the bundle or the one from the patient.
        baseView.suffixSpinner.setSelection(selectedSuffix, false);
    }

    /**
     * Opens the date picker, limited to dates from 1900 to today; the host activity hands the
     * picked date back through setDate.
     */
    public void showDateDialog() {
        AdjustableDatePickerDialog picker = new AdjustableDatePickerDialog();
        picker.setClearable(false);
        picker.setTitle(activity.getString(R.string.lbl_date_of_birth));
        Calendar min = Calendar.getInstance();
        // Calendar months start at 0, so this is January 1. The time of day stays the current one.
        min.set(1900, 0, 1);
        picker.setMinDate(min);
        // A fresh Calendar holds the current moment, so no later date can be picked.
        picker.setMaxDate(Calendar.getInstance());
        picker.show(activity.getSupportFragmentManager(), "dialog_calendar");
    }

    @Override
    public Calendar getDateTime() {
        Calendar c = Calendar.getInstance();
        // With no date chosen yet, the picker opens on today.
        c.setTime(birthDate == null ? new Date() : birthDate);
        return c;
    }

    @Override
    public void setDate(Date date) {
        birthDate = date;
        baseView.tvDateOfBirth.setText(date == null ? "" : ResourceHelpers.dateToStringWithUtcFormat(date));
        // Picking a date clears a missing-date error at once, rather than at the next accept.
        clearError(baseView.tilDateOfBirth);
    }

    @Override
    public void acceptClicked(AddConnectionTemplateView templateView) {
        // An invalid form stays on this step with its errors shown, and nothing is written to the
        // patient.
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

    @StringRes
    @Override
    public int getTitle() {
        return R.string.demographics_general_header;
    }

    @Override
    public boolean onBack() {
        // The menu's back takes the same path as the system back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back keeps what was typed, unchecked, for when the user comes forward again.
        savePatientToPresenter();
        masterPresenter.handlePresenterComplete(PresenterFinishState.BACK);
    }

    @Override
    public boolean onClose() {
        // Yes ends the flow through requestConnectionWithVerification with "Cancel". No only
        // closes the dialog.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                .setTitle(R.string.cancel)
                .setMessage(R.string.vv_basic_cancel)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> requestConnectionWithVerification("Cancel")))
                .showDialog(activity.getSupportFragmentManager());
        return true;
    }

    @Override
    public ConnectionDemographicsView establishView(Bundle savedInstanceState) {
        // Only the date and suffix position come from the bundle. The patient is the one given to
        // the constructor.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            birthDate = (Date) savedInstanceState.getSerializable(BUNDLE_BIRTH_DATE);
            selectedSuffix = savedInstanceState.getInt(BUNDLE_SUFFIX);
        }
        return new ConnectionDemographicsView(activity);
    }

    @Override
    public void viewEstablished(ConnectionDemographicsView view) {
        super.viewEstablished(view);
        view.setPresenter(this);
        view.setHeaderText(activity.getString(R.string.conn_req_demo_header_1, currentOrg.name));
        // Registered each time the view is established. finish and saveToBundle unregister it.
        getSessionState().getPatientEventBus().register(this);
        setPatientToView();
        activity.showProgressBar(false);
    }

    @Override
    public void finish() {
        // Skipped when the session has no patient event bus.
        if (getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        bundle.putSerializable(BUNDLE_BIRTH_DATE, birthDate);
        // The spinner's current position, so a suffix changed but not yet accepted survives
        // recreation.
        bundle.putInt(BUNDLE_SUFFIX, baseView.suffixSpinner.getSelectedItemPosition());
        getSessionState().getPatientEventBus().unregister(this);
    }
}
