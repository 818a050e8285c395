/*
 * Shows a form for requesting a new appointment or rescheduling an existing one: the user picks an
 * organization and a provider from two spinners, types a reason, confirms, and the request goes to
 * the AppointmentCaller view shown in the ViewSwitcher. The fragment arguments choose one of three
 * setups: an appointment to reschedule (one fixed organization and provider), a single provider
 * (its primary organization only, with the organization spinner disabled), or no arguments (every
 * session organization). In the last case, provider downloads are requested for each organization
 * not yet downloaded, and their ids are tracked in a set locked on itself. When that set empties,
 * the organization listener is attached and the first organization's providers are queried from
 * the database. Results of the send come back through the AppointmentCaller.Callback methods,
 * which close the progress dialog.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.ProviderComparator;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter;
import com.lornevan.fmhmobile.library.adapters.ProviderAdapter;
import com.lornevan.fmhmobile.library.adapters.SimpleTextViewAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.custom.EditTextWithLimiter;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.expandablelistitems.ProviderAdapterItem;
import com.lornevan.fmhmobile.library.services.RequestProcessor;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsProviderRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * The Appointment Fragment.
 */

public class AppointmentReferralSchedulerFragment extends MainFragment implements AdapterView.OnItemSelectedListener,
        AppointmentCaller.Callback, View.OnClickListener {

    /**
     * Argument keys: ARGS_APPT holds the appointment to reschedule as Gson JSON and ARGS_PROVIDER
     * holds a provider as JSON; the factory puts at most one of the two.
     */
    private static final String ARGS_APPT = "ARGS_APPT";
    private static final String ARGS_PROVIDER = "ARGS_PROVIDER";
    private static final String BUNDLE_APPT = "BUNDLE_APPT";
    private static final String BUNDLE_ORGS = "BUNDLE_ORGS";
    private static final String BUNDLE_PROVIDERS = "BUNDLE_PROVIDERs";

    /**
     * Gson runtime Type for List<Organization>; the anonymous TypeToken subclass keeps the generic
     * element type that erasure would otherwise lose.
     */
    private static final Type ORG_LIST_TYPE = new TypeToken<List<Organization>>() {
    }.getType();
    /**
     * Gson runtime Type for List<Provider>, built the same way as ORG_LIST_TYPE.
     */
    private static final Type PROVIDER_LIST_TYPE = new TypeToken<List<Provider>>() {
    }.getType();

    /**
     * Filled by setupProviderSpinner with ProviderAdapterItem entries; sendAppointment and
     * onItemSelected cast its selection to that type.
     */
    private Spinner mSpinnerProvider;
    
    /**
     * Its items are Organization objects; its selection listener is attached only in the
     * no-arguments setup, so only there does changing it reload the provider list.
     */
    private Spinner mSpinnerOrganization;
    
    /**
     * Set only when the fragment was built with ARGS_APPT; sendAppointment and the action bar
     * title branch on whether it is null.
     */
    private Appointment mAppointmentToReschedule;
    /**
     * Holds the reason text; an empty value blocks sending.
     */
    private EditTextWithLimiter mEditTextReason;
    /**
     * Its current child is cast to AppointmentCaller when the request is sent.
     */
    private ViewSwitcher mViewSwitcher;
    /**
     * Organizations offered in the spinner: every session organization, or the one organization of
     * the rescheduled appointment.
     */
    private List<Organization> mOrganizations;
    /**
     * Set only in the reschedule setup, to the appointment's single provider.
     */
    private List<Provider> mProviders;
    /**
     * Ids of organizations whose provider download request has been sent and has not yet
     * succeeded; read and written only while holding a lock on the set itself, from the download
     * loop and from the event handler.
     */
    private Set<Id> pendingOrgProviderDownload = new HashSet<Id>();

    /**
     * Utility method to create an appointment fragment
     *
     * @param providerObj optional (for referral) provider info
     * @return a new {@link MainFragment}
     */
    public static MainFragment createAppointmentFragment(Provider providerObj) {
        // Sends only a provider, so the fragment opens in the single-provider setup, or in the
        // all-organizations setup if the provider is null.
        return createAppointmentFragment(providerObj, null);
    }

    /**
     * Builds exactly the same fragment as createAppointmentFragment(Provider): the provider goes
     * in ARGS_PROVIDER and no appointment is passed.
     */
    public static MainFragment createAppointmentFragmentForReferral(Provider providerObj) {
        return createAppointmentFragment(providerObj, null);
    }

    /**
     * Utility method to create a reschedule fragment
     *
     * @param apptObj the appointment to reschedule
     * @return a new {@link MainFragment}
     */
    public static MainFragment createAppointmentFragmentForReschedule(Appointment apptObj) {
        // The appointment takes priority in the private factory, so this always yields the
        // reschedule setup for a non-null appointment.
        return createAppointmentFragment(null, apptObj);
    }

    /**
     * Serializes the chosen object to JSON with the shared Gson instance so that it can be rebuilt
     * in buildInitialAppointment.
     */
    private static MainFragment createAppointmentFragment(Provider provider, Appointment appt) {
        MainFragment fragment = new AppointmentReferralSchedulerFragment();
        Bundle args = new Bundle();
        // When both are null, nothing is added; the arguments stay unset and
        // buildInitialAppointment takes its no-arguments branch.
        if (appt == null) {
            if (provider != null) {
                args.putString(ARGS_PROVIDER, BaseApplication.INTERNAL_GSON.toJson(provider));
            }
        } else if (appt != null) {
            args.putSerializable(ARGS_APPT, BaseApplication.INTERNAL_GSON.toJson(appt));
        }
        // An empty Bundle is not attached, so getArguments() returns null rather than an empty
        // bundle in the all-organizations case.
        if (args.size() != 0) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for events such as OrganizationsProviderRequest results, which arrive in
        // onEventAsync.
        SessionState.registerSticky(this);

        View rootView = inflater.inflate(R.layout.appointment_main, container, false);
        mViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher);

        // shared controls
        mEditTextReason = (EditTextWithLimiter) rootView.findViewById(R.id.tvReasonForAppt);
        // Called before any text is entered so that the limiter popup is ready when the user
        // starts typing.
        EditTextWithLimiter.makeLimiterAPopup(mEditTextReason, getActivity());

        // provider controls
        mSpinnerProvider = (Spinner) rootView.findViewById(R.id.spinnerProvider);

        // org controls
        mSpinnerOrganization = (Spinner) rootView.findViewById(R.id.spinnerOrganization);

        // The on-screen send button and the menu send item both end in sendAppointment.
        rootView.findViewById(R.id.btnSend).setOnClickListener(this);

        // Must run after all views are found, because it fills both spinners; SQL errors from
        // session lookups are reported here and the view is still returned.
        try {
            buildInitialAppointment();
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e , getActivity());
        }

        // Checked after buildInitialAppointment, which is what sets mAppointmentToReschedule from
        // the arguments.
        if (mAppointmentToReschedule != null) {
            ((MainActivity) getActivity()).setActionBarTitle(R.string.reschedule_appointment);
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(R.string.request_appointment);
        }

        // The provider listener is attached after the initial spinners are filled; the
        // organization listener is attached elsewhere, once provider data is ready.
        mSpinnerProvider.setOnItemSelectedListener(this);

        // Needed so that onCreateOptionsMenu adds the send item.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Handles a provider download result for one organization. On success it removes that
     * organization's id from the pending set. For example, with two organizations pending, the
     * first success leaves one id and the second empties the set, which closes the loading dialog,
     * attaches the organization listener and posts a selection of position 0 to the main looper so
     * that providers are loaded for the first organization.
     */
    public void onEventAsync(final OrganizationsProviderRequest request) {
        if (request.isSuccessful()) {
            Id orgId = request.getParameter().getOrganizationId();
            // Locks the same set as getProvidersForOrg, so this waits until every request of the
            // download loop has been registered.
            synchronized (pendingOrgProviderDownload) {
            if (pendingOrgProviderDownload.contains(orgId)) {
                pendingOrgProviderDownload.remove(orgId);
                // Only the last outstanding download triggers the organization setup; earlier ones
                // just shrink the set.
                if (pendingOrgProviderDownload.size() == 0) {
                    ModalDialogFragments.dismissAllDialogs(getFragmentManager());
                    // no more requests pending
                    mSpinnerOrganization.setOnItemSelectedListener(this);
                    // onItemSelected updates spinner adapters, so it is posted to the main
                    // thread's Handler instead of running here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onItemSelected(mSpinnerOrganization, mSpinnerOrganization, 0, 0);
                        }
                    });
                }
            }
            }
        } else {
            // On failure the same request object is resubmitted if retry is chosen. Its organization id stays in the
            // pending set, so a later success is still counted.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The retry prompt is a dialog, so it is shown from the main thread; declining
                    // leaves the id pending, and no later success is counted for it.
                    RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), R.string.provider, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean doRetry) {
                            if (doRetry) {
                                // Resubmits the same request object, which still carries the same
                                // organization id.
                                RequestProcessor.Instance.instance.acceptRequest(request);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Fixed label identifying this screen.
     */
    @Override
    public String getFragmentSubject() {
        return "AppointmentReferral";
    }

    /**
     * Chooses the setup from the arguments: a non-empty ARGS_APPT means reschedule, any other
     * non-null arguments mean single provider, and null arguments mean all organizations.
     * SQLExceptions from the session lookups outside the inner try propagate to onCreateView.
     */
    private void buildInitialAppointment() throws SQLException {
        Bundle args = getArguments();
        SessionState sessionState = SessionState.getInstance();
        if (args != null) {
            String apptString = args.getString(ARGS_APPT);
            // An empty string counts as absent and falls through to the provider branch.
            if (apptString != null && apptString.length() != 0) {
                // coming from Reschedule
                mAppointmentToReschedule = BaseApplication.INTERNAL_GSON.fromJson(apptString, Appointment.class);
                // build a single org for this appt (since only one exists)
                Organization org = sessionState.getOrganization(mAppointmentToReschedule.getOrganization());
                // The list can hold a null entry when the session has no organization for the
                // appointment's id, which the check below guards.
                List<Organization> currentOrgs = new LinkedList<Organization>();
                currentOrgs.add(org);
                Id providerId = mAppointmentToReschedule.getProvider();
                try {
                    Provider provider = sessionState.getProvider(providerId);
                    // When the organization is missing, neither spinner is filled.
                    if(currentOrgs.get(0) != null){
                        buildSpinnerFromSingleProvider(provider, currentOrgs);
                    }
                } catch (SQLException e) {
                    SQLExceptionHandler.handleSQLException(e , getActivity());
                    // A failed provider lookup leaves the screen by going back, after the error is
                    // shown.
                    getActivity().onBackPressed();
                }
            } else {
                //coming from Make Appointment
                String providerStr = args.getString(ARGS_PROVIDER);
                // The provider arrives as JSON and is rebuilt here; only its primary organization
                // is offered.
                Provider provider = BaseApplication.INTERNAL_GSON.fromJson(providerStr, Provider.class);
                List<Organization> currentOrgs = new LinkedList<Organization>();
                // Looked up in the session by the provider's primary organization id; null means
                // the session does not know it.
                Organization primaryOrg = sessionState.getOrganization(provider.getPrimaryOrganization());
                if (primaryOrg != null) {
                    currentOrgs.add(primaryOrg);
                }
                // With no organization to send to, the user can only acknowledge the warning,
                // which navigates back.
                if (currentOrgs.isEmpty()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.error_no_organization)
                            .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().onBackPressed();
                                }
                            }).show();
                } else {
                    // The list is one element long, and setupProviderSpinner sorts it in place, so
                    // it must be mutable.
                    List<Provider> prov = new ArrayList<Provider>(1);
                    prov.add(provider);
                    setupProviderSpinner(prov);
                    setupOrganizationSpinner(currentOrgs, mSpinnerOrganization);
                    // Disabled because the provider's primary organization is the only valid
                    // choice here.
                    mSpinnerOrganization.setEnabled(false);
                }
            }
        } else {
            // get dropdown choices fom SessionState
            List<Organization> currentOrgs = sessionState.getOrganizations();
            // Kept so that the full organization list is available to the rest of the fragment.
            mOrganizations = currentOrgs;
            // Downloads are started before the adapter is set; the organization listener is
            // attached only once no download is pending.
            getProvidersForOrg(currentOrgs);
            setupOrganizationSpinner(currentOrgs, mSpinnerOrganization);
        }
    }

    /**
     * Starts a provider download for each organization not yet downloaded. The whole loop runs
     * under the lock on the pending set, so onEventAsync cannot see the set drop to empty after an
     * early response while later ids are still to be added. For example, with three organizations
     * of which two are not downloaded, two ids are added, two requests are sent and the loading
     * dialog is shown.
     */
    private void getProvidersForOrg(List<Organization> currentOrgs) {
        synchronized (pendingOrgProviderDownload) {
        for (Organization organization : currentOrgs) {
            // Organizations that already have their providers need no request and are not tracked.
            if (organization.isProvidersDownloaded() == false) { // make sure data is downloaded
                Id id = organization.getId();
                // The id is added before the request is sent, so even a very fast success finds it
                // in the set.
                pendingOrgProviderDownload.add(id);
                RequestProcessor.Instance.instance.acceptRequest(
                    OrganizationsProviderRequest.createWithParameter(SessionState.getEventBus(), id));
            }
        }
        // A non-empty set means onEventAsync will attach the listener later, after the last
        // download.
        if (pendingOrgProviderDownload.size() > 0) {
            ModalDialogFragments.showDownloadingFragment(getFragmentManager(), BaseApplication.getContext().getString(R.string.loading_providers));
        } else {
            // Nothing to wait for, so the organization listener is attached at once.
            mSpinnerOrganization.setOnItemSelectedListener(this);
        }
        }
    }

    /**
     * Used by the reschedule setup: one provider and the appointment's organization; the
     * organization listener is never attached here, so the provider list stays fixed.
     */
    private void buildSpinnerFromSingleProvider(Provider singleProvider, List<Organization> currentOrgs) {
        List<Provider> providers = new LinkedList<Provider>();
        providers.add(singleProvider);
        mProviders = providers;
        mOrganizations = currentOrgs;
        setupOrganizationSpinner(currentOrgs, mSpinnerOrganization);
        setupProviderSpinner(providers);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No extra state is written to outState; on recreation, onCreateView rebuilds everything
        // from the fragment arguments.
        super.onSaveInstanceState(outState);

        Gson gson = BaseApplication.INTERNAL_GSON;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the send item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.appointment, menu);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the send item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.send) {
            sendAppointment();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Checks the input, then asks for confirmation before sending. An empty reason sets an error
     * on the field, shows a toast and scrolls to the bottom; a missing provider selection shows a
     * toast; only when both checks pass does the confirmation dialog appear.
     */
    private void sendAppointment() {
        final Editable reasonForApptTxt = mEditTextReason.getText();
        // The reason is required for both new and rescheduled appointments.
        if (reasonForApptTxt.length() == 0) {
            mEditTextReason.setError(getActivity().getString(R.string.text_is_required));
            Toast.makeText(getActivity(), R.string.err_appt_request_txt_required, Toast.LENGTH_SHORT).show();

            // Scrolls only when the root view's first child is a ScrollView; any other layout is
            // left as is.
            View wrapper = ((ViewGroup) getView()).getChildAt(0); // First child is likely a scrollview
            if (wrapper instanceof ScrollView) {
                ((ScrollView) wrapper).fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
        else if (mSpinnerProvider.getSelectedItem() == null) {
            // The provider spinner can be empty, for example while provider downloads are pending
            // or after an organization with no matching providers.
            Toast.makeText(getActivity(), R.string.error_no_selected_organization, Toast.LENGTH_LONG).show();
        }
        else {
            // prepare to send
            AlertDialog dialog = null;
            // Nothing is sent until the user confirms; cancelling the dialog sends nothing.
            dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.appt_request_presend_msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The organization and provider ids are read when the user confirms,
                            // so changes made while the dialog was open are included.
                            String orgs = ((BaseIDItem) mSpinnerOrganization.getSelectedItem()).getId().toString();
                            String providers = null;
                            providers = ((ProviderAdapterItem) mSpinnerProvider.getSelectedItem()).getProviderId().toString();
                            ModalDialogFragments.showDownloadingFragment(getFragmentManager(), getActivity().getString(R.string.network_appt_request));

                            // Cast to AppointmentCaller, so the ViewSwitcher's current child must
                            // implement that interface; the result comes back through the Callback
                            // methods of this fragment.
                            AppointmentCaller caller = (AppointmentCaller) mViewSwitcher.getCurrentView();
                            // A new request sends the organization id, provider id and reason
                            // text; a reschedule sends the stored appointment and the reason,
                            // without the spinner ids.
                            if (mAppointmentToReschedule == null) {
                                caller.scheduleAppointment(orgs, providers, reasonForApptTxt.toString(), AppointmentReferralSchedulerFragment.this);
                            } else {
                                caller.rescheduleAppointment(mAppointmentToReschedule, reasonForApptTxt.toString(), AppointmentReferralSchedulerFragment.this);
                            }
                        }
                    })
                    .setTitle(android.R.string.dialog_alert_title)
                    .show();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.lornevan.fmhmobile.library.views.appointments.AppointmentCaller.Callback#appointmentSentSuccessfully(java.lang.String)
     */
    @Override
    public void appointmentSentSuccessfully(String msg) {
        // Prefers a non-empty message from the caller; null or empty falls back to the standard
        // success text.
        if (msg != null && msg.length() > 0) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.appt_request_successfully_sent, Toast.LENGTH_SHORT).show();
        }
        // Closes the progress dialog shown at send time, then leaves the screen.
        ModalDialogFragments.dismissAllDialogs(getFragmentManager());
        getActivity().onBackPressed();
    }

    /*
     * (non-Javadoc)
     * @see com.lornevan.fmhmobile.library.views.appointments.AppointmentCaller.Callback#appointmentFailed(retrofit.RetrofitError)
     */
    @Override
    public void appointmentFailed(RetrofitError error) {
        // Closes the progress dialog but stays on the screen, so the form keeps its input and the
        // user can send again.
        ModalDialogFragments.dismissAllDialogs(getFragmentManager());
        Toast.makeText(getActivity(), R.string.err_request_failed, Toast.LENGTH_LONG).show();
    }

    /*
     * (non-Javadoc)
     * @see com.lornevan.fmhmobile.library.views.appointments.AppointmentCaller.Callback#refreshViews()
     */
    @Override
    public void refreshViews() {
        // STUB
    }

    /**
     * Adapter for displaying appointmentType values
     *
     */
    public class AppointmentTypeAdapter extends BaseSingleTextViewAdapter<AppointmentType> {

        /**
         * Wraps a list of AppointmentType values for a single-text-view adapter.
         */
        public AppointmentTypeAdapter(Context context, List<AppointmentType> objects) {
            super(context, objects);
        }

        /*
         * (non-Javadoc)
         * @see com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter#getTextToDisplay(int)
         */
        @Override
        public String getTextToDisplay(int position) {
            // Shows each appointment type by its name.
            return getItem(position).getName();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, so the view id tells which one changed.
        int viewId = parent.getId();
        if (viewId == R.id.spinnerOrganization) {
            Organization selectedOrg = (Organization) parent.getSelectedItem();
            try {
                // If the organization object has no provider data, it is refreshed from the
                // database before its provider ids are used.
                if (!selectedOrg.isProvidersDownloaded()) { // reload from the database when provider data is missing
                    Dao<Organization, ?> orgDao = FMHDBHelper.getInstance().getDao(Organization.class);
                    orgDao.refresh(selectedOrg);
                }

                Patient patient = SessionState.getInstance().getPatient();
                Dao<Provider, Id> providerDao = FMHDBHelper.getInstance().getDao(Provider.class);
                // Selects providers whose id is among the organization's providers, or providers
                // of the patient whose primary organization is this one. For example, an
                // organization with providers A and B, and a patient with providers B and C where
                // C's primary organization is this one, gives A, B and C.
                Where<Provider, Id> where = providerDao.queryBuilder().where();
                // providers of the organization, or the patient's own providers whose primary organization is this one
                List<Provider> providerList = where
                                              .or(
                                              where.in("_id", selectedOrg.getProviders()),
                                              where.and(
                                              where.in("_id", patient.getProviders()),
                                              where.eq("provPrimaryOrg", selectedOrg.getId())))
                                              .query();
                // The query result is sorted and wrapped in setupProviderSpinner, which resets the
                // selection to the first provider.
                setupProviderSpinner(providerList);
            }
            catch (SQLException sqle) {
                SQLExceptionHandler.handleSQLException(sqle, getActivity());
            }
        } else if (viewId == R.id.spinnerProvider) {
            // Spinner items are ProviderAdapterItem, so the Provider is read through getObject().
            ProviderAdapterItem selectedProvider = (ProviderAdapterItem)parent.getSelectedItem();

            // Only providers that allow direct scheduling reach setupProvidersScheduling; other
            // providers need no extra setup here.
            if (selectedProvider.getObject().allowDirectScheduling()) {
                String orgs = ((BaseIDItem) mSpinnerOrganization.getSelectedItem()).getId().toString();
                String providers = null;
                providers = ((ProviderAdapterItem) mSpinnerProvider.getSelectedItem()).getProviderId().toString();

                // Passes the ids as strings, in the same form that sendAppointment uses.
                setupProvidersScheduling(orgs, providers);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
        // empty
    }

    
    
    /**
     * Rebuilds the provider spinner from the given list. The list is sorted in place with
     * ProviderComparator, so the caller's list order changes. Each provider becomes a
     * ProviderAdapterItem labelled with its person name, and the first entry is then selected.
     */
    private void setupProviderSpinner(List<Provider> providers) {
        ProviderComparator comparator = new ProviderComparator();
        // Sorting comes first so that the adapter order, and position 0 chosen below, follow the
        // comparator.
        Collections.sort(providers, comparator);
        int arrayPosition = 0;

        ArrayList<ProviderAdapterItem> providerObjects = new ArrayList<ProviderAdapterItem>();
        for (Provider provider : providers) {
            // The item is built from the provider, and its name and object are then set explicitly
            // before it is added.
            ProviderAdapterItem item = new ProviderAdapterItem(provider);

            if (!providerObjects.contains(provider)) {
                arrayPosition++;
                // The label is the string form of the provider's person name.
                item.setName(provider.getPersonName().toString());
                item.setObject(provider);
                providerObjects.add(item);
            }
        }

        ProviderAdapter adapter = new ProviderAdapter(getActivity(), providerObjects);
        mSpinnerProvider.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mSpinnerProvider.setClickable(true);
        // Selecting position 0 makes the first provider in sorted order the default choice.
        mSpinnerProvider.setSelection(0);
    }

    /**
     * Replaces the spinner's adapter with one over the given organization list; the selection
     * listener is not changed here.
     */
    private void setupOrganizationSpinner(List<Organization> organizations, Spinner organizationSpinner) {
        SimpleTextViewAdapter<Organization> organizationAdapter = new SimpleTextViewAdapter<Organization>(getActivity(), organizations);
        organizationSpinner.setAdapter(organizationAdapter);
    }

    
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the send button is routed here; other views with this listener are ignored.
        if (v.getId() == R.id.btnSend) {
            sendAppointment();
        }
    }
    
    /**
     * Receives the selected organization and provider ids, as strings, for a provider that allows
     * direct scheduling.
     */
    private void setupProvidersScheduling(String orgs, String providers) {
    }
    
}
