/*
 * Request that ends a video visit by sending its consult id with status COMPLETED to the video
 * visit service, then clears the outstanding visit and submits an action center reset, returning
 * the service's reply string.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.videovisit.annotations.ConsultStatus;

import org.greenrobot.eventbus.EventBus;

public class CancelVideoVisitRequest extends ParameterizedGetWebRequest<StringParameterObject,String> {
    @Override
    protected String doGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        // Sends "completed" rather than "cancelled"; getStatusIntValue maps "completed" to stage
        // 4.
        String ret = temporarySessionStateHolder.sessionState.getVideoVisitRestService().endVideoVisit(getParameter().getParameterObject(), ConsultStatus.COMPLETED);
        // Local cleanup follows the service call, so an exception there skips both steps.
        temporarySessionStateHolder.sessionState.getPatientData().clearOutstandingVideoVisit();
        ActionCenterPopulator.ResetActionCenterRequest.submit(temporarySessionStateHolder.sessionState);
        return ret;
    }

    /**
     * Wraps the consult id and the result bus in a StringParameterObject.
     */
    public static CancelVideoVisitRequest create(String consultId, EventBus eventBus) {
        CancelVideoVisitRequest ret = new CancelVideoVisitRequest();
        ret.setParameter(new StringParameterObject(eventBus, consultId));
        return ret;

    }

    @Override
    protected void clearCache() {

    }
}
