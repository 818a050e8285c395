/*
 * Runs the demographics editing screen. loadPatientClone asks for a setup populator; when its
 * event arrives, the copied patient is kept and the pager is shown. Edit screens are pushed with
 * loadFragment, and a back stack listener keeps the title in step with the top screen. Saving
 * first asks which organizations to tell, then sends UpdatePatientRequest. Its success event sends
 * the demographics request, up to two organization requests and a patient reload. pendingSaves and
 * patientReloaded track these, and finishIfSaved closes the screen once all are done.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.demographics.InternationalOptionsResult;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.businessobjects.insurance.BaseInsurancePolicy;
import com.lornevan.fmhmobile.library.databinding.ActivityGenericBinding;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.UpdateOrgDemographicsRequest;
import com.lornevan.fmhmobile.library.services.requests.UpdateOrgInsuranceRequest;
import com.lornevan.fmhmobile.library.services.requests.UpdatePatientDemographicsRequest;
import com.lornevan.fmhmobile.library.services.requests.UpdatePatientRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicsPatientUpdatePopulator;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicsPopulator;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicsSetupPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Demographics: general information, emergency contact, responsible party and insurance. The
 * patient and its policies are edited on a copy stored under temporary ids; each edit screen
 * records the names of the fields it changed. Save sends the copy to the portal, then the changes
 * to the organizations the patient picks, and reloads the patient.
 */
public class DemographicsActivity extends BaseActivity implements UploadConnectionsDialog.UploadConnectionsDialogCallback {

    /**
     * Fixed ids under which the edited copy of the patient and up to three insurance policies are
     * stored. loadPatientClone deletes them by these ids, and onFMHCreate finds the patient copy
     * by its id.
     */
    public static final Id TEMP_PATIENT_ID = new Id("00000000-0000-0000-0000-0000000d0001");
    public static final Id TEMP_FIRST_INSURANCE_ID = new Id("00000000-0000-0000-0000-0000000d0002");
    public static final Id TEMP_SECOND_INSURANCE_ID = new Id("00000000-0000-0000-0000-0000000d0003");
    public static final Id TEMP_THIRD_INSURANCE_ID = new Id("00000000-0000-0000-0000-0000000d0004");

    /**
     * Tag of the pager fragment placed in the container.
     */
    private static final String TAG_PAGER = "tag_demographics_pager";
    private static final String BUNDLE_DEMOGRAPHIC_CHANGES = "bundle_demographic_changes";
    private static final String BUNDLE_INSURANCE_CHANGES = "bundle_insurance_changes";
    private static final String BUNDLE_MERGE_SSN = "bundle_merge_ssn";
    private static final String BUNDLE_ALLOW_ADDRESS = "bundle_allow_address";

    /**
     * Base of the screens this activity hosts; the title and subtitle are shown on the action bar
     * while the screen is on top, a null title keeping the demographics one.
     */
    public abstract static class BaseDemographicFragment extends MainFragment {
        public abstract String getTitle();

        public String getSubTitle() {
            return null;
        }
    }

    private ActivityGenericBinding binding;
    private Patient patientClone;
    /**
     * Names of edited fields in the order they were recorded. addDemographicChange does not check
     * for duplicates, so they are kept.
     */
    private ArrayList<String> demographicChanges = new ArrayList<>();
    private ArrayList<String> insuranceChanges = new ArrayList<>();
    /**
     * Sent with the patient in UpdatePatientRequest. Edit screens set it through setMergeSSN, and
     * each new copy resets it to false.
     */
    private boolean mergeSSN;
    private boolean allowAddressEditing;
    private InternationalOptionsResult internationalOptions;
    /**
     * Organizations chosen in the upload dialog. When it is empty, no organization requests are
     * sent.
     */
    private List<Id> selectedOrganizations = new ArrayList<>();
    /**
     * Requests still awaited after the patient save: 1 for the patient demographics, plus one for
     * each organization request sent.
     */
    private int pendingSaves;
    /**
     * Set when the reload populator succeeds. The screen closes only when this is true and
     * pendingSaves is 0.
     */
    private boolean patientReloaded;

