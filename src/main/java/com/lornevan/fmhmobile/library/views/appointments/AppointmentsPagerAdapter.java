/*
 * Drives the three-tab appointments pager (upcoming, past, other) and acts as the event-bus hub
 * for its pages. It registers on the current patient's event bus, fires the appointments, e-visit
 * and video-visit organisation requests, and reacts to their results and to push notifications.
 * Results are mostly sticky events, so a missing sticky result is what triggers a new fetch, and
 * removing one forces a refetch. The page the pager last made primary is kept as currentFragment,
 * and most handlers act on it. Feature flags from three separate results decide whether the
 * floating action button is shown.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentDefinitionFetchRequest;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationCheckRequest;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationResponse;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentsPagerAdapter extends BasePagerAdapter implements AppointmentFragmentItemList.Callback {

    /**
     * Holds one list fragment per tab position, filled by getItem and instantiateItem so
     * viewResumed can restore currentFragment after a resume.
     */
    protected SparseArray<AppointmentFragmentItemList> fragments = new SparseArray<>(3);
    private static final String TAG="AppointmentsPager";
    AppointmentFragmentItemList currentFragment;

    /**
     * Static, so all adapters share it; each constructor call rewrites the three titles from the
     * current resources.
     */
    public static final String[] HEADERS=new String[3];
    private FloatingActionButton parentFab;
    /**
     * -1 means no page has become primary yet; viewResumed treats that as "only register on the
     * bus".
     */
    int currentPage=-1;
    SessionState sessionState;
    private boolean supportsOnDemandVisits =false;
    private boolean supportsEvisits = false;
    private boolean supportsAppointmentScheduling = false;

    /**
     * The session state is obtained by injecting a temporary holder from the session component and
     * keeping its field.
     */
    public AppointmentsPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
        HEADERS[0]= mContext.getResources().getString(R.string.upcoming);
        HEADERS[1]= mContext.getResources().getString(R.string.past);
        HEADERS[2]= mContext.getResources().getString(R.string.other);
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        sessionState =temporarySessionStateHolder.sessionState;
    }

    @Override
    public void cleanupAdapter(){
        if(sessionState.getPatientEventBus()!=null)
            sessionState.getPatientEventBus().unregister(this);
    }

    @Override
    public int getCount() {
        // Always 3, matching the three tabs.
        return HEADERS.length;
    }

    /**
     * Builds a subject string per tab, e.g. position 1 gives "AppointmentsPast"; any position
     * other than 0 or 1 gives "AppointmentsOther".
     */
    @Override
    public String getPageSubject(final int position){return "Appointments"+(position == 0 ? "Upcoming" : position == 1 ? "Past" : "Other");
    }
    @Override
    public CharSequence getPageTitle(final int position) {
        return HEADERS[position];
    }


    /**
     * Each request is only submitted when no sticky result for it is on the patient bus, so data
     * already fetched is reused. The appointments list is only fetched on a fresh start (no saved
     * state), which also lets the ProxySwitch handler force it by passing null.
     */
    @Override
    public void init(final Bundle savedInstanceState,final int listSelectedId) {
        super.init(savedInstanceState, listSelectedId);
        if(sessionState.getPatientEventBus().getStickyEvent(EVisitOrganizationAndProviderRequest.class)==null)
            sessionState.requestProcessor.acceptRequest(EVisitOrganizationAndProviderRequest.class, sessionState.getPatientEventBus());
        if(sessionState.getPatientEventBus().getStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class)==null)
            sessionState.requestProcessor.acceptRequest(FetchSupportingVideoVisitOrgDetailsRequest.class, sessionState.getPatientEventBus());
        if(savedInstanceState==null && sessionState.getPatientEventBus().getStickyEvent(AppointmentsFetchRequest.class)==null)
            swipedToRefresh();
    }

    @Override
    public void setupData() {

    }

    @Override
    @NonNull
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Fragments can be restored by the fragment manager instead of created by getItem, so the
        // callback and the position map are set again here.
        AppointmentFragmentItemList fragment = (AppointmentFragmentItemList)super.instantiateItem(container, position);
        fragment.setCallback(this);
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * Sticky, so a failed result already on the bus is delivered again when this adapter
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(final AppointmentsFetchRequest request) {
        // With no page set yet there is no activity to show a prompt in, so nothing is done.
        Activity activity=currentFragment!=null ? currentFragment.getActivity() : null;
        if (!request.isSuccessful() && activity != null) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    currentFragment.getActivity(),
                    request,
                    R.string.appointments,
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean shouldRetry) {
                            if (shouldRetry) {
                                currentFragment.showSpinner(true);
                                // The retry goes to the bus the failed request came from, not
                                // necessarily the current patient's bus.
                                SessionState.requestProcessor.acceptRequest(AppointmentsFetchRequest.class,
                                        request.getEventBus());
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onFabClick(final Activity activity, final int cacheTag) {
        // Assumes a page is already primary; the flag comes from the scheduling features result
        // observed in setupFab.
        currentFragment.startAppointmentScheduling(supportsAppointmentScheduling);
    }

    @Override
    public void proxySwitched() {
        // Shows the spinner right away; a new fetch is only started when no appointments result is
        // cached on the bus.
        currentFragment.showSpinner(true);
        if(sessionState.getPatientEventBus().getStickyEvent(AppointmentsFetchRequest.class)==null)
            swipedToRefresh();
    }

    @Override
    public void sendForDetails(final AppointmentDefinitionFetchRequest request) {
        // The result comes back as an AppointmentDefinitionFetchRequest event, handled further
        // down by opening the detail screen.
        SessionState.requestProcessor.acceptRequest(request);
    }


    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page, so listeners are only refreshed when
        // the primary page actually changes. The refresh is posted so it runs after the current
        // layout pass.
        if (position != currentPage) {
            currentFragment = (AppointmentFragmentItemList) object;
            currentPage = position;
            container.post(() -> currentFragment.refreshListeners());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchSupportingVideoVisitOrgDetailsRequest request) {
        // Failed results leave the flag unchanged. If setupFab has already run, the button is
        // recomputed with the new flag.
        if (request.isSuccessful()) {
            supportsOnDemandVisits = request.getUserHasVideoVisitOrgs();
            if(parentFab!=null)
                setupFab(parentFab); //update visibility of the fab if user is not readonly
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EVisitOrganizationAndProviderRequest request) {
        if (request.isSuccessful()) {
            // E-visits count as supported when the cached organisation and provider list is not
            // empty.
            supportsEvisits = !request.getCache().isEmpty();
            if(parentFab!=null)
                setupFab(parentFab); //update visibility of the fab if user is not readonly
        }
    }
    /**
     * Priority 1 means this subscriber gets the event before subscribers with the default
     * priority.
     */
    @Subscribe(priority=1, threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationCheckRequest request)
    {
        if (!request.isSuccessful()) return;
        // The cache is cast through a raw ArrayList to get a typed list of notifications.
        ArrayList<NotificationResponse> notificationList = (ArrayList<NotificationResponse>) (ArrayList) request.getCache();
        for (NotificationResponse notification : notificationList) {
            // All three notification types share the same reset: the action centre is reset, the
            // cached appointments are dropped and refetched, and the mailbox is refetched only if
            // a mailbox result was cached.
            switch (notification.mNotificationType) {
                case "EmailReceived":
                    //fall through to reset action center and appointments
                case "HealthRecordUpdateAvailable":
                    //fall through to reset action center and appointments
                case "AppointmentUpdateAvailable":
                    ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState);
                    sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
                    if(sessionState.getPatientEventBus().removeStickyEvent(MailboxFetchRequest.class)!=null)
                        sessionState.requestProcessor.acceptRequest(MailboxFetchRequest.class,sessionState.getPatientEventBus());
                    currentFragment.showSpinner(true);
                    swipedToRefresh();
                    // Returning straight after removing from the list being iterated avoids a
                    // concurrent modification error on the next loop step.
                    notificationList.remove(notification);
                    // only the first matching notification is handled
                    return;
            }
        }
    }

    /**
     * Stores the button so later feature results can call this again. Nothing is shown until a
     * page is primary, since the observer is tied to that fragment's view lifecycle.
     */
    @Override
    public void setupFab(final FloatingActionButton mFab) {
        parentFab = mFab;
        NewAppointmentViewModel model = new NewAppointmentViewModel(sessionState);
        if(currentFragment!=null){
            if(!model.getAvailableFeaturesLiveData().hasObservers()) {
                // The fragment is captured so observers are removed from the same lifecycle owner
                // even if currentFragment changes before the result arrives.
                final AppointmentFragmentItemList observedFragment = currentFragment;
                model.getAvailableFeaturesLiveData().observe(observedFragment.getViewLifecycleOwner(), request -> {
                   if(request.isSuccessful()) {
                       // A null organisation list leaves the previous scheduling flag in place.
                       if(request.responseCache.getMScheduleAppointmentOrgs() !=null) {
                               supportsAppointmentScheduling = !request.responseCache.getMScheduleAppointmentOrgs().isEmpty();
                       }
                       // After the first successful result the observer is removed, so later
                       // emissions no longer change the button.
                       model.getAvailableFeaturesLiveData().removeObservers(observedFragment.getViewLifecycleOwner());
                       // The button is hidden for read-only patients, or when none of scheduling,
                       // e-visits or on-demand visits is supported; any one of the three is enough
                       // to show it.
                       if ((SessionState.getPatient().isReadOnly()) ||(!supportsAppointmentScheduling && !supportsEvisits && !supportsOnDemandVisits)) {
                            mFab.setVisibility(View.GONE);
                       }
                       else {
                           mFab.setImageResource(R.drawable.add_appointment);
                           mFab.setVisibility(View.VISIBLE);
                           mFab.setContentDescription(currentFragment.requireActivity().getString(R.string.new_appointments));
                       }
                   } else {
                       RetrofitErrorHandler.handleErrorWithRetryPrompt(
                               currentFragment.requireActivity(),
                               request,
                               R.string.appointments,
                               new RetrofitErrorHandler.RetryCallback() {
                                   @Override
                                   public void doRetry(boolean shouldRetry) {
                                       if (shouldRetry) {
                                           model.getAvailableFeaturesLiveData();
                                       }
                                   }
                               }
                       );
                   }
                });
            }
        }
    }
    @Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoVisitStatusPush.OnDemandPushWrapper request) {
        // The push is removed so it is handled only once, even though it was delivered as a sticky
        // event.
        sessionState.getPatientEventBus().removeStickyEvent(request);
        // A finished visit (completed or cancelled) drops the cached appointments and refreshes
        // the page's listeners; any other status sends the on-demand request again.
        if(request.push.getConsultStatus().equals("completed") || request.push.getConsultStatus().equals("cancelled")) {
            sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
            currentFragment.refreshListeners();
        } else {
            UpcomingAppointmentPopulator.resendOnDemandReqeuest(sessionState.getPatientEventBus());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppointmentDefinitionFetchRequest event) {
        // The sticky result is cleared first so it is not delivered again to a subscriber that
        // registers later.
        sessionState.getPatientEventBus().removeStickyEvent(AppointmentDefinitionFetchRequest.class);
        currentFragment.launchDetailScreen(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScheduledVideoVisitStatusPush request) {
        UpcomingAppointmentPopulator.resendMultiRequest(sessionState.getPatientEventBus());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProxySwitch event) {
        // The adapter moves from the old patient's bus to the current one. init is then called
        // with null saved state, so appointments are fetched for the new patient if no result is
        // cached there.
        event.unregisterFromThisBus(this);
        sessionState.getPatientEventBus().register(this);
        init(null,currentPage);
    }
    @Override
    public void swipedToRefresh() {
        // Removing the sticky result first means the check in init and proxySwitched will see no
        // cached result until the new one arrives.
        sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
        SessionState.requestProcessor.acceptRequest(AppointmentsFetchRequest.class,sessionState.getPatientEventBus());
    }

    @Override
    public void viewResumed() {
        // Before any page has been primary, registering on the bus is all that is done; otherwise
        // currentFragment is restored from the position map.
        if(currentFragment==null) {
            if(currentPage == -1) {
                if(sessionState.getPatientEventBus()!=null && !sessionState.getPatientEventBus().isRegistered(this))
                    sessionState.getPatientEventBus().register(this);
                return;
            }
            currentFragment = fragments.get(currentPage);
        }
         if (!sessionState.getPatientEventBus().isRegistered(this))
            sessionState.getPatientEventBus().register(this);
        BaseApplication.mCrashlytics.log("Reloading after appointment scheduling");
        // Appointments are always refetched on resume once a page exists, replacing any cached
        // result.
        sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
        SessionState.requestProcessor.acceptRequest(AppointmentsFetchRequest.class,sessionState.getPatientEventBus());
    }
    @Override
    public MainFragment getItem(final int pos) {
        // An unknown position gives null, which is still stored in the fragment map.
        AppointmentFragmentItemList result = null;
        switch(pos){
            case AppointmentFragmentItemList.UPCOMING: result = AppointmentFragmentItemList.createUpcoming(); break;
            case AppointmentFragmentItemList.PAST: result = AppointmentFragmentItemList.createPast();     break;
            case AppointmentFragmentItemList.OTHER: result = AppointmentFragmentItemList.createCancelled();break;

        }
        if(result!=null) result.setCallback(this);
        fragments.put(pos, result);
        return result;
    }


}
