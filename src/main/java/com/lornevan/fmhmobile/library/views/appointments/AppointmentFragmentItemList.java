/*
 * Shows one tab of an appointment list (upcoming, past or other), chosen by an int id kept in the
 * fragment arguments. The fragment subscribes to the session's patient event bus. When a sticky
 * AppointmentsFetchRequest arrives it hands that tab's cursor to a PrependedCursorAdapter; on the
 * upcoming tab it also prepends an on-demand video visit. Rows are bound by an inner view holder
 * that gives each row a PseudoScheduledAppointmentPresenter. The presenter registers on the same
 * bus to receive video-visit request results and is unregistered when its row is recycled.
 * Cancelling goes from a sticky cancel event to an activity-scoped view model whose live data
 * reports the outcome, and lists are rebound by reposting the sticky fetch request. Registration
 * happens in onFMHCreateView, on resume and when the tab becomes visible, and is dropped on pause
 * or when hidden.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.PrependedCursorAdapter;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.appointments.details.AppointmentCancelPresenter;
import com.lornevan.fmhmobile.library.views.appointments.details.SingleAppointmentPresenter;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.ApptUtil;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.populator.AppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentDefinitionFetchRequest;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.appointments.requests.DisplayableOnDemandVisitRequest;
import com.lornevan.fmhmobile.library.views.appointments.scheduling.CreateAppointmentPresenter;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.FetchPushDataRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetMultiScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentFragmentItemList extends MainFragment {

    private static final String TAG = "AppointmentFragmentItemList";

    /**
     * Tab ids. isCurrentlyDisplayedFragment compares the id with the parent pager's current
     * position, so each value also serves as that tab's page index.
     */
    public static final int UPCOMING = 0;
    public static final int PAST = 1;
    public static final int OTHER = 2;

    /**
     * Obtained from the activity scope in onFMHCreateView, so all tabs of one activity share this
     * instance and its cancel live data.
     */
    private AppointmentFragmentItemListViewModel viewModel;
    private AppointmentPopulator populator;

    /**
     * Implemented by the host. Rows call sendForDetails with a new detail request on click, and
     * the swipe layout calls swipedToRefresh. setCallback must run before either can happen,
     * because both dereference the field.
     */
    public interface Callback {
        void sendForDetails(AppointmentDefinitionFetchRequest request);

        void swipedToRefresh();
    }

    private static final String BUNDLE_APPT_TYPE_ID="bundle_apptId";

    /**
     * Set from the arguments in onCreate to UPCOMING, PAST or OTHER. It selects the cursor, the
     * status text, the subtitle and whether rows are clickable.
     */
    private int mFragmentId;

    /**
     * Null until onFMHCreateView builds it; the first type is the cursor row type and the second
     * is the prepended extra type.
     */
    private PrependedCursorAdapter<AppointmentSummary, DisplayableOnDemandVisit, AppointmentViewHolder> cursorAdapter=null;

    /**
     * Sticky, so a cancel event posted while this tab was unregistered still arrives on the next
     * register. Every tab receives it, but only the tab whose id the event carries acts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppointmentCancelPresenter.AppointmentCancelEvent event) {
        if(event.fragmentId != mFragmentId) {
            return;
        }
        // Spinner starts only for the tab that consumes the cancel event.
        swipeLayout.setRefreshing(true);

        // Removing the sticky copy stops it from being delivered again when refreshListeners
        // re-registers this fragment on the next resume, which would repeat the cancel.
        sessionState.getPatientEventBus().removeStickyEvent(AppointmentCancelPresenter.AppointmentCancelEvent.class);

        // The observer is attached to the fragment's lifecycle and replaces this fragment's earlier
        // one; the live event gives it no result sent before it was attached.
        setObserver();
        // The outcome returns through the live data observed in setObserver, not through the bus.
        viewModel.cancelUpcomingAppointment(event.proxyId, event.appointment, event.reason);
    }

    /**
     * The switch removes this subscriber from its own bus, and the fragment then registers on
     * whatever bus getPatientEventBus now returns, so later events come from that bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProxySwitch ps) {
        ps.unregisterFromThisBus(this);
        sessionState.getPatientEventBus().register(this);
    }

    /**
     * A successful push-data fetch makes every tab rebind by reposting the last appointments
     * result.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchPushDataRequest request) {
        if (request.isSuccessful()) {
            sendPopulatorRequest();
        }
    }

    /**
     * Assumes the parent is a GenericPagerFragment; any other parent fails the cast.
     */
    private boolean isCurrentlyDisplayedFragment() {
        return ((GenericPagerFragment) getParentFragment()).getCurrentPosition() == mFragmentId;
    }

    /**
     * Clearing earlier observers first keeps repeated cancels from stacking observers, which would
     * show the dialog and reload once per observer. Only the upcoming tab reacts.
     */
    private void setObserver() {
        viewModel.getCancelAppointmentLiveData().removeObservers(this);
        viewModel.getCancelAppointmentLiveData().observe(this, request -> {
            if(mFragmentId != UPCOMING) {
                return;
            }

            if (request.isSuccessful()) {
                swipeLayout.setRefreshing(true);
                BaseApplication.analytics().trackEvent("Appointments", "manage", "cancel", 0L);

                final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle(R.string.cancel_appointment);
                // The provider's display name comes from the view model, which is expected to hold
                // it from the cancel call.
                adb.setMessage(String.format(getString(R.string.cancellation_request_sent), viewModel.getProvider().getProperNameToUse()));
                adb.setPositiveButton(R.string.ok, null);
                adb.create().show();

                // Reposting the sticky fetch result rebinds the lists, and the handler then clears
                // the spinner turned on above.
                sendPopulatorRequest();

            } else {
                swipeLayout.setRefreshing(false);
                RetrofitErrorHandler.handleErrorWithRetryPromptSync(getActivity(), request.getFailure(),
                        getString(R.string.error_cancel_appointment), needsRetry -> {
                            if (needsRetry) {
                                // A retry uses the view model's no-argument cancel overload.
                                viewModel.cancelUpcomingAppointment();
                            }
                        });
            }
        });
    }




    /**
     * The sticky detail request is removed before the visibility check, so it is consumed even by
     * a hidden tab and is not delivered again later. Only the tab the pager is showing opens
     * details.
     */
    public void launchDetailScreen(final AppointmentDefinitionFetchRequest request) {
        this.sessionState.getPatientEventBus().removeStickyEvent(AppointmentDefinitionFetchRequest.class);

        if(!isCurrentlyDisplayedFragment()) {
            return;
        }

        if(request.isSuccessful()) {
            BaseApplication.analytics().trackEvent("Appointments", "manage", "view details", 0L);
            UpcomingAppointmentResponse cache = request.getCache();

            // Passes the cached detail response and this tab's id along with the appointment the
            // request was built for.
            SingleAppointmentPresenter.startAppointmentDetails((AppCompatActivity) getActivity(), request.getParameter().getAppointment(), cache, mFragmentId);
        }
        else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, R.string.appointment, shouldRetry -> {
                if (shouldRetry) {
                    // The same request object is reset and resubmitted, so its result comes back
                    // through the same path.
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
            });
        }
    }

    /**
     * Package-private because the inner view holder reaches it through owner.callback.
     */
    Callback callback;
    private RecyclerView mListView;

    private TextView mEmptyView;
    private FloatingActionButton btnFab;
    private SwipeRefreshLayout swipeLayout;

    /**
     * The id goes into the arguments rather than a field, so onCreate can read it again after the
     * system recreates the fragment.
     */
    private static final AppointmentFragmentItemList create(int fragmentId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_APPT_TYPE_ID, fragmentId);
        AppointmentFragmentItemList fragment = new AppointmentFragmentItemList();
        fragment.setArguments(args);

        return fragment;
    }

    public static final AppointmentFragmentItemList createUpcoming() {
        return create(UPCOMING);
    }

    public static final AppointmentFragmentItemList createPast()
    {
        return create(PAST);
    }

    /**
     * The cancelled list is the OTHER tab.
     */
    public static final AppointmentFragmentItemList createCancelled()
    {
        return create(OTHER);
    }

    public AppointmentFragmentItemList() {
        setHasOptionsMenu(true);
    }

    public AppointmentFragmentItemList setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Instances must come from the factory methods; with the bare constructor getArguments
        // returns null here.
        mFragmentId = args.getInt(BUNDLE_APPT_TYPE_ID);
    }

    /**
     * The spinner turned on here is cleared by onEventMainThread. That happens when re-registering
     * delivers an existing sticky fetch result, or when the fetch requested in refreshListeners
     * completes.
     */
    @Override
    public void onFMHResume() {
        super.onFMHResume();
        swipeLayout.setRefreshing(true);
        refreshListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Failures while unregistering are ignored, so pausing a fragment that is not registered
        // does not crash.
        try {
            SessionState.unregister(this);
        } catch (Exception e) {
        }
        // The adapter is emptied while paused; the next fetch event supplies a new cursor and
        // extras.
        if (cursorAdapter != null) {
            cursorAdapter.setPrependedExtras(null);
            cursorAdapter.changeCursor(null);
        }
    }

    @Override
    public void onStop() {
        // Any exception, such as a missing adapter or cursor, is swallowed so that super.onStop
        // still runs.
        try {
            cursorAdapter.getCursor().close();
        } catch (Exception e) {
        }
        super.onStop();
    }

    public void startAppointmentScheduling(Boolean isReschedule) {
        CreateAppointmentPresenter.Companion.startSchedulingLandingPage(this, isReschedule);
    }

    /**
     * Builds the views, the adapter and the bus registration, and binds the shared view model. A
     * null container returns no view and leaves these fields unset.
     */
    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }

        View v=inflater.inflate(R.layout.fragment_list_item, container, false);
        swipeLayout = v.findViewById(R.id.swipe_container);
        mEmptyView = v.findViewById(R.id.empty);
        btnFab = v.findViewById(R.id.fab);
        // The floating button exists in the shared layout but is not used by this list.
        btnFab.hide();
        mListView=v.findViewById(R.id.listView);
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built on the RecyclerView itself as a template; its newInstance makes further holders
        // with the same activity and owner.
        final AppointmentViewHolder holder = new AppointmentViewHolder(mListView, (AppCompatActivity)getActivity(), this);
        cursorAdapter= new PrependedCursorAdapter<AppointmentSummary, DisplayableOnDemandVisit, AppointmentViewHolder>(R.layout.tablerow_appointment, holder);

        // EventBus throws when an object registers twice, so registration is guarded.
        if(!sessionState.getPatientEventBus().isRegistered(this)) {
            sessionState.getPatientEventBus().register(this);
        }

        try {
            mListView.setAdapter(cursorAdapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        this.viewModel = new ViewModelProvider(requireActivity()).get(AppointmentFragmentItemListViewModel.class);

        // The swipe only notifies the host; this fragment does not fetch anything itself here.
        swipeLayout.setOnRefreshListener(() -> callback.swipedToRefresh());

        ((MainActivity) getActivity()).setActionBarTitle(R.string.appointments);

        return v;
    }

    public void refreshViews() {

    }



    /**
     * Swaps the list for an empty message when the adapter has no items. On the past tab, for
     * example, the message is no_appointments formatted with the lowercased past subtitle.
     */
    void checkAdapterIsEmpty() {
        if (cursorAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mEmptyView.setText(String.format(getString(R.string.no_appointments), getFragmentSubtitle().toLowerCase()));
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sticky, so each newly registered tab receives the last result at once. Priority 1 makes
     * EventBus deliver it before lower-priority subscribers in the same thread mode. Failed
     * results are ignored and leave the spinner as it was.
     */
    @Subscribe(priority=1, sticky = true, threadMode = ThreadMode.MAIN)
    synchronized public  void onEventMainThread(AppointmentsFetchRequest request) {
        if(!request.isSuccessful()) {
            return;
        }

        switch(mFragmentId) {
            case UPCOMING:
                setCursor(request.getUpcomingCursor());

                // The single on-demand visit becomes a one-element list, and a missing visit
                // leaves the prepended extras null.
                DisplayableOnDemandVisit otherVisit = request.getUpcomingVideoVisit();
                List<DisplayableOnDemandVisit> visitList = null;

                if(otherVisit != null) {
                    visitList = new ArrayList<>();
                    visitList.add(otherVisit);
                }

                cursorAdapter.setPrependedExtras(visitList);
                break;
            case PAST:
                setCursor(request.getPastCursor());
                break;
            case OTHER:
                setCursor(request.getOtherCursor());
                break;
        }
        checkAdapterIsEmpty();
        showSpinner(false);
    }


    /**
     * Null-safe because the view may not exist yet, or may never exist when there was no
     * container.
     */
    public void showSpinner(boolean show) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(show);
        }
    }

    /**
     * Takes the sticky fetch result off the bus and posts the same object again, so every
     * registered tab rebinds from it. No new request is made here, and nothing happens when no
     * result is stored.
     */
    public void sendPopulatorRequest() {
        EventBus bus = sessionState.getPatientEventBus();
        AppointmentsFetchRequest cleanRequest=bus.removeStickyEvent(AppointmentsFetchRequest.class);
        if(cleanRequest != null){
            bus.postSticky(cleanRequest);
        }
    }


    /**
     * Becoming visible shows the spinner and registers, and registering delivers any sticky fetch
     * result, whose handler clears the spinner. Becoming hidden unregisters this tab.
     */
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        if(this.sessionState != null) {
            if(isVisibleToUser) {
                swipeLayout.setRefreshing(true);
                if(this.sessionState.getPatientEventBus() != null && !this.sessionState.getPatientEventBus().isRegistered(this)) {
                    this.sessionState.getPatientEventBus().register(this);
                }
            }
            else {
                this.sessionState.getPatientEventBus().unregister(this);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Unregistering first makes the following register deliver the current sticky events again. A
     * request is submitted only for data with no sticky result yet: the appointments fetch and the
     * multi scheduled video visit list.
     */
    public void refreshListeners() {
        if (this.sessionState.getPatientEventBus() != null) {

            if (this.sessionState.getPatientEventBus().isRegistered(this)) {
                this.sessionState.getPatientEventBus().unregister(this);
            }

            this.sessionState.getPatientEventBus().register(this);
            AppointmentsFetchRequest appointmentsRequest = this.sessionState.getPatientEventBus().getStickyEvent(AppointmentsFetchRequest.class);
            if(appointmentsRequest == null) {
                showSpinner(true);
                SessionState.requestProcessor.acceptRequest(AppointmentsFetchRequest.class, this.sessionState.getPatientEventBus());
            }

            GetMultiScheduledVideoVisitRequest videoVisitListRequest = this.sessionState.getPatientEventBus().getStickyEvent(GetMultiScheduledVideoVisitRequest.class);
            if(videoVisitListRequest == null) {
                UpcomingAppointmentPopulator.resendMultiRequest(this.sessionState.getPatientEventBus());
            }
        }

    }


    /**
     * notifyDataSetChanged is called after the swap so the RecyclerView redraws every row for the
     * new cursor.
     */
    public void setCursor(OrmCursorWrapper<AppointmentSummary> cursor){
        cursorAdapter.changeCursor(cursor);
        cursorAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 601 with RESULT_OK acts, and only while the fragment is still
        // attached. It loads the main activity's home list fragment.
        if (requestCode==601) {
            if (resultCode==Activity.RESULT_OK) {
                MainActivity activity = (MainActivity) this.getActivity();
                if (activity != null) {
                    activity.loadFragment(((MainActivity) getActivity()).getSupportFragmentManager(),
                            ((MainActivity) getActivity()).getHomeListFragment(), true);
                }
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Returns null for ids outside the three tabs.
     */
    private String getFragmentSubtitle() {
        String title = null;

        switch (mFragmentId) {
            case UPCOMING:
                title = getString(R.string.upcoming);
                break;
            case PAST:
                title = getString(R.string.past);
                break;
            case OTHER:
                title = getString(R.string.other);
                break;
        }
        return title;
    }

    /**
     * The tab subtitle prefixed with "Appointment ", for example "Appointment " followed by the
     * upcoming string.
     */
    @Override
    public String getFragmentSubject() {
        return "Appointment " + getFragmentSubtitle();
    }


    /**
     * Non-static, so it reads the fragment's mFragmentId, sessionState and resources. Each holder
     * gets its own presenter in doFindViewById.
     */
    private class AppointmentViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<DisplayableAppointment> {
        PseudoScheduledAppointmentPresenter presenter;

        TextView mApptDate;
        TextView mApptProvider;
        TextView mApptOrg;
        TextView mApptTime;
        TextView mApproximateTime;
        TextView mApptStatus;

        AppCompatActivity activity;
        AppointmentFragmentItemList owner;

        public AppointmentViewHolder(View itemView, AppCompatActivity activity, AppointmentFragmentItemList owner) {
            super(itemView);
            this.activity = activity;
            this.owner = owner;
        }
        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<DisplayableAppointment> newInstance(View itemView) {
            return new AppointmentViewHolder(itemView, this.activity, this.owner);
        }
        /**
         * Unregisters the row's presenter so that video-visit events stop updating a row that is
         * about to show another appointment.
         */
        @Override
        public void aboutToRecycle() {
          if(presenter != null) {
              presenter.release();
          }
        }
        @Override
        public void doFindViewById(View itemView) {
            presenter= new PseudoScheduledAppointmentPresenter(activity);
            mApptDate = itemView.findViewById(R.id.tv_appointment_date);
            mApptProvider = itemView.findViewById(R.id.tv_provider);
            mApptOrg = itemView.findViewById(R.id.tv_organization);
            mApptTime = itemView.findViewById(R.id.tv_appointment_time);
            mApproximateTime = itemView.findViewById(R.id.tv_approx_time);
            mApptStatus = itemView.findViewById(R.id.tv_other_status);

            presenter.setupView(itemView);

        }
        @Override
        public void populateViews(final DisplayableAppointment appointment) {
            presenter.populateAppointment(sessionState, appointment, false);
            // Starts with the appointment's own provider name. It is replaced by the data store's
            // provider name when that lookup returns one, and lookup errors are logged while the
            // first name is kept.
            PersonName name = appointment.getProviderName();

            if(appointment.getProvider() != null) {
                try {
                    BasePerson provider = SessionState.getPatientDataStore().getProvider(appointment.getProvider());
                    if(provider != null)
                        name = provider.getProperNameToUse();
                } catch (Throwable e) {
                   Util.logFMHException(e);
                }
            }

            if(name == null) {
                mApptProvider.setVisibility(View.GONE);
            }
            else {
                mApptProvider.setVisibility(View.VISIBLE);
                mApptProvider.setText(name.toString());
            }

            // Defaults to the location name. Scheduled video visits show the organization instead,
            // and other rows use it only when there is no location. Any exception blanks the text.
            String organizationName=appointment.getLocationName();
            try{
                Organization org =  SessionState.getInstance().getOrganization(appointment.getOrganization());
                ApptUtil.setTimeDateViews(org,appointment.getDateAsDate(), mApptDate, mApptTime);
                mApproximateTime.setVisibility(appointment.isOnDemandVideoVisit() ? View.VISIBLE : View.GONE);
                if(appointment.isScheduledVideoVisit() && org != null)
                    organizationName=org.toString();

                if(org != null && organizationName == null)
                    organizationName = org.toString();
            } catch(Exception e){
                organizationName="";
            }

            mApptOrg.setVisibility(View.VISIBLE);
            mApptOrg.setText(organizationName);

            // Upcoming rows show a red pending-cancellation or pending-reschedule status, or none;
            // the other tab shows the raw status; past rows show none.
            switch(mFragmentId) {
                case UPCOMING:
                {
                    if(appointment.isPendingCancellation()){
                        mApptStatus.setText(R.string.apptPendingCancellation);
                        mApptStatus.setTextColor(getResources().getColor(R.color.warningred));
                    }
                    else if(appointment.isPendingReschedule()){
                        mApptStatus.setText(R.string.apptPendingReschedule);
                        mApptStatus.setTextColor(getResources().getColor(R.color.warningred));
                    }
                    else{
                        mApptStatus.setText("");    //don't display status
                    }
                    break;
                }
                case OTHER:
                    mApptStatus.setText(appointment.getStatus());
                    break;
                default:
                    mApptStatus.setText("");
                    break;
            }

            // Rows of the other tab get no click listener. Summaries are sent to the host as
            // detail requests, and on-demand visits open their detail screen directly.
            if(mFragmentId != OTHER) {
                itemView.setOnClickListener(view -> {
                    if(appointment instanceof AppointmentSummary) {
                        owner.callback.sendForDetails(AppointmentDefinitionFetchRequest.create(sessionState.getPatientEventBus(), (AppointmentSummary) appointment));
                    } else if(appointment instanceof DisplayableOnDemandVisit) {
                        SingleAppointmentPresenter.startAppointmentDetailsForOnDemand((AppCompatActivity) getActivity(),
                                            (DisplayableOnDemandVisit ) appointment, mFragmentId);

                    }
                });
            }
        }
    }


    /**
     * Drives the video-visit controls of one row or detail view. It holds the views, the
     * appointment bound last and the bus it registered on, and release must be called to
     * unregister it.
     */
    public static class PseudoScheduledAppointmentPresenter {
        TextView tvSchedule;
        AppCompatImageView iconVV;
        AppCompatButton btnJoinNow;
        TextView btnJoinLabel;
        LinearLayout layoutSchedVV;
        View progressBar;

        TextView tvError;
        View divider;

        DisplayableAppointment appointment;
        AppCompatActivity activity;
        EventBus bus;

        public PseudoScheduledAppointmentPresenter(AppCompatActivity activity) {
            this.activity=activity;
        }

        public void release() {
            if(bus != null && bus.isRegistered(this)) {
                bus.unregister(this);
            }
        }


        /**
         * divider and layoutSchedVV are null-checked wherever they are used, so a layout may omit
         * them; the other views are used without checks.
         */
        public void setupView(View v) {
            tvSchedule = v.findViewById(R.id.tv_schedvv);
            iconVV = v.findViewById(R.id.icon_vv);
            progressBar = v.findViewById(R.id.progressBar_appt);
            btnJoinLabel = v.findViewById(R.id.btn_join_label);
            btnJoinNow = v.findViewById(R.id.btn_joinnow_vv);
            divider = v.findViewById(R.id.divider_btn);
            tvError = v.findViewById(R.id.tv_error);
            layoutSchedVV = v.findViewById(R.id.layout_sched_vv);
        }

        /**
         * Shows join controls only for video visits in the upcoming category when the patient is
         * not read-only. details selects the longer early-state labels.
         */
        public void populateAppointment(SessionState state, DisplayableAppointment appointment, boolean details) {
            this.appointment=appointment;

            //Only video visits get the join controls
            if(appointment.isScheduledVideoVisit() || appointment.isOnDemandVideoVisit()) {
                // The bus is kept so that release can unregister from the same one.
                bus= state.getPatientEventBus();

                if(appointment.getCategory().equals("Upcoming") && ! SessionState.getPatient().isReadOnly()) {

                    progressBar.setVisibility(View.VISIBLE);

                    ActionCenterVideoVisit visit = appointment.getVirtualAppointment();
                    // Applies the visit stored on the appointment before any request result
                    // arrives.
                    acceptVirtualAppointment(visit);

                    // Registering delivers any sticky video-visit results stored on the bus to the
                    // handlers below.
                    if (!bus.isRegistered(this)) {
                        bus.register(this);
                    }
                    // This switch runs after acceptVirtualAppointment and uses the appointment's
                    // own status, so it replaces the settings just derived from the visit's
                    // consult status. Values other than the three cases leave those settings in
                    // place.
                    int close = appointment.isVideoVisitInJoinRange();
                    switch (close) {
                        // Too early: the button is visible but disabled, and a label explains when
                        // joining opens.
                        case AppointmentSummary.V_EARLY:
                            btnJoinNow.setVisibility(View.VISIBLE);

                            btnJoinLabel.setVisibility(View.VISIBLE);
                            btnJoinNow.setEnabled(false);
                            btnJoinLabel.setVisibility(View.VISIBLE);
                            if(appointment.isScheduledVideoVisit()) {
                                btnJoinNow.setText(R.string.join_visit);
                                if(details)
                                    btnJoinLabel.setText(R.string.svv_early_details);
                                else
                                    btnJoinLabel.setText(R.string.svv_early_label);
                            } else {
                                btnJoinNow.setText(R.string.checkin);
                                if(details)
                                    btnJoinLabel.setText(R.string.join_later_vv_details);
                                else
                                    btnJoinLabel.setText(R.string.join_later_vv);
                            }
                            break;
                        case AppointmentSummary.V_JOIN: {
                            setButtonAndLabel(appointment.getStatus(), appointment.isScheduledVideoVisit());
                            break;

                        }
                        // Too late: cancelled or completed visits only hide the divider, and any
                        // other status still goes through setButtonAndLabel.
                        case AppointmentSummary.V_TOLATE:
                            switch (appointment.getStatus().toLowerCase()) {
                                case "cancelled":
                                case "completed":
                                case "systemcompleted":
                                    if (divider != null)
                                        divider.setVisibility(View.GONE);
                                    break;

                                default:
                                    setButtonAndLabel(appointment.getStatus(), appointment.isScheduledVideoVisit());

                            }
                            break;
                    }
                }
                else{
                    // Non-upcoming rows and read-only patients get no join controls.
                    btnJoinNow.setVisibility(View.GONE);
                    btnJoinLabel.setVisibility(View.GONE);
                    if(layoutSchedVV != null)
                        layoutSchedVV.setVisibility(View.GONE);
                }

                tvSchedule.setVisibility(View.VISIBLE);
                iconVV.setVisibility(View.VISIBLE);
                Drawable d = iconVV.getDrawable();
                if(null != d) {
                    d = DrawableCompat.wrap(d);
                    DrawableCompat.setTint(d, ResourcesCompat.getColor(iconVV.getResources(), R.color.fmhBlack, null));
                }

            }
            else{
                tvSchedule.setVisibility(View.GONE);
                iconVV.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                btnJoinNow.setVisibility(View.GONE);
                btnJoinLabel.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                if(divider != null)
                    divider.setVisibility(View.GONE);
            }

            // Connectivity is checked at click time. A scheduled visit opens with its organization
            // and id as strings, an on-demand visit opens its room, and offline clicks go to the
            // app's connection listener.
            View.OnClickListener onClickListener=v -> {
                if(BaseApplication.getApp().isInternetAvailable()) {
                    if (appointment.isScheduledVideoVisit()) {
                        ScheduledVideoVisitPresenter.startScheduledVisit(activity,
                                appointment.getPatientId(), appointment.getOrganization().toString(), appointment.getId().toString());
                    }
                    else if (appointment.isOnDemandVideoVisit()) {
                        VideoVisitActivity.startInRoom(activity, state, appointment.getPatientId(), appointment.getId());
                    }
                }
                else{
                    BaseApplication.getApp().getInternetConnectionListener().onInternetUnavailable();
                }
            };

            btnJoinNow.setOnClickListener(onClickListener);
        }
        /**
         * Matches the lowercased status. A status of "Scheduled" on an on-demand visit, for
         * example, becomes "scheduled" and gives an enabled check-in button with no label. Ready
         * or submitted enables join only for scheduled visits; on-demand visits get a wait label
         * instead. A null or unknown status only makes the button visible.
         */
        private void setButtonAndLabel(String status, Boolean isSVV) {
            btnJoinNow.setVisibility(View.VISIBLE);
            if (status != null) {
                switch (status.toLowerCase()) {

                    case "ready":
                    case "submitted":
                        btnJoinNow.setText(R.string.vv_join);
                        btnJoinNow.setEnabled(isSVV);
                        btnJoinLabel.setVisibility(View.VISIBLE);
                        if (isSVV) {
                            btnJoinLabel.setVisibility(View.GONE);
                            break;
                        }
                        btnJoinLabel.setText(R.string.wait_for_provider_vv);
                        break;
                    case "checkingIn":
                    case "checkingin":
                    case "scheduled":
                    case "new":
                    {
                        if (isSVV) {
                            btnJoinNow.setText(R.string.join_visit);
                        } else {
                            btnJoinNow.setText(R.string.checkin);
                        }
                        btnJoinNow.setEnabled(true);
                        btnJoinLabel.setVisibility(View.GONE);
                        break;
                    }
                    case "inprogress":
                    {
                        btnJoinNow.setText(R.string.vv_join);
                        btnJoinNow.setEnabled(true);
                        btnJoinLabel.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }

        /**
         * A null visit, a pending cancellation or a read-only patient hides every control.
         * Otherwise the visit is stored on the appointment, the controls are reset to hidden with
         * the divider shown, and the join range then decides them using the visit's consult
         * status.
         */
        public void acceptVirtualAppointment(ActionCenterVideoVisit visit) {
            if(visit == null || visit.isPendingCancellation() || SessionState.getPatient().isReadOnly()) {
                progressBar.setVisibility(View.GONE);
                btnJoinNow.setVisibility(View.GONE);
                btnJoinLabel.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                if(divider != null)
                    divider.setVisibility(View.GONE);
            }
            else {
                appointment.setVirtualAppointment(visit);

                progressBar.setVisibility(View.GONE);
                btnJoinNow.setVisibility(View.GONE);
                btnJoinLabel.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                if(divider != null)
                    divider.setVisibility(View.VISIBLE);

                int close = appointment.isVideoVisitInJoinRange();
                switch (close) {
                    // Always uses the short early labels, whatever details was when the row was
                    // populated.
                    case AppointmentSummary.V_EARLY:
                        btnJoinNow.setVisibility(View.VISIBLE);

                        btnJoinLabel.setVisibility(View.VISIBLE);
                        btnJoinNow.setEnabled(false);

                        if(visit.isScheduledVideoVisit()) {
                            btnJoinNow.setText(R.string.join_visit);
                            btnJoinLabel.setText(R.string.svv_early_label);
                        } else {
                            btnJoinNow.setText(R.string.checkin);
                            btnJoinLabel.setText(R.string.join_later_vv);
                        }
                        break;

                    case AppointmentSummary.V_JOIN: {
                        setButtonAndLabel(visit.getConsultStatus(), appointment.isScheduledVideoVisit());
                        break;

                    }
                    case AppointmentSummary.V_TOLATE:
                        switch (visit.getConsultStatus().toLowerCase()) {
                            case "cancelled":
                            case "completed":
                            case "systemcompleted":
                                if (divider != null)
                                    divider.setVisibility(View.GONE);
                                break;

                            default:
                                setButtonAndLabel(visit.getConsultStatus(), appointment.isScheduledVideoVisit());

                        }
                        break;
                }
            }
        }

        /**
         * Every registered presenter receives this. Each looks up its own appointment id in the
         * cached map, falls back to the visit already on the appointment, and shows the error text
         * only for non-read-only patients when neither exists.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEvent(GetMultiScheduledVideoVisitRequest request) {
            if(request.isSuccessful()) {
                ActionCenterVideoVisit visit = request.getCache().get(appointment.getId());
                if(visit == null)
                    visit = appointment.getVirtualAppointment();
                if(visit != null)
                    acceptVirtualAppointment(visit);
                else if (!SessionState.getPatient().isReadOnly())
                    tvError.setVisibility(View.VISIBLE);

            }
            else {
                handleRequestError(request);
            }
        }
        /**
         * The response's visit is used only when its visit id equals this appointment's id as a
         * string; otherwise the appointment's own visit is used.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEvent(DisplayableOnDemandVisitRequest request) {
            if(request.isSuccessful()) {
                ActionCenterVideoVisit visit = request.getCache().getVirtualAppointment();
                //Fall back to the appointment's own visit when the response is missing or for another visit
                if(visit == null || !visit.getVisitId().equals(appointment.getId().toString()))
                    visit = appointment.getVirtualAppointment();
                if(visit != null)
                    acceptVirtualAppointment(visit);
                else if (!SessionState.getPatient().isReadOnly())
                    tvError.setVisibility(View.VISIBLE);

            }
            else {
                handleRequestError(request);
            }
        }

        /**
         * Offers a retry that resets and resubmits the same request, whose result comes back to
         * the sticky handlers above.
         */
        private void handleRequestError(ParameterizedRequest request) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.appointment, (boolean shouldRetry) -> {
                if (shouldRetry) {
                    request.resetToReady();
                    SessionState.requestProcessor.acceptRequest(request);
                }
            });
        }


    }
}
