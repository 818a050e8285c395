/*
 * Request that cancels a video visit waiting room by consult id, then clears the patient's
 * outstanding visit and submits an action center reset; the service's reply string is the result.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;

import org.greenrobot.eventbus.EventBus;

public class CancelOutstandingVideoVisitRequest extends ParameterizedGetWebRequest<StringParameterObject,String> {

    @Override
    protected String doGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        // Fills the holder's sessionState from the session component; every call below reads it,
        // so injection must come first.
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        String ret = temporarySessionStateHolder.sessionState.getVideoVisitRestService().cancelVideoVisitWaitingRoom(getParameter().getParameterObject());
        // Runs only after the cancel call returns, so an exception from the service leaves the
        // outstanding visit and the action center untouched.
        temporarySessionStateHolder.sessionState.getPatientData().clearOutstandingVideoVisit();
        ActionCenterPopulator.ResetActionCenterRequest.submit(temporarySessionStateHolder.sessionState);
        return ret;

    }

    /**
     * The consult id travels as the parameter object, together with the bus that receives the
     * result.
     */
    public static CancelOutstandingVideoVisitRequest create(String consultId, EventBus eventBus) {
        CancelOutstandingVideoVisitRequest ret = new CancelOutstandingVideoVisitRequest();
        ret.setParameter(new StringParameterObject(eventBus, consultId));
        return ret;
    }

    @Override
    protected void clearCache() {

    }
}
