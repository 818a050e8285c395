/*
 * Checks whether the current patient already has a video visit under way before the flow
 * continues. The constructor clears any old single-visit status, submits a request for all active
 * visits and registers on the patient event bus. The first handler picks the visit whose patient
 * id matches the session's patient. A match triggers a status check for that visit, whose result
 * skips the flow to the waiting room; no match advances to the next step. Either failure offers a
 * retry, which restarts from the all-visits request, or otherwise backs out of the step.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import icepick.Icepick;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutstandingVisitPresenter extends BaseVideoVisitPresenter {

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AllActiveVideoVisitStatus activeSession) {
        // The sticky list is consumed at once, so a later registration does not replay an old set
        // of visits.
        getSessionState().getPatientEventBus().removeStickyEvent(AllActiveVideoVisitStatus.class);
        if (activeSession.isSuccessful()) {
            // check if active partially completed visit exists.
            List<FMHVideoVisitRest.ActiveVideoVisitsResponse> patientsVisits = activeSession.getCache();

            // if a visit is found for this patient, check its status
            FMHVideoVisitRest.ActiveVideoVisitsResponse activeVisit = null;
            // Only the first visit whose patient id matches is used, and if none match,
            // activeVisit stays null. mPatientId is dereferenced directly, so every entry must
            // carry one.
            for(FMHVideoVisitRest.ActiveVideoVisitsResponse visit : patientsVisits) {
                if(visit.mPatientId.equals(getSessionState().getPatientId())) {
                    activeVisit = visit;
                    break;
                }
            }

            if (activeVisit != null) {
                SessionState.requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(activeVisit.mVirtualVisitId, getSessionState().getPatientEventBus()));
            } else {
                // no visit for this patient; continue to the next step
                getSessionState().unregister(this);
                // nextStep receives null here because there is no visit to resume.
                videoVisitStepProcessor.nextStep(null);
            }
        } else {
            // On failure the user chooses: retrying submits the all-visits request again, and
            // declining goes back out of the step.
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) context, activeSession, context.getString(R.string.err_vv_failinfo), doRetry -> {
                if (doRetry) {
                    AllActiveVideoVisitStatus.submitStatus(getSessionState());
                } else {
                    videoVisitStepProcessor.doBackPressed();
                }
            });
        }
    }

    /**
     * This handler is not sticky, so only a status posted while this presenter is registered is
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleCheckVideoVisitStatus activeSession) {
        if (activeSession.isSuccessful()) {
            getSessionState().unregister(this);

            // The matched visit's cached status is handed to skipToWaitingRoom in place of the
            // normal next step.
            videoVisitStepProcessor.skipToWaitingRoom(activeSession.getCache());
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt((Activity) context, activeSession, context.getString(R.string.err_vv_failinfo), (doRetry) -> {
                if (doRetry) {
                    // A retry restarts from the all-visits request rather than repeating only this
                    // single check, so the patient match is done again.
                    AllActiveVideoVisitStatus.submitStatus(getSessionState());
                } else {
                    videoVisitStepProcessor.doBackPressed();
                }
            });
        }
    }

    public OutstandingVisitPresenter(View view, VideoVisitStepProcessor videoVisitStepProcessor, Bundle bundle) {
        super(view.getContext(), videoVisitStepProcessor);

        TextView tv = view.findViewById(R.id.blankText);
        tv.setText("");

        videoVisitStepProcessor.showProgressBar(true);

        // blast old results from this method
        getSessionState().getPatientEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);
        // The request is submitted before registering. If its result is already sticky when
        // register runs, the sticky handler still receives it.
        AllActiveVideoVisitStatus.submitStatus(getSessionState());

        getSessionState().getPatientEventBus().register(this);
    }

    @Override
    public void onBackPressed() {
        videoVisitStepProcessor.doBackPressed();
    }

    /**
     * Left empty, so the base class onResume does not run for this step.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    protected void finishWithError(boolean withError) {
        // Unlike the event handlers and saveToBundle, this detaches through the patient event bus
        // directly rather than through SessionState.unregister.
        getSessionState().getPatientEventBus().unregister(this);
    }

    @Override
    public void saveToBundle(Bundle out) {
        getSessionState().unregister(this);

        // Icepick writes this presenter's saved state into out after it has been detached.
        Icepick.saveInstanceState(this, out);
    }
}
