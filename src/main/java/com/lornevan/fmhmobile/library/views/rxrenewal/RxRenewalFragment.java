/*
 * Runs the prescription renewal screen, where the patient picks a medication, a provider allowed
 * to renew it and a pharmacy, then sends the renewal. Data arrives through event bus callbacks in
 * stages: the health record fetch leads to a medication populator, whose result leads to a
 * combined provider and pharmacy fetch (a MultiRequest), and each stage fills one spinner.
 * Choosing a medication starts a provider populator for that medication. The list of pharmacies
 * always ends with a "find a pharmacy" label, which opens a search activity; its result can become
 * the preferred pharmacy and be linked to organizations through a dialog. Saved state keeps the
 * chosen medication, provider, pharmacy list and pharmacy index so a rebuilt instance skips the
 * fetches already done.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;
import com.lornevan.fmhmobile.library.adapters.PharmacyAdapter;
import com.lornevan.fmhmobile.library.adapters.PrescriptionAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.dagger.ActivityComponent;
import com.lornevan.fmhmobile.library.dialogs.BaseDialog;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.MultiRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.PharmacyUpdateOrgsRequest;
import com.lornevan.fmhmobile.library.services.requests.PharmacyUpdatePortalRequest;
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.SpecificProvidersFetchRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RenewalMedicationsPopulator;
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RenewalProvidersPopulator;
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RxRenewalPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler.RetryCallback;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers for its bus events in onFMHResume, so every onEventMainThread handler here runs on the
 * main thread only while registered.
 */
public class RxRenewalFragment extends MainFragment implements View.OnClickListener, UploadConnectionsDialog.UploadConnectionsDialogCallback{

    /**
     * Holds whether the stored medication is a Prescription or a plain Medication, so it can be
     * loaded from the matching table, both in the arguments and in saved state.
     */
    private static final String BUNDLE_IS_PRESCRIPTION = "bundle_is_prescription";
    /**
     * Key under which createParamsForRenewal stores the medication id as JSON in the arguments;
     * onFMHCreateView reads it back with the same key.
     */
    private static final String BUNDLE_PHARMACY = null;
    /**
     * Saved-state key for mProviderId, stored as a Serializable.
     */
    private static final String BUNDLE_PROVIDER = "bundle_provider";

    /**
     * Saved-state keys for the pharmacy list as JSON, the selected pharmacy index, and the
     * selected medication id as JSON.
     */
    private static final String KEY_PHARMA = "KEY_PHARMA";
    private static final String KEY_PHARMA_IDX = "KEY_PHARMA_IDX";
    private static final String KEY_RX = "KEY_RX";

    @BindView(R.id.edit_comments)
    EditText mComments;
    @BindView(R.id.progressBar)
    View mRxProgress;
    /**
     * Root of the inflated layout; refreshViews and the arguments path only set up buttons once it
     * exists.
     */
    private View mRootView;

    @BindView(R.id.button_send)
    View mSendRequest;

    @BindView(R.id.prescription_spinner)
    HintSpinner mPrescriptionSpinner;
    @BindView(R.id.prescription_progressbar)
    ProgressBar mPrescriptionProgress;

    @BindView(R.id.pharmacy_spinner)
    Spinner mPharmacySpinner;
    @BindView(R.id.pharmacy_progressbar)
    ProgressBar mPharmacyProgress;

    @BindView(R.id.spinner_provider)
    HintSpinner mProviderSpinner;

    //find a pharmacy view button
    @BindView(R.id.btnFindPharmacy)
    Button mBtnFindPharmacy;
    /**
     * Label read once when the class loads; it is put into mPharmacies as a String, always last,
     * and onPharmacyChanged treats choosing it as a request to search for a pharmacy.
     */
    private static String FIND_A_PHARMACY = BaseApplication.getFMHResources().getString(R.string.FindAPharmacy);

    @BindView(R.id.btnSetAsPreferredPharma)
    Button btnSetAsPharma;

    /**
     * Id of the patient's preferred pharmacy, read from the patient on each view creation and
     * replaced when the patient sets a new one here.
     */
    private Id preferredPharma;
    /**
     * Pharmacy the renewal goes to; null when none is chosen or when the find-a-pharmacy entry is
     * picked, which blocks sending.
     */
    Organization mPharmacy;
    BaseMedication mPrescription;

    /**
     * Provider chosen in the provider spinner; saved and restored so the spinner can reselect it
     * after the provider list reloads.
     */
    Id mProviderId = null;
    List<BaseMedication> mPrescriptions = new ArrayList<>();
    /**
     * Mixed list: Organization entries first, then the FIND_A_PHARMACY String; it is typed Object
     * so both fit in one spinner adapter.
     */
    private ArrayList<Object> mPharmacies = new ArrayList<>();

