/*
 * Runs the terms-of-service step of a video visit. The constructor shows a progress bar and
 * requests the telehealth terms for the visit's organization, unless a result is already sticky on
 * the patient event bus, and then registers for events. When the result arrives, expired terms or
 * read-only mode open the terms screen, and otherwise the flow moves straight to the next step.
 * That screen's activity result advances the flow, goes back a page, or marks the terms declined
 * so the next onResume backs out. Unregistering happens on finish or when state is saved.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnDemandTosPresenter extends BaseVideoVisitPresenter {

    private AppCompatActivity activity;
    private VideoVisitConsultRequest vcr;
    private boolean tosDeclined = false;
    private boolean readOnly;

    public OnDemandTosPresenter(AppCompatActivity activity, VideoVisitStepProcessor videoVisitStepProcessor, VideoVisitConsultRequest vcr, View view, boolean readOnly) {
        super(view.getContext(), videoVisitStepProcessor);

        TextView tv = view.findViewById(R.id.blankText);
        tv.setText("");

        this.activity = activity;
        this.vcr = vcr;
        this.readOnly = readOnly;

        videoVisitStepProcessor.showProgressBar(true);
        // A sticky result already on the bus is reused. Because onEvent is a sticky subscriber,
        // registering below delivers it without sending a second request.
        if (getSessionState().getPatientEventBus().getStickyEvent(FetchTelehealthTosRequest.class) == null) {
            SessionState.requestProcessor.acceptRequest(FetchTelehealthTosRequest.create(vcr.getOrgId(), getSessionState().getPatientEventBus()));
        }
        // Registering after the request means the result reaches onEvent on the main thread,
        // whether it was posted earlier or arrives later.
        getSessionState().getPatientEventBus().register(this);
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    @Override
    protected void finishWithError(boolean withError) {
        if (getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchTelehealthTosRequest ftost) {
        if (ftost.isSuccessful()) {
            // The terms screen opens when the cached terms are expired or the step is read-only.
            // The last argument is simply the inverse of readOnly.
            if (ftost.getCache().mExpired || readOnly) {
                // show it
                TelehealthTermsOfServicePresenter.startTosActivity(activity, vcr.getOrgId(), readOnly, readOnly ? false : true);
            } else {
                videoVisitStepProcessor.nextStep(vcr);
            }
        } else {
            handleGenericParameterizedError(context, ftost);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A decline is only recorded in receiveActivityResult, so the back navigation waits until
        // this screen is resumed again.
        if (tosDeclined) {
            videoVisitStepProcessor.doBackPressed();
        }
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        // 1200: terms of service request; 101: terms declined
        if (requestCode == TelehealthTermsOfServicePresenter.REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    videoVisitStepProcessor.nextStep(vcr);
                    break;
                case Activity.RESULT_CANCELED:
                    videoVisitStepProcessor.goToPreviousPage();
                    break;
                // Declining does not navigate here; onResume acts on the flag.
                case TelehealthTermsOfServicePresenter.RESULT_DECLINED:
                    tosDeclined = true;
                    break;
            }
        }
    }

    @Override
    public void saveToBundle(Bundle out) {
        // Nothing is written to the bundle. Saving only detaches this presenter from the patient
        // event bus, as finishWithError does.
        if (getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus().unregister(this);
        }
    }
}
