/*
 * Drives the screen where the user picks an organization for a video visit. It requests the
 * organization list, then sends one availability request per organization and gathers each answer
 * into a sorted list that the view adapter shows. Results arrive as sticky events on the patient
 * event bus and are handled on the main thread. The presenter registers itself in the constructor
 * and unregisters when a visit is created, on finish and when state is saved. The successful
 * org-list request is kept in a static field, so a recreated presenter can rebuild the list
 * without fetching the organizations again. Picking a row sends a create-visit request and an
 * org-config request, and a successful creation hands the result and the chosen availability to
 * the step processor.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.SortedList;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetUpcomingScheduledVisits;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CreateVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitAvailabilityRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgConfig;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.types.OrgWithAvailability;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for showing video visit availability.
 */
public class AvailabilityPresenter extends BaseVideoVisitPresenter {

    private AvailabilityViewAdapter availabilityViewAdapter;
    /**
     * Null until the org list arrives, and set back to null once a visit is created; availability
     * responses that arrive while it is null are dropped.
     */
    protected OrgAvailabilityList orgAvailabilityMap;

    /**
     * Key under which the chosen availability is stored as JSON in saved instance state.
     */
    private static final String BUNDLE_SELECTED = "bundle_selected";

    /**
     * Last availability the user picked; it is saved to the bundle and passed on to the step
     * processor when the visit is created.
     */
    FMHVideoVisitRest.VideoVisitAvailability vvSelected;

    /**
     * Static, so it outlives this presenter instance; only finishWithError clears it.
     */
    protected static GetVideoVisitOrgsRequest getVideoVisitOrgsRequest;

    /**
     * On success, the sticky event is removed so a later registration does not deliver it again. A
     * new sorted list sized to the org count is built, the recycler is bound to it, and one
     * availability request is fired per organization.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVideoVisitOrgsRequest request) {
        if (request.isSuccessful()) {
            videoVisitStepProcessor.showProgressBar(true);
            getSessionState().getPatientEventBus().removeStickyEvent(GetVideoVisitOrgsRequest.class);
            getVideoVisitOrgsRequest = request;
            // Raw cast, because the request cache holds the organization list.
            List<Organization> orgs = (List) request.getCache();
            OrgWithAvailability.AdapterCallback aCallback = buildSortedCallback();
            orgAvailabilityMap = new OrgAvailabilityList(OrgWithAvailability.class, aCallback, orgs.size());
            availabilityViewAdapter.initRecycler(orgAvailabilityMap);
            // initRecycler creates a new adapter, so the callback can only be pointed at it after
            // that call.
            aCallback.setAdapter(availabilityViewAdapter.recyclerView.getAdapter());

            // Each response arrives separately through the availability handler below, in any
            // order, and each adds one row.
            for (Organization org : orgs) {
                getSessionState().requestProcessor.acceptRequest(GetVideoVisitAvailabilityRequest
                        .create(getSessionState().getPatientEventBus(), org));
            }
        } else {
            // On failure the user is asked whether to retry. Retrying shows progress and requests
            // the org list again, whose result comes back through this same handler; declining
            // steps back.
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) availabilityViewAdapter.getContext(), request,
                    R.string.err_vv_failorg, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean doRetry) {
                            if (doRetry) {
                                videoVisitStepProcessor.showProgressBar(true);
                                getSessionState().requestProcessor.acceptRequest(GetVideoVisitOrgsRequest.class, getSessionState().getPatientEventBus());
                            } else {
                                videoVisitStepProcessor.doBackPressed();
                            }

                        }
                    });
        }
    }

    /**
     * Each successful response hides progress, shows the selection label, adds one organization
     * row, rebinds the recycler and re-checks the scheduled-visit notice. A failure resets the
     * request to ready so it can be sent again, then shows the generic error.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVideoVisitAvailabilityRequest request) {
        if (request.isSuccessful()) {
            // Skips responses that arrive before the org list has built the sorted list, or after
            // a created visit has cleared it.
            if (orgAvailabilityMap == null) {
                return;
            }
            videoVisitStepProcessor.showProgressBar(false);
            availabilityViewAdapter.setAvailabilityLoaded();
            FMHVideoVisitRest.VideoVisitAvailability availability = request.getResponse();
            Organization org = request.getParameter().getParameterObject();
            orgAvailabilityMap.add(
                    new OrgWithAvailability(org, new FMHVideoVisitRest.VideoVisitAvailability[]{availability})
            );
            availabilityViewAdapter.initRecycler(orgAvailabilityMap);
            checkForUpcomingScheduledVisit();
        } else {
            request.resetToReady();
            handleGenericParameterizedError(availabilityViewAdapter.getContext(), request);
        }
    }

    /**
     * Shows a notice if a scheduled visit is still due later today.
     */
    private void checkForUpcomingScheduledVisit() {
        // No notice is shown when no sticky scheduled-visits result exists or when its appointment
        // list is null or empty.
        GetUpcomingScheduledVisits getUpcomingScheduledVisits = getSessionState().getPatientEventBus().getStickyEvent(GetUpcomingScheduledVisits.class);
        if (getUpcomingScheduledVisits == null || getUpcomingScheduledVisits.getRealAppt() == null || getUpcomingScheduledVisits.getRealAppt().isEmpty()) {
            return;
        } else {
            // End of today is 23:59:59.999 in the device's default time zone. Example at 14:00: a
            // visit at 16:30 today shows the notice, one at 13:00 today is not after now, and one
            // at 09:00 tomorrow is not before the end of today.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            Date endOfToday = c.getTime();
            Date now = new Date();
            // note whether any visit falls between now and the end of today
            boolean latestEventIsToday = false;
            for (AppointmentSummary event : getUpcomingScheduledVisits.getRealAppt()) {
                if (event.getDateAsDate().after(now) && event.getDateAsDate().before(endOfToday)) {
                    latestEventIsToday = true;
                    break;
                }
            }
            if (latestEventIsToday) {
                availabilityViewAdapter.setScheduledVisitLaterToday();
            }
            return;
        }
    }