    private BaseDialog mDialog = new BaseDialog();
    /**
     * Index in the filtered medication list to preselect; -1 means no medication to preselect.
     */
    private int mRxSpinnerSelectionPoint = -1;
    /**
     * Last chosen real pharmacy position; the find-a-pharmacy entry is never stored here, so
     * restoring a selection never launches the search again.
     */
    int mPharmacySelectionPoint = 0;
    /**
     * True while a provider and pharmacy MultiRequest is outstanding, so
     * fetchPharmaciesAndProviders does not send a second one; cleared when it finishes or its
     * error dialog is declined or cancelled.
     */
    boolean mWaitingOnMultiRequest;


    /**
     * With a null medication the fragment gets no arguments, so a fresh view takes the
     * refreshViews path and loads every renewable medication; with one, only that medication is
     * offered.
     */
    public static MainFragment createRxRenewalFragment(BaseMedication prescription) {
        MainFragment fragment = new RxRenewalFragment();
        if (prescription != null) {
            fragment.setArguments(RxRenewalFragment.createParamsForRenewal(prescription));
        }
        return fragment;
    }

    @NonNull
    protected static Bundle createParamsForRenewal(BaseMedication prescription) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_PHARMACY, BaseApplication.INTERNAL_GSON.toJson(prescription.getId()));
        args.putBoolean(BUNDLE_IS_PRESCRIPTION, prescription instanceof Prescription);
        return args;
    }


    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on the options menu only so onCreateOptionsMenu can clear it.
        setHasOptionsMenu(true);

        // A read-only patient sees a warning that leaves the screen when dismissed; view setup
        // still runs underneath, and the handlers below stop early for read-only patients.
        if (SessionState.getPatient().isReadOnly()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.read_only_specific)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
        }

        preferredPharma = SessionState.getPatient().getPreferredPharmacy();

        setScreenTitle();
        mRootView = inflater.inflate(R.layout.fragment_rxrenewal, container, false);
        ButterKnife.bind(this, mRootView);

        // Three starts: fresh without arguments loads all medications; restored state rebuilds
        // from the bundle; fresh with arguments loads the one medication given.
        if (savedInstanceState == null && getArguments() == null) {
            refreshViews();
        } else if(savedInstanceState != null){
            // A provider and pharmacy request sent by an earlier instance reports back without a
            // sticky copy, so this instance may never see it; the flag starts clear so the fetch
            // can run again.
            mWaitingOnMultiRequest = false;
            // The restored pharmacy list is already shown from the bundle, so its progress
            // indicator is hidden rather than waiting on a fetch.
            mPharmacyProgress.setVisibility(View.INVISIBLE);

            //get provider from bundle
            mProviderId = (Id) savedInstanceState.getSerializable(BUNDLE_PROVIDER);

            //get pharmacies from bundle
            String json = savedInstanceState.getString(KEY_PHARMA);
            // The TypeToken keeps the generic element type, so Gson builds Organization objects
            // instead of generic maps; this works because onSaveInstanceState removes the String
            // label before saving.
            Type listType = new TypeToken<ArrayList<Organization>>() {
            }.getType();
            mPharmacies = BaseApplication.INTERNAL_GSON.fromJson(json, listType);

            //******** PREV SELECTED RX
            Id id = BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString(KEY_RX), Id.class);
            boolean isPrescription = savedInstanceState.getBoolean(BUNDLE_IS_PRESCRIPTION);
            // The saved id is null when no medication was selected, and then no lookup is made.
            if (id != null) {
                try {
                    if (isPrescription) {
                        mPrescription = DatabaseUtil.getObject(Prescription.class, id);
                    } else {
                        mPrescription = DatabaseUtil.getObject(Medication.class, id);
                    }
                } catch (SQLException e) {
                    Crashlytics.getInstance().core.logException(e);
                    SQLExceptionHandler.handleSQLException(e, getActivity());
                }
            }
            mPharmacySelectionPoint = savedInstanceState.getInt(KEY_PHARMA_IDX);
            // Sets the send button and, when a medication was restored, asks for its providers
            // again.
            setupLabelsAndButtons();
        } else {
            // Unlike the restored path, no null check guards the id here; the arguments always
            // carry one because createParamsForRenewal only runs with a medication.
            Id id = BaseApplication.INTERNAL_GSON.fromJson(getArguments().getString(BUNDLE_PHARMACY), Id.class);
            boolean isPrescription = getArguments().getBoolean(BUNDLE_IS_PRESCRIPTION);

            //******** PREV SELECTED RX (but only here)
            try {
                if (isPrescription) {
                    mPrescription = DatabaseUtil.getObject(Prescription.class, id);
                } else {
                    mPrescription = DatabaseUtil.getObject(Medication.class, id);
                }
            } catch (SQLException e) {
                Crashlytics.getInstance().core.logException(e);
                SQLExceptionHandler.handleSQLException(e, getActivity());
            }
            //add to list, other will be added if it's the case
            if (mPrescription != null) {
                // Seeds the list with the single medication so the spinner shows it once providers
                // are known; onEventMainThread for the health record adds it only if it is
                // missing.
                mPrescriptions.add(mPrescription);
            }

            // Requests the providers for the given medication through setupLabelsAndButtons and
            // prescriptionChose.
            if(mRootView != null) setupLabelsAndButtons();
        }

        return mRootView;
    }

    protected void setScreenTitle() {
        ((BaseActivity) getActivity()).setActionBarTitle(getActivity().getString(R.string.renew_prescription));
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // Without a session there is no patient bus to register on, so the screen is left.
        if (SessionState.getInstance() == null){
            getActivity().onBackPressed();
            return;
        }

        EventBus patientBus = SessionState.getInstance().getPatientEventBus();

        // When no doctor can renew anything the screen shows a blocking dialog and skips
        // registration, so no bus events reach this instance; read-only patients skip this check
        // and register.
        if(!SessionState.getPatient().isReadOnly() && PatientDataStore.getAccessHelper() != null && !PatientDataStore.getAccessHelper().anyDrAvailableForRenewal()){
            showNoAvailableProvidersDialog();
            return;
        } else {
            // Registering delivers any stored sticky events at once, which is how results finished
            // before this resume reach the handlers.
            patientBus.register(this);
        }
    }

    /**
     * Non-cancellable, so the only way out is OK, which leaves the screen.
     */
    private void showNoAvailableProvidersDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.no_dr_available_for_renewal)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drops the String label before serializing so the saved JSON holds only Organization
        // objects and can be read back as a typed list.
        mPharmacies.remove(FIND_A_PHARMACY);
        outState.putString(KEY_PHARMA, BaseApplication.INTERNAL_GSON.toJson(mPharmacies));
        if (mPrescription != null) {
            outState.putString(KEY_RX, BaseApplication.INTERNAL_GSON.toJson(mPrescription.getId()));
            // Saving the class flag with the id lets the restored instance reload from the right
            // table.
            outState.putBoolean(BUNDLE_IS_PRESCRIPTION, mPrescription instanceof Prescription);
        } else {
            // With no medication selected only the flag is saved; KEY_RX is absent and the restore
            // path skips the lookup.
            outState.putBoolean(BUNDLE_IS_PRESCRIPTION, false);
        }
        outState.putSerializable(BUNDLE_PROVIDER, mProviderId);
        outState.putInt(KEY_PHARMA_IDX, mPharmacySelectionPoint);
        super.onSaveInstanceState(outState);
        // Unregisters after saving, so no bus event changes state after it has been written out.
        SessionState.getInstance().getPatientEventBus().unregister(this);
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onFMHResume; the next resume registers again.
        SessionState.unregister(this);
        super.onStop();
    }

    @Override
    public void refreshViews() {
        if (mRootView != null) {
            setupLabelsAndButtons();
        }
        getAndSetMedications();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already added so this screen shows no options menu entries;
        // onPrepareOptionsMenu is left empty so nothing is added back.
        menu.clear();
    }

    /**
     * Called from the medication spinner when the user picks an item; the provider spinner is then
     * rebuilt from the populator result for the new medication.
     */
    public void setPrescription(BaseMedication mPrescription) {
        this.mPrescription = mPrescription;
        setupProviders();
    }

    public void setPharmacy(Organization mPharmacy) {
        this.mPharmacy = mPharmacy;
        setupPharmacies();
    }

    /**
     * True when at least one non-null id in the medication's renewing-provider list passes
     * canRxRenewal; false for an empty list or when there is no access helper. Used both to filter
     * the medication list and to pick which medications' providers to fetch.
     */
    public static boolean findProviderForRenewal(BaseMedication m) {
        List<Id> mProvidersThatCanRenew = m.getProvidersThatCanRenew();
        SessionState.getPatientDataStore();
        PatientProviderAccessHelper accessHelper = PatientDataStore.getAccessHelper();
        for (int i = 0; i < mProvidersThatCanRenew.size(); i++)
        {
            Id id = mProvidersThatCanRenew.get(i);
            if (id != null && accessHelper != null && accessHelper.canRxRenewal(id))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProxySwitch ps){
        // The activity is null once the fragment is detached; then the event is ignored.
        MainActivity activity = ((MainActivity)getActivity());
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            // Pops this screen and loads a new renewal screen with no medication given, so the
            // whole screen is rebuilt from the current patient's data.
            manager.popBackStackImmediate();
            activity.loadFragment(
                    manager,
                    activity.getRenewalFragment(null),
                    true,
                    true);
        }
    }

    /**
     * initialize the views; called upon completion of @HealthRecordFetchRequest
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthRecordFetchRequest hrf) {
        if (SessionState.getPatient().isReadOnly()) {
            return;
        }
        // A failed fetch is only handled while attached; the failed result is otherwise left
        // without a prompt.
        if (!hrf.isSuccessful() && getActivity() != null) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), hrf, R.string.prescription, new RetryCallback() {
                @Override
                public void doRetry(boolean retryOperation) {
                    if (retryOperation) {
                        // Clears the stored failed result before asking again, so
                        // getAndSetMedications can start a new fetch.
                        SessionState.getInstance().getPatientEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
                        getAndSetMedications();
                    }
                }
            });
        } else {
            // Without arguments the full medication list must be worked out, which the medications
            // populator does; with arguments the one medication is known, so the fetch of
            // providers and pharmacies starts directly.
            if (getArguments() == null) {
                SessionState.requestProcessor.acceptRequest(RxRenewalPopulator.createMedicationsPopulator());
            } else {
                if(mPrescription != null && !mPrescriptions.contains(mPrescription)) {
                    mPrescriptions.add(mPrescription);
                }
                fetchPharmaciesAndProviders();
            }
        }
    }

    /**
     * Sticky handler for both populator kinds; the subclass decides whether the result fills the
     * medication list or the provider spinner.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RxRenewalPopulator rxPop) {
        if (rxPop.isSuccessful()) {
            if (rxPop instanceof RenewalMedicationsPopulator) {
                setupRenewalMedications((RenewalMedicationsPopulator) rxPop);
            } else if(rxPop instanceof RenewalProvidersPopulator){
                setupRenewalProviders((RenewalProvidersPopulator) rxPop);
            }

        } else {
            Throwable t = rxPop.getFailure();
            // Database failures go to the SQL handler with no retry; other failures get a retry
            // prompt.
            if (t instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(t, getActivity());
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), rxPop, R.string.prescription, new RetryCallback() {
                    @Override
                    public void doRetry(boolean retryOperation) {
                        if (retryOperation) {
                            // Resets the same populator before sending it again, so the retried
                            // result arrives back here.
                            rxPop.resetToReady();
                            SessionState.requestProcessor.acceptRequest(rxPop);
                        }
                    }
                });
            }
        }
    }

    private void setupRenewalMedications(RenewalMedicationsPopulator rmP){
        // The populator's cache holds the medication list it built.
        List<BaseMedication> medications = (List<BaseMedication>) rmP.getCache();

        processMedication(medications);
    }

    /** Sets up the medications passed in
     *
     * @param prescriptions
     * Set of medications that the user can renew prescriptions
     */
    private void processMedication(List<BaseMedication> prescriptions) {
        ArrayList<BaseMedication> canBeRenewed = new ArrayList<>();
        // An empty list means nothing to renew; the dialog leaves the screen on OK.
        if (prescriptions.isEmpty()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.warning_no_prescriptions)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            getActivity().onBackPressed();
                        }
                    }).show();
            return;
        }

        // Finds where the current medication lands in the filtered list. Example: medications A,
        // B, C with only A and C renewable and C current gives the filtered list [A, C] and
        // position 1; if C is not renewable the position stays -1 and nothing is preselected.
        int prescriptionPosition = -1;
        for(BaseMedication prescription : prescriptions){
            if (findProviderForRenewal(prescription)) {
                canBeRenewed.add(prescription);
                if (mPrescription != null && prescription.getId().equals(mPrescription.getId())) {
                    prescriptionPosition = canBeRenewed.size() - 1;
                }
            }
        }
        // Stored before the read-only check, so the position is kept even when the rest is
        // skipped.
        mRxSpinnerSelectionPoint = prescriptionPosition;
        if (SessionState.getPatient().isReadOnly()) {
            return;
        }

        if (canBeRenewed.isEmpty()) {
            showNoAvailableProvidersDialog();
            return;
        }
        // Only renewable medications are kept for the spinner and for the provider request built
        // next.
        mPrescriptions = canBeRenewed;
        fetchPharmaciesAndProviders();
    }

    private void setupRenewalProviders(RenewalProvidersPopulator rmP){
        List<Provider> providers = (List<Provider>) rmP.getCache();

        if (providers.isEmpty()) {
            // With several medications the user can still pick another one, so the warning only
            // closes; with one medication there is nothing else to do, so OK leaves the screen.
            if(mPrescriptions.size() > 1) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.warning)
                        .setMessage(R.string.no_dr_available_for_renewal_specific)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.warning)
                        .setMessage(R.string.no_dr_available_for_renewal_specific)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        })
                        .show();
            }
        }

        // The adapter is built even for an empty list, so the spinner shows only its prompt.
        HintSpinnerAdapter<Provider> hintAdapter = new HintSpinnerAdapter<>(getActivity(), providers, R.layout.spinner_country_item, getString(R.string.spinnerProviderPrompt));
        mProviderSpinner.setHintSpinnerAdapter(hintAdapter);

        // A single provider is picked automatically; otherwise the saved provider is reselected if
        // it is still in the list, else the prompt is shown.
        if (providers.size() == 1) {
            mProviderSpinner.setSelectionAuto(0);
        } else {
            if (mProviderId != null) {
                Provider p;
                try {
                    // Reloads the saved provider from the database so indexOf can compare it with
                    // the populator's list; a missing row or a database error falls back to the
                    // prompt.
                    p = DatabaseUtil.getObject(Provider.class, mProviderId);
                    int idx = providers.indexOf(p);
                    if (p == null || idx <= -1) {
                        mProviderSpinner.selectDefaultPrompt();
                    } else {
                        mProviderSpinner.setSelection(idx, false);
                    }
                } catch (SQLException e) {
                    mProviderSpinner.selectDefaultPrompt();
                }

            } else
                mProviderSpinner.selectDefaultPrompt();
        }
        mProviderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HintSpinner hint = (HintSpinner) parent;
                // Ignores selection of the prompt entry, so mProviderId only ever holds a real
                // provider's id.
                if (hint.isSelectionMade()) {
                    mProviderId = ((Provider) parent.getSelectedItem()).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mProviderId = null;
            }
        });
    }

    private void fetchPharmaciesAndProviders() {
        // Skipped while a MultiRequest is still outstanding, so repeated triggers do not send
        // duplicate fetches.
        if(!mWaitingOnMultiRequest) {
            List<ParameterizedRequest> requests = new ArrayList();
            SpecificProvidersFetchRequest sp = createProviderRequest();
            // No provider request means every needed provider is already stored, so the medication
            // spinner is set up at once instead of waiting for SpecificProvidersFetchRequest.
            if (sp != null) {
                requests.add(sp);
            } else {
                setupPrescriptionData();
            }

            PreferredPharmacyFetchRequest pharma = createPharmacyRequest();
            // No pharmacy request means the list is already filled or there is no preferred
            // pharmacy, so the label is appended once and the spinner is rebuilt right away.
            if (pharma != null) {
                requests.add(pharma);
            } else {
                if (!mPharmacies.contains(FIND_A_PHARMACY)) {
                    mPharmacies.add(FIND_A_PHARMACY);
                }
                setupPharmacies();
            }

            // Sent even with no requests; the flag is only set when something was requested.
            // Example: providers stored but no pharmacies and a preferred pharmacy known gives one
            // request and the flag becomes true.
            MultiRequest.createAndSend(null, requests);
            mWaitingOnMultiRequest = !requests.isEmpty();
        }
    }

    private SpecificProvidersFetchRequest createProviderRequest(){
        // A Set so a provider listed by several medications is fetched once. Example: two
        // medications that both name provider X, missing locally, give one id.
        Set<Id> ids = new HashSet<>(mPrescriptions.size());
        for (BaseMedication medication : mPrescriptions) {
            // Medications with no allowed renewing provider add nothing.
            if (findProviderForRenewal(medication)) {
                List<Id> providersThatCanRenew = medication.getProvidersThatCanRenew();
                for (Id id : providersThatCanRenew) {
                    Provider provider = null;
                    try {
                        provider = sessionState.getProvider(id);
                    } catch (SQLException e) {
                        // After a database error the provider stays null, so its id is requested
                        // from the server like any missing provider.
                        SQLExceptionHandler.handleSQLException(e, getActivity());
                    }
                    if (provider == null) {
                        ids.add(id);
                    }
                }
            }
        }
        SpecificProvidersFetchRequest req = null;
        // Returns null when every provider is already available locally.
        if (ids.size() > 0) {
            Id[] idsArray = ids.toArray(new Id[ids.size()]);
            req = SpecificProvidersFetchRequest.createWithParameter(SessionState.getEventBus(), Arrays.asList(idsArray));
        }
        return req;
    }

    private PreferredPharmacyFetchRequest createPharmacyRequest(){
        // Shown at once; each path that follows hides it, either here or after the pharmacies
        // arrive and setupPharmacies runs.
        mPharmacyProgress.setVisibility(View.VISIBLE);

        PreferredPharmacyFetchRequest pph = null;
        // Only an empty list needs fetching; a list from saved state or earlier results is reused.
        if (mPharmacies.isEmpty()) {
            if (preferredPharma != null) {
                // Request the preferred pharmacy
                pph = PreferredPharmacyFetchRequest.createWithParameter(SessionState.getEventBus(), preferredPharma);
            } else {
                // No preferred pharmacy: allow user to find pharmacy.
                mBtnFindPharmacy.setVisibility(View.VISIBLE);
                // With no preferred pharmacy the spinner is swapped for a button that opens the
                // pharmacy search; onActivityResult swaps them back.
                mPharmacySpinner.setVisibility(View.GONE);
                mPharmacyProgress.setVisibility(View.GONE);
                mBtnFindPharmacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view){
                        loadFindPharmacy();
                    }
                });
            }
        }

        return pph;
    }


    /* called upon completion of all requests (whether it's an initial 'fetch all' one, a 'fetch pharmacies only', or 'fetch providers only' */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MultiRequest mr) {
        MultiRequest.MultiRequestResponse mrr = mr.getResponse();
        // On failure, Yes resends only the failed requests and leaves the flag set, since a
        // request is again outstanding; No or cancel clears it so a later trigger can fetch again.
        if (mrr.hasFailedRequests()) {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(getString(R.string.error_generic_fetch_issue,getString(R.string.prescription)))
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mWaitingOnMultiRequest = false;
                        }
                    })
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MultiRequest.createAndSend(mrr.getFailedRequests(), mrr.getFailedParameterRequests());
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mWaitingOnMultiRequest = false;
                        }
                    })
            ).showDialog(getActivity().getSupportFragmentManager());
        }
        else {
            mWaitingOnMultiRequest = false;
        }
    }

    /**
     * Called when the request for the specific providers completes; on success sets up the prescription spinner
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpecificProvidersFetchRequest sp) {
        if (sp.isSuccessful()) {
            setupPrescriptionData();
        }
    }

    /**
     * Callback method called on a successful request to get the patient's preferred pharmacy
     * posted by the event bus for @PreferredPharmacyFetchRequest
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PreferredPharmacyFetchRequest pph) {
        if (pph.isSuccessful()) {
            Organization[] pharmacies = pph.getResponse();
            // addPharmacy inserts at the front, so the response order is reversed. Example: [P1,
            // P2] into an empty list gives [P2, P1], then the label is appended, giving [P2, P1,
            // label].
            for (Organization pharmacy : pharmacies) {
                addPharmacy(pharmacy);
            }
            if (!mPharmacies.contains(FIND_A_PHARMACY)) {
                mPharmacies.add(FIND_A_PHARMACY);
            }
            setupPharmacies();
        }
    }

    /**
     * requests the health record if it hasn't been requested yet
     */
    void getAndSetMedications() {
        EventBus patientBus = SessionState.getInstance().getPatientEventBus();
        // Starts the fetch only if the session reports it has not been used yet; otherwise the
        // stored result is delivered on registration.
        if (SessionState.isUnusedRequest(HealthRecordFetchRequest.class)) {
            mPrescriptionProgress.setVisibility(View.VISIBLE);
            SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, patientBus);
        }
    }


    private void setupPrescriptionData() {
        // Also called from bus handlers, which may run after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        mPrescriptionProgress.setVisibility(View.GONE);

        final PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(getActivity(), mPrescriptions);
        mPrescriptionSpinner.setHintSpinnerAdapter(prescriptionAdapter);

        // Order of choice: the stored position from processMedication, then a single entry, else
        // the prompt.
        if (mRxSpinnerSelectionPoint != -1) {
            mPrescriptionSpinner.setSelectionAuto(mRxSpinnerSelectionPoint);
        } else if (mPrescriptions.size() == 1) {
            mPrescriptionSpinner.setSelectionAuto(0);
        } else {
            mPrescriptionSpinner.selectDefaultPrompt();
        }

        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HintSpinner spinner = (HintSpinner) parent;
                // Skips selections made in code, such as the preselection above, so only a user's
                // choice starts a provider fetch.
                if (!spinner.isUserInitiated()) {
                    return;
                } else {
                    // Positions at or past the list size are ignored, so a position that is not a
                    // medication is never passed to setPrescription.
                    if (position < mPrescriptions.size()) {
                        setPrescription(mPrescriptions.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        mPrescriptionSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Sets up the providers for the chosen prescription and cancels the dialog if it is shown
     *
     * @param prescription
     */
    private void prescriptionChose(BaseMedication prescription) {
        // Requests providers for mPrescription, which the caller has set.
        setupProviders();
        // Cancels mDialog's dialog only when one is showing.
        if (mDialog != null && mDialog.getDialog() != null) {
            mDialog.getDialog().cancel();
        }
    }

    /**
     * Skips a pharmacy already in the list and inserts new ones at the front, so the
     * find-a-pharmacy label stays last.
     */
    public void addPharmacy(Organization pharmacy) {
        if (mPharmacies.contains(pharmacy)) {
            return;
        }
        mPharmacies.add(0, pharmacy);
    }

    @Override
    public void onClick(View v) {
        PharmacyUpdatePortalRequest pharmaUpdatePortal = PharmacyUpdatePortalRequest.createWithParameter(SessionState.getEventBus(), mPharmacy.getId());
        SessionState.requestProcessor.acceptRequest(pharmaUpdatePortal);
        mPharmacyProgress.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PharmacyUpdatePortalRequest pharmaUpdatePortal){
        // Taken from the request's parameter, so both the field and the patient record hold the
        // pharmacy that the request saved.
        final Id localId = pharmaUpdatePortal.getParameter().getOrganizationId();
        mPharmacyProgress.setVisibility(View.GONE);
        if (pharmaUpdatePortal.isSuccessful()) {
            // The request's parameter is used for both preferredPharma and the patient record, so
            // both hold the pharmacy that the request saved.
            preferredPharma = localId;
            SessionState.getPatient().setPreferredPharmacy(localId);
            hideSetPreferredPharmaCheckBox();
            // Opens the dialog for linking the new preferred pharmacy to organizations; its answer
            // comes back in onDialogFinished.
            UploadConnectionsDialog.createShow(((AppCompatActivity)getActivity()), this, getString(R.string.send));
        } else {
            Throwable failure = pharmaUpdatePortal.getFailure();
            RetrofitErrorHandler.handleErrorWithRetryPromptSync(getActivity(), failure, getString(R.string.error_pharmacyPreferredUpdate), new RetryCallback() {
                @Override
                public void doRetry(boolean retryOperation) {
                    if (retryOperation) {
                        // Retrying calls onClick again, which sends a new update for the current
                        // mPharmacy.
                        onClick(btnSetAsPharma);
                    } else {
                        hideSetPreferredPharmaCheckBox();
                    }
                }
            });
            failure.printStackTrace();
        }
    }

    private void setupPharmacies() {
        // The listener is set before the adapter and selection, so the setSelection call below
        // reaches onPharmacyChanged and sets the preferred-pharmacy button for that entry.
        PharmacyAdapter pharmacyAdapter = new PharmacyAdapter(mPharmacies);
        mPharmacySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always the find-a-pharmacy label, so it is never stored as
                // the selection to restore.
                if(position != parent.getAdapter().getCount() - 1){ //any item, but FindPharmacy
                    mPharmacySelectionPoint = position;
                }

                // With one entry, which after setup is only the label, nothing happens, so the
                // search is not launched by the automatic selection.
                if (parent.getAdapter().getCount() == 1) {
                    return;
                } else {
                    onPharmacyChanged(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mPharmacySpinner.setAdapter(pharmacyAdapter);
        // Restores the last real pharmacy; it is 0 on a fresh screen, the first entry.
        mPharmacySpinner.setSelection(mPharmacySelectionPoint);
        mPharmacyProgress.setVisibility(View.GONE);
    }

    private void setupProviders() {
        // The result arrives in the RxRenewalPopulator handler and fills the provider spinner.
        SessionState.requestProcessor.acceptRequest(RxRenewalPopulator.createProvidersPopulator(mPrescription.getProvidersThatCanRenew()));
    }

    /**
     * If the pharmacy is the user's preferred pharmacy, sets the button to not visible; otherwise, enables it
     * @param pharmacySpinnerPosition
     */
    void onPharmacyChanged(int pharmacySpinnerPosition){
        // Entries are either Organization objects or the find-a-pharmacy String; other Strings
        // only hide the button.
        if (mPharmacies.get(pharmacySpinnerPosition) instanceof Organization) {
            mPharmacy = (Organization) mPharmacies.get(pharmacySpinnerPosition);
            // Shows the set-as-preferred button only for a pharmacy that is not already preferred.
            if (!mPharmacy.getId().equals(preferredPharma)) {
                btnSetAsPharma.setOnClickListener(this);
                btnSetAsPharma.setVisibility(View.VISIBLE);
                mPharmacySpinner.invalidate();
            } else {
                if(btnSetAsPharma != null) { //Setup is called before views are set
                    hideSetPreferredPharmaCheckBox();
                }
            }
        } else if (mPharmacies.get(pharmacySpinnerPosition) instanceof String) {
            if(btnSetAsPharma != null) { //Setup is called before views are set
                hideSetPreferredPharmaCheckBox();
            }
            if (((String) mPharmacies.get(pharmacySpinnerPosition)).contentEquals(FIND_A_PHARMACY)) {
                // Clears the pharmacy so a send cannot use a stale one while the search is open.
                mPharmacy = null;
                loadFindPharmacy();
            }
        }
    }

    void hideSetPreferredPharmaCheckBox() {
        mPharmacySpinner.invalidate();
        if(btnSetAsPharma != null) {
            btnSetAsPharma.setVisibility(View.GONE);
        }
    }

    /**
     * Sends medication id, provider id, the pharmacy text and the comment, in that order, as one
     * array. The pharmacy text is the long name, or the name when that is empty, plus the contact
     * details when present; newlines become spaces. Example: name "Main St" with two-line contact
     * details gives "Main St, " followed by those lines on one line.
     */
    void sendRequest(final EditText comment) {
        StringBuilder address = new StringBuilder();

        address.append(!TextUtils.isEmpty(mPharmacy.getLongName()) ? mPharmacy.getLongName() : mPharmacy.getName());

        if (mPharmacy.getContactInformation() != null && !TextUtils.isEmpty(mPharmacy.getContactInformation().toString())) {
            address.append(", ").append(mPharmacy.getContactInformation().toString());
        }

        String[] parameters = {mPrescription.getId().getValue().toString(), mProviderId.getValue().toString(),
                address.toString().replaceAll("\n", " "), comment.getText().toString()};
        mRxProgress.setVisibility(View.VISIBLE);

        BaseApplication.getFMHRestService().refillPrescriptions(parameters, new Callback<Response>() {
            @Override
            public void success(Response o, Response response) {
                mRxProgress.setVisibility(View.GONE);
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(getActivity())
                        .setTitle(R.string.renewal_confirmation)
                        .setMessage(R.string.renewal_sent_message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // Takes the activity from the injected holder rather than from
                                    // the fragment, so the back navigation still reaches an
                                    // activity after the request returns.
                                    ActivityComponent.ActivityHolder holder = new
                                            ActivityComponent.ActivityHolder();
                                    BaseApplication.getActivityComponent().inject(holder);
                                    holder.activity.onBackPressed();
                                }))
                        .showDialog(getFragmentManager());
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    mRxProgress.setVisibility(View.GONE);
                    // Checked before the failure dialog is shown.
                    RetrofitErrorHandler.checkErrorForExpiredAuthorization(error);
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.renewal_confirmation)
                            .setMessage(R.string.renewal_fail_message)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } catch (NullPointerException e) {
                    // Any NullPointerException while showing the failure is logged to Crashlytics
                    // and then thrown again.
                    Crashlytics.getInstance().core.logException(e);
                    throw e;
                }
            }
        });
    }


    private void setupLabelsAndButtons() {
        mSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a pharmacy, a medication, a provider picked from a populated
                // spinner, and an access helper that allows renewal with that provider; otherwise
                // a snackbar appears and nothing is sent.
                if (mPharmacy == null
                        || mPrescription == null || mProviderSpinner.getAdapter() == null
                        || !mProviderSpinner.isSelectionMade() || PatientDataStore.getAccessHelper() == null || !PatientDataStore.getAccessHelper().canRxRenewal(mProviderId)) {
                    Snackbar.make(mComments, R.string.rxrenewal_unable_to_send, Snackbar.LENGTH_LONG).show();
                    return;
                }
                sendRequest(mComments);
            }
        });


        // A medication known at this point, from arguments or saved state, starts its provider
        // fetch right away.
        if (mPrescription != null) {
            prescriptionChose(mPrescription);
        }
    }

    //--------------------------------------------------------------------FIND A PHARMA METHODS--------------------------------------------------------------------//
    /**
     * initializes the find pharmacy activity, and loads it as a sub-activity
     */
    void loadFindPharmacy() {
        Intent i = new Intent(getActivity(), FindOrganizationActivity.class);
        // Request code 4 is the one that onActivityResult handles.
        this.startActivityForResult(i, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data, as when the search is cancelled, only the label check below runs.
        if (data != null) {
            switch (requestCode) {
                case 4:
                    // The search returns the chosen pharmacy as JSON; it is added to the list and
                    // stored in the database, and its index is taken after adding. Because
                    // addPharmacy inserts new entries at the front, the index is 0 unless the
                    // pharmacy was already in the list.
                    mPharmacy = BaseApplication.INTERNAL_GSON.fromJson(data.getStringExtra("BUNDLE_KEY_FIND_PHARMA"), Organization.class);
                    addPharmacy(mPharmacy);
                    mPharmacySelectionPoint = mPharmacies.indexOf(mPharmacy);
                    try {
                        DatabaseUtil.updateObject(Organization.class, mPharmacy);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The button is present only when there was no preferred pharmacy; this block
                    // swaps it for the spinner and sets the button to null so the swap happens
                    // once.
                    if (mBtnFindPharmacy != null) {
                        mBtnFindPharmacy.setVisibility(View.GONE);
                        mPharmacySpinner.setVisibility(View.VISIBLE);
                        mBtnFindPharmacy = null;
                        hideSetPreferredPharmaCheckBox();
                        onPharmacyChanged(mPharmacySelectionPoint);
                    }
                    mPharmacySpinner.setSelection(mPharmacySelectionPoint);
                    if (mPharmacySpinner != null && mPharmacySpinner.getAdapter() != null) {
                        ((BaseAdapter) mPharmacySpinner.getAdapter()).notifyDataSetChanged();
                    }
                    break;
            }
        }
        // if the find-a-pharmacy entry isn't in the list, put it back in.
        if(!mPharmacies.contains(FIND_A_PHARMACY)){
            mPharmacies.add(FIND_A_PHARMACY);
        }
    }

    @Override
    public void onDialogFinished(List<Id> orgs, boolean userCancelled) {
        // A cancel or an empty choice links nothing and only hides the progress.
        if (userCancelled || orgs.isEmpty()) {
            mPharmacyProgress.setVisibility(View.GONE);
            return;
        }
        mPharmacyProgress.setVisibility(View.VISIBLE);
        // Links the currently chosen pharmacy to the chosen organizations; the result comes to the
        // PharmacyUpdateOrgsRequest handler.
        PharmacyUpdateOrgsRequest pharmaUpdateOrgs = PharmacyUpdateOrgsRequest.createWithParameter(SessionState.getEventBus(), mPharmacy.getId(), orgs);
        SessionState.requestProcessor.acceptRequest(pharmaUpdateOrgs);
    }


    /**
     * Sticky, so a result finished while not registered is still handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PharmacyUpdateOrgsRequest pharmaUpdateOrgs) {
        Crashlytics.getInstance().core.log("PharmacyUpdateOrgsRequest done " + pharmaUpdateOrgs.isSuccessful());
        // Removes the sticky copy first, so the same result is not handled again on the next
        // registration.
        SessionState.getEventBus().removeStickyEvent(pharmaUpdateOrgs);
        mPharmacyProgress.setVisibility(View.GONE);
        if (!pharmaUpdateOrgs.isSuccessful()){
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), pharmaUpdateOrgs, getString(R.string.error_pharmacyPreferredToOrgUpdate),
                    new RetryCallback() {
                        @Override
                        public void doRetry(boolean retryOperation) {
                            if (retryOperation) {
                                mPharmacyProgress.setVisibility(View.VISIBLE);
                                // Resets the request before sending it again, so the retried
                                // result comes back to this handler.
                                pharmaUpdateOrgs.resetToReady();
                                SessionState.requestProcessor.acceptRequest(pharmaUpdateOrgs);
                            }
                        }
                    });
        }
    }

    @Override
    public String getFragmentSubject() {
        return "RxRenewal";
    }
}