    @Override
    public String getActivityNameForAnalytics() {
        return "DemographicsActivity";
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        binding = ActivityGenericBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar.getRoot());
        showBackButton(true);
        // Runs after every back stack change, so the title and the pager's save button follow the
        // screen on top.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitle);

        if (savedInstanceState == null) {
            loadPatientClone();
        } else {
            // The saved lists replace the empty ones created with the activity.
            demographicChanges = savedInstanceState.getStringArrayList(BUNDLE_DEMOGRAPHIC_CHANGES);
            insuranceChanges = savedInstanceState.getStringArrayList(BUNDLE_INSURANCE_CHANGES);
            mergeSSN = savedInstanceState.getBoolean(BUNDLE_MERGE_SSN);
            allowAddressEditing = savedInstanceState.getBoolean(BUNDLE_ALLOW_ADDRESS);
            // The edited copy is kept in the database, so it outlives the activity.
            try {
                patientClone = DatabaseUtil.getObject(Patient.class, TEMP_PATIENT_ID);
                // The options are not in the bundle; they are reread for the current host.
                internationalOptions = getInternationalOptionsFromUrl();
            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, this);
            }
        }
        updateTitle();
    }

    /**
     * Copies the session patient to the temporary ids; the pager is shown once the copy is made.
     * An earlier copy (an earlier visit, or the one before a changed number came back) goes first,
     * as the copy is created under the same ids.
     */
    private void loadPatientClone() {
        // Cleared before the request, so no state from an earlier copy remains while the new one
        // is built.
        patientClone = null;
        demographicChanges.clear();
        insuranceChanges.clear();
        mergeSSN = false;
        try {
            FMHDBHelper.getFMHDao(Patient.class).deleteById(TEMP_PATIENT_ID);
            FMHDBHelper.getFMHDao(BaseInsurancePolicy.class).deleteIds(Arrays.asList(TEMP_FIRST_INSURANCE_ID, TEMP_SECOND_INSURANCE_ID, TEMP_THIRD_INSURANCE_ID));
        } catch (SQLException e) {
            // A database failure is reported, but the setup request below is still sent.
            SQLExceptionHandler.handleSQLException(e, this);
        }
        // The result comes back through onEventMainThread(DemographicsPopulator).
        SessionState.requestProcessor.acceptRequest(DemographicsPopulator.createSetupPopulator());
    }

    /**
     * Verifying an email or a mobile number comes back here with CLEAR_TOP; the patient has
     * changed, so the copy is made again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pops the pager and every screen above it, because the new copy brings a new pager when
        // it arrives.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        loadPatientClone();
    }

    // Sticky: the copy may be made before onResume registers the screen.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DemographicsPopulator populator) {
        // Removed at once, so a later registration does not handle the same result again.
        SessionState.getEventBus().removeStickyEvent(populator);
        if (!populator.isSuccessful()) {
            // Retry resets the same populator and resubmits it. Declining closes the screen only
            // for the setup populator; for the reload it leaves the screen open.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, populator, R.string.demographics, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    if (retry) {
                        populator.resetToReady();
                        SessionState.requestProcessor.acceptRequest(populator);
                    } else if (populator instanceof DemographicsSetupPopulator) {
                        finish();
                    }
                }
            });
        } else if (populator instanceof DemographicsSetupPopulator) {
            // commitAllowingStateLoss lets the pager go in even if the result arrives after the
            // activity's state was saved.
            patientClone = populator.getCache();
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.container.getId(), new DemographicsPagerFragment(), TAG_PAGER)
                    .commitAllowingStateLoss();
        } else if (populator instanceof DemographicsPatientUpdatePopulator) {
            patientReloaded = true;
            finishIfSaved();
        }
    }

    private void finishIfSaved() {
        // Example: with organizations picked and both change lists non-empty, pendingSaves starts
        // at 3. The screen finishes only after those three successes and the reload, in any order.
        if (patientReloaded && pendingSaves == 0) {
            Toast.makeText(this, R.string.demographics_saved, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Once the patient is saved, its demographics go too, then the changes to the chosen
     * organizations; the stored patient is then reloaded from the portal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdatePatientRequest request) {
        SessionState.getEventBus().removeStickyEvent(request);
        if (!request.isSuccessful()) {
            handleSaveError(request);
            return;
        }
        // Reset for this save attempt. The patient demographics request always counts as one.
        patientReloaded = false;
        pendingSaves = 1;
        SessionState.requestProcessor.acceptRequest(UpdatePatientDemographicsRequest.create());
        // With no organization picked, no change names are sent to any organization.
        if (!selectedOrganizations.isEmpty()) {
            String[] orgIds = new String[selectedOrganizations.size()];
            for (int i = 0; i < orgIds.length; i++) {
                orgIds[i] = selectedOrganizations.get(i).toString();
            }
            // Each organization request goes out only when its list has entries, and it adds one
            // to pendingSaves before it is sent.
            if (!demographicChanges.isEmpty()) {
                pendingSaves++;
                SessionState.requestProcessor.acceptRequest(UpdateOrgDemographicsRequest.create(demographicChanges.toArray(new String[0]), orgIds, patientClone));
            }
            if (!insuranceChanges.isEmpty()) {
                pendingSaves++;
                SessionState.requestProcessor.acceptRequest(UpdateOrgInsuranceRequest.create(insuranceChanges.toArray(new String[0]), orgIds, patientClone));
            }
        }
        // Sent together with the others, not after them. Its success sets patientReloaded.
        SessionState.requestProcessor.acceptRequest(DemographicsPopulator.createPatientUpdatePopulator(patientClone));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePatientDemographicsRequest request) {
        SessionState.getEventBus().removeStickyEvent(request);
        if (!request.isSuccessful()) {
            handleSaveError(request);
        } else {
            // Only a success lowers the count. A failure leaves it, so the screen stays open until
            // a retried request succeeds.
            pendingSaves--;
            finishIfSaved();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateOrgDemographicsRequest request) {
        SessionState.getEventBus().removeStickyEvent(request);
        if (!request.isSuccessful()) {
            handleSaveError(request);
        } else {
            pendingSaves--;
            finishIfSaved();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateOrgInsuranceRequest request) {
        SessionState.getEventBus().removeStickyEvent(request);
        if (!request.isSuccessful()) {
            handleSaveError(request);
        } else {
            pendingSaves--;
            finishIfSaved();
        }
    }

    /**
     * Retry resets the same request and resubmits it. Declining leaves the screen open with the
     * edits kept.
     */
    private void handleSaveError(final ParameterizedRequest<?> request) {
        RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request, getString(R.string.demographics_save_error), new RetrofitErrorHandler.RetryCallback() {
            @Override
            public void doRetry(boolean retry) {
                if (retry) {
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
            }
        });
    }

    /**
     * Save from the pager: the patient picks the organizations to tell, then onDialogFinished
     * sends.
     */
    public void prepareToSave() {
        // Hides the keyboard of the focused view, if there is one, before the dialog appears.
        View focus = getCurrentFocus();
        if (focus != null) {
            closeKeyboard(this, focus);
        }
        UploadConnectionsDialog.createShow(this);
    }

    @Override
    public void onDialogFinished(List<Id> selectedItems, boolean cancelled) {
        // A cancelled dialog sends nothing and leaves the earlier selection unchanged.
        if (cancelled) {
            return;
        }
        // Copied, so later changes to the dialog's list do not alter the ids sent.
        selectedOrganizations = new ArrayList<>(selectedItems);
        SessionState.requestProcessor.acceptRequest(UpdatePatientRequest.create(patientClone, mergeSSN));
    }

    public void loadFragment(BaseDemographicFragment fragment) {
        // Added to the back stack, so back returns to the screen below and the title listener
        // runs.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    private void updateTitle() {
        Fragment current = getSupportFragmentManager().findFragmentById(binding.container.getId());
        String title = null;
        String subTitle = null;
        if (current instanceof BaseDemographicFragment) {
            title = ((BaseDemographicFragment) current).getTitle();
            subTitle = ((BaseDemographicFragment) current).getSubTitle();
        }
        // Falls back to the demographics title and the session patient's printable name.
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.demographics));
        getSupportActionBar().setSubtitle(subTitle != null ? subTitle : SessionState.getPatient().getPrintablePersonName());
        // The pager's save button follows the changes made on the screen just left.
        if (current instanceof DemographicsPagerFragment) {
            ((DemographicsPagerFragment) current).resetSaveButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button is handled as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The copied patient is not put in the bundle; onFMHCreate reads it back from the database
        // by TEMP_PATIENT_ID.
        outState.putStringArrayList(BUNDLE_DEMOGRAPHIC_CHANGES, demographicChanges);
        outState.putStringArrayList(BUNDLE_INSURANCE_CHANGES, insuranceChanges);
        outState.putBoolean(BUNDLE_MERGE_SSN, mergeSSN);
        outState.putBoolean(BUNDLE_ALLOW_ADDRESS, allowAddressEditing);
        super.onSaveInstanceState(outState);
    }

    public Patient getPatientClone() {
        return patientClone;
    }

    public void setPatientClone(Patient patient) {
        patientClone = patient;
    }

    /**
     * Records the name of a changed demographics field, sent to the organizations on save.
     */
    public void addDemographicChange(String change) {
        demographicChanges.add(change);
    }

    /**
     * The insurance counterpart of addDemographicChange, sent with UpdateOrgInsuranceRequest.
     */
    public void addInsuranceChange(String change) {
        insuranceChanges.add(change);
    }

    public int getDemographicsChangesSize() {
        return demographicChanges.size();
    }

    public int getInsuranceChangesSize() {
        return insuranceChanges.size();
    }

    public void setMergeSSN(boolean mergeSSN) {
        this.mergeSSN = mergeSSN;
    }

    public boolean getAllowAddressEditing() {
        return allowAddressEditing;
    }

    public void setAllowAddressEditing(boolean allowAddressEditing) {
        this.allowAddressEditing = allowAddressEditing;
    }

    public InternationalOptionsResult getInternationalOptions() {
        return internationalOptions;
    }

    public void setInternationalOptions(InternationalOptionsResult internationalOptions) {
        this.internationalOptions = internationalOptions;
    }

    /**
     * Clears the error text and turns the error display off.
     */
    public void validate(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    /**
     * Turns the error display on before setting the text.
     */
    public void invalidate(TextInputLayout layout, String error) {
        layout.setErrorEnabled(true);
        layout.setError(error);
    }

    public static void closeKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing is hidden.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The country of the portal region the app is pointed at; another host counts as the United
     * States.
     */
    public static CountryType getCountryTypeFromUrl() {
        // The host is compared with the value held in the second field of each region constant.
        String host = BaseApplication.getHost();
        if (Constants.Regions.UK.second.equals(host)) {
            return CountryType.United_Kingdom;
        } else if (Constants.Regions.CA.second.equals(host)) {
            return CountryType.Canada;
        }
        return CountryType.United_States;
    }

    public static InternationalOptionsResult getInternationalOptionsFromUrl() {
        // Looks up the options under the country type's string form.
        return getInternationalOptionsForCountry(getCountryTypeFromUrl().toString());
    }

    /**
     * The options stored for the country by InternationalOptionsRequest; null when none are
     * stored.
     */
    public static InternationalOptionsResult getInternationalOptionsForCountry(String country) {
        try {
            return DemographicsPopulator.getInternationalOptionsForCountry(country);
        } catch (SQLException e) {
            // A database error is rethrown unchecked, so callers of this method need no
            // SQLException handling.
            throw new RuntimeException(e);
        }
    }
}