    private OrgWithAvailability.AdapterCallback buildSortedCallback() {
        return new OrgWithAvailability.AdapterCallback();
    }

    /**
     * Clears any sticky visit-status check and the outstanding video visit before registering.
     * Without saved state, it always fetches the org list. With saved state, it restores the
     * selection and either refetches or replays the stored org request.
     */
    public AvailabilityPresenter(View availabilityView,
                                 VideoVisitStepProcessor videoVisitStepProcessor, Bundle intentState) {
        super(availabilityView.getContext(), videoVisitStepProcessor);
        getSessionState().getPatientEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);
        getSessionState().getPatientData().clearOutstandingVideoVisit();
        this.availabilityViewAdapter = new AvailabilityViewAdapter(availabilityView);
        this.videoVisitStepProcessor = videoVisitStepProcessor;
        availabilityViewAdapter.setPresenter(this);
        // Sticky subscribers receive any matching sticky events already posted as soon as they
        // register.
        getSessionState().register(this);

        if (intentState == null) {
            videoVisitStepProcessor.showProgressBar(true);
            getSessionState().requestProcessor.acceptRequest(GetVideoVisitOrgsRequest.class, SessionState.getPatientDataStore());
            orgAvailabilityMap = null;
        } else {
            // Restores the selection from the JSON written by saveToBundle.
            vvSelected = BaseApplication.INTERNAL_GSON.fromJson(intentState.getString(BUNDLE_SELECTED), FMHVideoVisitRest.VideoVisitAvailability.class);
            // After finishWithError or a process restart the static request is null, so the orgs
            // are fetched again instead.
            if (getVideoVisitOrgsRequest == null) {
                videoVisitStepProcessor.showProgressBar(true);
                getSessionState().requestProcessor.acceptRequest(GetVideoVisitOrgsRequest.class, SessionState.getPatientDataStore());
            } else {
                // Replays the stored request directly, which rebuilds the list and requests
                // availability again for every organization.
                onEventMainThread(getVideoVisitOrgsRequest);
            }
        }
    }

    /**
     * Called from a row click. The selection is stored before the requests go out, so the
     * create-visit handler can pass it on. Both requests use the same organization id, and only
     * the create result is handled here.
     */
    public void availabilitySelected(FMHVideoVisitRest.VideoVisitAvailability videoVisitAvailability) {
        EventBus eventBus = getSessionState().getPatientEventBus();
        videoVisitStepProcessor.showProgressBar(true);
        this.vvSelected = videoVisitAvailability;
        getSessionState().requestProcessor.acceptRequest(
                CreateVideoVisitRequest.createInitial(videoVisitAvailability.organization.getId(), eventBus));
        getSessionState().requestProcessor.acceptRequest(
                GetVideoVisitOrgConfig.create(videoVisitAvailability.organization.getId(), eventBus));

    }

    @Override
    protected void finishWithError(boolean error) {
        // Clearing the static request makes the next presenter fetch the org list again.
        getVideoVisitOrgsRequest = null;
        getSessionState().unregister(this);
    }

    @Override
    protected void errorRetryRejection(ParameterizedRequest<?> failedRequest, Activity activity) {
        if (failedRequest instanceof GetVideoVisitAvailabilityRequest) {

        }
    }

    @Override
    public void onBackPressed() {
        videoVisitStepProcessor.doBackPressed();
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    public void saveToBundle(Bundle toBundle) {
        // Unregisters before saving, so this instance receives no further events.
        getSessionState().unregister(this);
        toBundle.putString(BUNDLE_SELECTED, BaseApplication.INTERNAL_GSON.toJson(vvSelected));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CreateVideoVisitRequest request) {
        // The sticky event is removed first, so neither a success nor a failure is replayed on a
        // later registration.
        getSessionState().getPatientEventBus().removeStickyEvent(CreateVideoVisitRequest.class);
        if (request.isSuccessful()) {
            getSessionState().unregister(this);
            VideoVisitConsultRequest videoVisitConsultRequest = request.getResponse();
            videoVisitStepProcessor.availabilitySelected(videoVisitConsultRequest, vvSelected);
            // Dropping the list makes late availability responses for this screen return early.
            orgAvailabilityMap = null;
            videoVisitStepProcessor.showProgressBar(false);
        } else {
            handleGenericParameterizedError(availabilityViewAdapter.getContext(), request);
        }
    }

    /**
     * A SortedList whose ordering and change notifications come from the callback given to its
     * constructor.
     */
    public static class OrgAvailabilityList extends SortedList<OrgWithAvailability> {
        public OrgAvailabilityList(Class<OrgWithAvailability> klass, Callback<OrgWithAvailability> callback, int initialCapacity) {
            super(klass, callback, initialCapacity);
        }
    }
}
