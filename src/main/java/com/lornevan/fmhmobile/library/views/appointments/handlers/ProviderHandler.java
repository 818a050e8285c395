/*
 * Runs the first appointment-wizard page, where the user picks an organization, a provider and an
 * appointment type, and writes each choice into the shared appointmentParams. For a new
 * appointment it lists the patient's organizations, requests provider downloads for any not yet
 * fetched, and reveals the organization spinner only when every pending download has reported back
 * on the event bus. For a preset provider it offers just that provider's primary organization.
 * Once a provider is known, appointment types come from a cache or a REST call, and Next either
 * advances at once or first fetches the appointment definition. Spinner indexes and cached types
 * survive in a Bundle, and restoreMode stops replayed selections from overwriting
 * appointmentParams.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AcceptedProviderAppointments;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsProviderRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;
import com.lornevan.fmhmobile.library.views.appointments.event.FetchProviderLocationRequest;
import com.lornevan.fmhmobile.library.views.appointments.event.ProviderLocationResponse;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentDefinitionFetchRequest;
import com.lornevan.fmhmobile.library.views.provider.ProviderPagerActivity;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProviderHandler extends AppointmentWizardHandler
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /*
     * Wizard page for choosing the organization, the provider and the appointment type
     */

    public ProviderHandler() {
        // Registers this instance with SessionState at construction, before initPage has bound any
        // views.
        SessionState.register(this);
    }

    /**
     * The bound views, like activity and the type adapter below, are transient, so Java and Gson
     * serialization skip them; ButterKnife fills them in initPage.
     */
    @BindView(R.id.spinner_organization) transient HintSpinner spinnerOrganization;
    @BindView(R.id.ed_providerName) transient EditText edProviderName;
    @BindView(R.id.btn_searchProviders) transient Button btnSearchProviders;
    @BindView(R.id.spinner_appt_type) transient HintSpinner spinnerApptType;
    @BindView(R.id.btnNext) transient Button btnNext;
    @BindView(R.id.progressBar) transient View progressBar;
    @BindView(R.id.apptTypeProgressBar) transient View viewProgressBar;
    @BindView(R.id.tv_providerNotFound) transient TextView tvNotFound;
    /**
     * The Context given to initPage, used for string lookups, the type adapter and SQL error
     * reporting.
     */
    private transient Context activity;
    private transient AppointmentTypeAdapter adapterApptType;
    /**
     * Current organization and provider: seeded from setAppointmentParams, then replaced by
     * spinner choices and search results.
     */
    private Organization baseOrg;
    private Provider baseProvider;
    private Unbinder unbinder;
    /**
     * Ids of organizations whose provider download was requested but has not yet succeeded; the
     * organization spinner stays hidden until this set is empty.
     */
    private Set<Id> pendingOrgProviderDownload = new HashSet<>();
    /**
     * True when the params carried no provider, so the user must choose one; false locks the page
     * to the given provider.
     */
    private boolean isNewAppt = false;
    private static final String KEY_APPT_TYPE = "Map<String, AcceptedProviderAppointments>";
    private static final String KEY_SELECTED_IDX = "KEY_SELECTED_IDX";
    /**
     * Saved positions for the organization spinner at 0 and the appointment type spinner at 2,
     * with -1 meaning none; this class only ever writes -1 to index 1.
     */
    private int[] selectedIdxes = { -1, -1, -1 };
    /**
     * Provider type responses keyed by providerId followed by orgId, kept in saved state so a
     * restored page can reuse them without another REST call.
     */
    private Map<String, AcceptedProviderAppointments> providerIdToApptType = new HashMap<>();
    /**
     * The TypeToken keeps the generic Map type, so Gson rebuilds the values as
     * AcceptedProviderAppointments instead of untyped maps.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, AcceptedProviderAppointments>>() {
    }.getType();
    /**
     * Set by restoreFromState; while true, replayed selections do not write to appointmentParams.
     * It is cleared once an appointment type selection or the basic fallback has been handled.
     */
    private boolean restoreMode = false;

    @Override
    public AppointmentWizardHandler setAppointmentParams(AppointmentParams params) {
        baseOrg = params.getOrganization();
        baseProvider = params.getProvider();
        // A missing provider is what marks the page as a new appointment.
        isNewAppt = baseProvider == null;

        return super.setAppointmentParams(params);
    }

    @Override
    public void saveState(Bundle outState) {
        // Only the type cache and spinner indexes are saved; organization and provider come back
        // through setAppointmentParams.
        outState.putString(KEY_APPT_TYPE, BaseApplication.INTERNAL_GSON.toJson(providerIdToApptType));
        outState.putIntArray(KEY_SELECTED_IDX, selectedIdxes);
    }

    @Override
    public void restoreFromState(Bundle inState) {
        providerIdToApptType = BaseApplication.INTERNAL_GSON.fromJson(inState.getString(KEY_APPT_TYPE),
                MAP_TYPE);
        // The saved indexes take effect only if this runs before initPage builds the spinners.
        selectedIdxes = inState.getIntArray(KEY_SELECTED_IDX);
        restoreMode = true;
    }

    @Override
    public void initPage(Context ctx, View viewToAttach) {
        // Once views are bound, later calls return here, so nothing is rebound and no downloads
        // are re-requested.
        if (spinnerOrganization != null) {
            return;
        }
        unbinder = ButterKnife.bind(this, viewToAttach);
        btnSearchProviders.setOnClickListener(this);
        resetProviderNotFoundText();
        btnNext.setOnClickListener(this);
        this.activity = ctx;
        try {
            if (isNewAppt) {
                List<Organization> activeOrgs = SessionState.getInstance().getPatientData()
                        .getOrganizationForAppointments();
                if (activeOrgs.isEmpty()) {
                    // With no organizations there is nothing to choose; the dialog's OK button
                    // backs out of the wizard.
                    popupNoConnections(activity);
                } else {
                    // Downloads are queued before the spinner is built, so
                    // pendingOrgProviderDownload is already filled when setupOrganizationSpinner
                    // decides whether to auto-select.
                    fetchProvidersForOrg(activeOrgs);
                    setupOrganizationSpinner(activeOrgs);
                }
            } else {
                // Preset-provider path: the provider's primary organization is the only choice,
                // the name is shown, and types load straight away.
                baseOrg = DatabaseUtil.getObject(Organization.class, baseProvider.getPrimaryOrganization());
                final List<Organization> listOfOneOrg = new ArrayList<>(1);
                listOfOneOrg.add(baseOrg);
                final List<Provider> providerOne = new ArrayList<>(1);
                providerOne.add(baseProvider);
                setupOrganizationSpinner(listOfOneOrg);
                progressBar.setVisibility(View.GONE);
                ((View) spinnerOrganization.getParent()).setVisibility(View.VISIBLE);
                edProviderName.setText(baseProvider.toString());
                edProviderName.setVisibility(View.VISIBLE);
                setupAppointmentTypes();
            }
        } catch (SQLException e) {
            // A database failure is reported, and then the wizard is left.
            SQLExceptionHandler.handleSQLException(e, wizardCallback.getActivity());
            wizardCallback.getActivity().onBackPressed();
        }

    }

    @Override
    public void setupPage(Context ctx, View viewToAttach) {
        super.setupPage(ctx, viewToAttach);
        // Hides any open keyboard on arrival and sets pan mode, so a later keyboard shifts the
        // page instead of resizing it.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wizardCallback.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        wizardCallback.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void resetProviderNotFoundText() {
        // Restores the default text, because tvNotFound is also blanked and reused for provider
        // scheduling instructions.
        tvNotFound.setText(BaseApplication.getContext().getString(R.string.wizard_provider_not_found));
    }

    private void setupOrganizationSpinner(List<Organization> orgs) {
        spinnerOrganization.createHintAdapter(
                (String) activity.getText(R.string.spinner_org_prompt),
                orgs);
        spinnerOrganization.setOnItemSelectedListener(this);
        // A saved index wins. Otherwise the first entry is auto-selected only when there are fewer
        // than two entries and no downloads are pending; with downloads pending, the event handler
        // does that selection when the last one finishes.
        if (selectedIdxes[0] != -1) {
            spinnerOrganization.setSelectionAuto(selectedIdxes[0]);
        } else if (spinnerOrganization.getCount() < 2
                && pendingOrgProviderDownload.size() == 0) {
            spinnerOrganization.setSelectionAuto(0);
            selectedIdxes[0] = 0;
        }
    }

    private void goToNextPage() {
        // Tells analytics whether a specific appointment type was chosen rather than the basic
        // request.
        wizardCallback.prepAnalytics(appointmentParams.getAppointmentType() != null);
        appointmentParams.firstPageProcessed = true;
        wizardCallback.goToNextPage();
    }

    private void fetchProvidersForOrg(List<Organization> orgs) {
        final Patient patient = sessionState.getPatientData().getPatient();
        for (Organization org : orgs) {
            final Id key = org.getId();
            // Organizations already recorded on the patient as fetched are skipped; each other one
            // is added to the pending set and requested.
            if (!patient.getOrgsWithFetchedProviders().contains(key)) {
                this.pendingOrgProviderDownload.add(key);
                SessionState.requestProcessor.acceptRequest(
                        OrganizationsProviderRequest.createWithParameter(SessionState.getEventBus(), key));
            }
        }
        // If nothing was requested, no completion event will arrive, so the spinner is revealed
        // here.
        if (pendingOrgProviderDownload.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            ((View) spinnerOrganization.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void popupNoConnections(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(R.string.warning)
                .setMessage(R.string.error_no_connected_org)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wizardCallback.getActivity().onBackPressed();
                    }
                });
        builder.show();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OrganizationsProviderRequest requestComplete) {
        // Completions for organizations not in the pending set are ignored. Removing the last
        // pending id reveals the spinner and auto-selects when there are fewer than two entries.
        if (requestComplete.isSuccessful()) {
            Id orgId = requestComplete.getParameter().getOrganizationId();
            if (pendingOrgProviderDownload.contains(orgId)) {
                pendingOrgProviderDownload.remove(orgId);
                if (pendingOrgProviderDownload.size() == 0) {
                    progressBar.setVisibility(View.GONE);
                    ((View) spinnerOrganization.getParent()).setVisibility(View.VISIBLE);
                    if (spinnerOrganization.getCount() < 2) {
                        spinnerOrganization.setSelectionAuto(0, true);
                    }
                }
            }
        } else {
            // On failure the organization stays pending, so if the user declines the retry, the
            // spinner stays hidden.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    wizardCallback.getActivity(),
                    requestComplete,
                    R.string.provider,
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean isRetry) {
                            // On retry the same request object is reset and resubmitted.
                            if (isRetry) {
                                requestComplete.resetToReady();
                                SessionState.requestProcessor.acceptRequest(requestComplete);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Next is enabled only after a provider's type list is ready or a type is chosen.
        if (v.getId() == R.id.btnNext) {
            // The basic request has no appointment type, so there is no definition to fetch
            if (appointmentParams.getAppointmentType() == null) {
                goToNextPage();
            } else {
                // The definition's result arrives in onEvent(AppointmentDefinitionFetchRequest),
                // which then advances the page.
                SessionState.requestProcessor.acceptRequest(AppointmentDefinitionFetchRequest.create(
                        sessionState.getPatientEventBus(),
                        appointmentParams.getAppointmentType().getType(),
                        appointmentParams.getOrganization().getId())
                );
            }
        }
        if (v.getId() == R.id.btn_searchProviders) {
            // Opens the provider search for the selected organization; request code 600 is matched
            // in onActivityResult. The button is shown only after an organization is chosen, so
            // baseOrg is set by then.
            Intent in = new Intent(wizardCallback.getActivity(), ProviderPagerActivity.class);
            in.putExtra(
                    "bundle_org_key",
                    baseOrg.getId().toString());
            wizardCallback.getActivity().startActivityForResult(in, 600);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AppointmentDefinitionFetchRequest requestComplete) {
        if (requestComplete.isSuccessful()) {
            boolean isVideo = requestComplete.getCache().isVideoVisit();
            appointmentParams.setAsVideoVisit(isVideo);
            goToNextPage();
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    wizardCallback.getActivity(),
                    requestComplete,
                    R.string.appointment,
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean isRetry) {
                        /*
                         * re do the request on retry
                         */
                            if (isRetry) {
                                requestComplete.resetToReady();
                                SessionState.requestProcessor.acceptRequest(requestComplete);
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener; the parent's view id tells which one fired.
        int parentId = parent.getId();
        if (parentId == R.id.spinner_organization) {
            if (!spinnerOrganization.isSelectionMade()) return;
            Organization selectedOrg = (Organization) parent.getItemAtPosition(position);
            baseOrg = selectedOrg;
            // Choosing an organization resets the saved provider index. The type index is reset
            // later, in setupAppointmentTypes.
            selectedIdxes[0] = position;
            selectedIdxes[1] = -1;
            // For a new appointment, changing organization discards the chosen provider and hides
            // the type spinner, with Next disabled until a type is picked again.
            if (isNewAppt) {
                btnNext.setEnabled(false);
                edProviderName.setText("");
                baseProvider = null;
                spinnerApptType.setVisibility(View.GONE);
            }
            tvNotFound.setVisibility(View.INVISIBLE);

            // During restore, appointmentParams already holds this organization.
            if (!restoreMode) {
                appointmentParams.setOrganization(selectedOrg);
            }

            if (selectedOrg.getId() == null) return;
            try {
                Patient patient = sessionState.getPatientData().getPatient();
                // If the patient's fetched set lacks this organization, it is reloaded from the
                // database in case a download finished since loading. If it is still missing for a
                // new appointment, the provider search stays hidden.
                if (!patient.getOrgsWithFetchedProviders().contains(selectedOrg.getId())) {
                    DatabaseUtil.refreshObject(Patient.class, patient);

                    if (!patient.getOrgsWithFetchedProviders().contains(selectedOrg.getId())) {
                        if (isNewAppt) return;
                    }
                }

                if (isNewAppt) {
                    edProviderName.setVisibility(View.VISIBLE);
                    btnSearchProviders.setVisibility(View.VISIBLE);
                }

            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, activity);
            }
        } else if (parentId == R.id.spinner_appt_type) {
            if (!spinnerApptType.isSelectionMade()) return;

            // Any real type selection, including the basic entry, enables Next.
            selectedIdxes[2] = position;
            btnNext.setEnabled(true);

            if (!restoreMode) {
                AppointmentType selectedApptType = (AppointmentType) spinnerApptType.getSelectedItem();
                // An empty type string marks the basic request entry from setupBasicSchedule; a
                // null type makes onClick skip the definition fetch.
                if (selectedApptType.getType().length() <= 0) {
                    appointmentParams.setAppointmentType(null);
                    tvNotFound.setVisibility(View.INVISIBLE);
                } else {
                    // providerAppts is set in setupProvidersApptTypeAdapter before this spinner
                    // gets its listener, so it is filled here.
                    String instructions = appointmentParams.providerAppts.getAppointmentSchedulingInstructions();
                    if (instructions != null && instructions.trim().length() > 0) {
                        String toShow = wizardCallback.getActivity().getText(R.string.providerInstructions)
                                + "\n"
                                + instructions;
                        // For a heading of 12 characters and instructions of 10, toShow has 23
                        // characters, so the bold span runs from 0 to 23 - 10 - 1 = 12.
                        SpannableString boldStr = new SpannableString(toShow);
                        // Bolds only the heading text, up to the newline that precedes the
                        // instructions. The instructions after it stay plain.
                        boldStr.setSpan(new StyleSpan(Typeface.BOLD), 0,
                                toShow.length() - instructions.length() - 1, 0);
                        tvNotFound.setVisibility(View.VISIBLE);
                        tvNotFound.setText(boldStr);
                    }
                    appointmentParams.setAppointmentType(selectedApptType);
                }
            }
            // Cleared after the first type selection, so only that replayed selection is kept out
            // of appointmentParams.
            restoreMode = false;
        }
    }

    /**
     * Fallback for providers without typed scheduling: the type spinner is hidden, Next is
     * enabled, and the type is cleared, except during restore, which only ends restoreMode.
     */
    private void setupAppointmentTypeListAsBasic() {
        btnNext.setEnabled(true);
        spinnerApptType.setVisibility(View.GONE);
        if (!restoreMode) {
            appointmentParams.setAppointmentType(null);
        } else {
            restoreMode = false;
        }
    }

    /**
     * Returns a single basic entry with an empty type string; it is a LinkedList because provider
     * types are later inserted at its front.
     */
    private List<AppointmentType> setupBasicSchedule() {
        final List<AppointmentType> appointmentTypes = new LinkedList<>();
        final String prompt = BaseApplication.getContext().getString(R.string.spinner_appt_type_prompt);
        final String basicSchedule = BaseApplication.getContext().getString(R.string.request_appointment);
        appointmentTypes.add(new AppointmentType(basicSchedule, "", false));
        return appointmentTypes;
    }

    private void setupProvidersDirectScheduling(final String orgId, final String providerId) {
        // For example, providerId "P1" and orgId "O2" give the key "P1O2".
        final String key = providerId + orgId;
        final List<AppointmentType> appointmentTypes = setupBasicSchedule();
        if (!providerIdToApptType.containsKey(key)) {
            // Cache miss: shows the type progress bar and asks the REST service for this
            // provider's accepted types.
            viewProgressBar.setVisibility(View.VISIBLE);
            BaseApplication.getFMHRestService().getProvidersApptType(orgId, providerId, new Callback<AcceptedProviderAppointments>() {
                @Override
                public void success(AcceptedProviderAppointments acceptedProviderAppointments, Response response) {
                    viewProgressBar.setVisibility(View.GONE);
                    // Only non-empty responses are cached. An empty one falls back to the basic
                    // request and will be requested again next time.
                    if (acceptedProviderAppointments.getAppointmentTypes().size() > 0) {
                        providerIdToApptType.put(key, acceptedProviderAppointments);
                        setupProvidersApptTypeAdapter(acceptedProviderAppointments, appointmentTypes);
                    } else {
                        setupAppointmentTypeListAsBasic();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Retrying reruns the whole lookup; declining backs out of the wizard.
                    RetrofitErrorHandler.handleErrorWithRetryPromptSync(
                            wizardCallback.getActivity(),
                            error,
                            R.string.provider_information,
                            new RetrofitErrorHandler.RetryCallback() {
                                @Override
                                public void doRetry(boolean isRetry) {
                                    if (isRetry) {
                                        setupProvidersDirectScheduling(orgId, providerId);
                                    } else {
                                        wizardCallback.getActivity().onBackPressed();
                                    }
                                }
                            });
                    error.printStackTrace();
                }
            });
        } else {
            // Cache hit: the adapter is built at once, with no progress bar.
            setupProvidersApptTypeAdapter(providerIdToApptType.get(key), appointmentTypes);
        }
    }

    private void setupProvidersApptTypeAdapter(AcceptedProviderAppointments providerAppts,
                                               List<AppointmentType> appointmentTypes) {
        // Kept on appointmentParams so the type spinner can show this provider's scheduling
        // instructions.
        appointmentParams.providerAppts = providerAppts;
        // Provider types go in front, so the basic entry is always last; three provider types put
        // it fourth.
        appointmentTypes.addAll(0, providerAppts.getAppointmentTypes());
        adapterApptType = new AppointmentTypeAdapter(
                activity,
                appointmentTypes);
        spinnerApptType.setHintSpinnerAdapter(adapterApptType);
        spinnerApptType.setVisibility(View.VISIBLE);
        spinnerApptType.setOnItemSelectedListener(this);
        // Reapplies a saved type position after a restore.
        if (-1 != selectedIdxes[2]) {
            spinnerApptType.setSelectionAuto(selectedIdxes[2]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles the provider search started with code 600. A RESULT_OK with a provider id loads that
     * provider from the database, shows its name and loads its types; if no row is found, nothing
     * changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 600) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String providerIdStr = data.getStringExtra("key_provider");
                if (providerIdStr != null) {
                    try {
                        baseProvider = DatabaseUtil.getObject(Provider.class, new Id(providerIdStr));
                    } catch (SQLException e) {
                        SQLExceptionHandler.handleSQLException(e, wizardCallback.getActivity());
                        // A database failure here finishes the whole activity.
                        wizardCallback.getActivity().finish();
                    }
                    if (baseProvider != null) {
                        edProviderName.setText(baseProvider.toString());
                        setupAppointmentTypes();
                    }
                }
            }
        }
    }

    //Provider Locations
    private class ProviderLocationHolder extends RecycleViewMappedArrayAdapter.ViewHolder<ProviderLocationResponse> {
        /**
         * Each row is a bare TextView showing a location address, so doFindViewById has nothing to
         * look up.
         */
        public ProviderLocationHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void populateViews(ProviderLocationResponse obj) {
            ((TextView) itemView).setText(obj.mAddress);
            itemView.setSelected(obj.selected);

            // Each tap flips obj.selected and keeps preferredLocationIds in step, adding or
            // removing the location id as text.
            itemView.setOnClickListener(v -> {
                //Toggle the selection
                obj.selected ^= true;
                itemView.setSelected(obj.selected);

                if(obj.selected) {
                    appointmentParams.preferredLocationIds.add(obj.mId.toString());
                }else {
                    appointmentParams.preferredLocationIds.remove(obj.mId.toString());
                }
            });
        }

        @Override
        public void doFindViewById(View view) {
            //Do Nothing
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<ProviderLocationResponse> newInstance(View v) {
            // Lets the mapped adapter create a fresh holder for each row view.
            return new ProviderLocationHolder(v);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final FetchProviderLocationRequest requestComplete) {
        // The sticky event is removed at once, so a later registration does not replay the same
        // response; only successful responses are added to appointmentParams.
        sessionState.getPatientEventBus().removeStickyEvent(requestComplete);

        if (requestComplete.isSuccessful()) {
            appointmentParams.addProviderLocationResponse(requestComplete);
        }
    }

    private void setupAppointmentTypes() {
        // Asks appointmentParams for this provider's locations at this organization before the
        // type list is rebuilt.
        appointmentParams.getProviderLocations(baseProvider, baseOrg);

        tvNotFound.setText("");
        tvNotFound.setGravity(Gravity.NO_GRAVITY);
        // Next stays disabled until a type is picked or the basic fallback applies. Outside
        // restore, the type index is reset, the provider is stored, and old adapter items are
        // dropped.
        btnNext.setEnabled(false);
        if (!restoreMode) {
            selectedIdxes[2] = -1;
            appointmentParams.setProvider(baseProvider);
            if (adapterApptType != null) {
                adapterApptType.clearAdapter();
            }
        }
        if (baseProvider.allowDirectScheduling()) {
            spinnerApptType.setVisibility(View.VISIBLE);
            // The organization id comes from the spinner's selected item, not from baseOrg.
            setupProvidersDirectScheduling(
                    ((BaseIDItem) spinnerOrganization.getSelectedItem()).getId().toString(),
                    baseProvider.getId().toString());
        } else {
            setupAppointmentTypeListAsBasic();
        }
    }

    /**
     * Spinner adapter that shows each appointment type by its name, under the type prompt as its
     * hint.
     */
    public class AppointmentTypeAdapter extends HintSpinnerAdapter<AppointmentType> {

        public AppointmentTypeAdapter(Context contxt, List<AppointmentType> objects) {
            super(contxt, objects, R.layout.single_text_view, contxt.getString(R.string.spinner_appt_type_prompt));
        }

        @Override
        public String getTextToDisplay(int position) {
            return ((AppointmentType) getItem(position)).getName();
        }

        void clearAdapter() {
            items.clear();
        }
    }
}
