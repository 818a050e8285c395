/*
 * Polling request that fetches one video visit by id and attaches its Organization from the local
 * database. Each instance carries a TimerCallback. When the callback's five-second timeout is
 * reached, it builds a new request from itself and hands that request to the request processor, so
 * every timeout queues another poll of the same visit. The two create overloads differ only in
 * whether they build the callback or reuse an existing one.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PollingGetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.notification.request.ShortTimerCallback;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class CheckVideoVisitWaitStatus extends PollingGetWebRequest<VideoVisitConsultRequest> {

    /**
     * Consult id read by performDoGet; only the create methods set it.
     */
    String visitId;

    public static CheckVideoVisitWaitStatus create(Id organizationId, String videoVisitId, EventBus eventBus){
        CheckVideoVisitWaitStatus ret = new CheckVideoVisitWaitStatus();
        ret.visitId = videoVisitId;
        return PollingGetWebRequest.create(eventBus, ret, new TimerCallback(organizationId, videoVisitId));
    }

    @Override
    protected VideoVisitConsultRequest performDoGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        VideoVisitConsultRequest consultRequest = temporarySessionStateHolder.sessionState.getVideoVisitRestService().pollVideoVisitById(visitId);
        Organization org = null;
        try {
            // Looks up the organization named by the polled consult's morganizationId.
            org = FMHDBHelper.getFMHDao(Organization.class).queryForId(new Id(consultRequest.morganizationId));
        } catch (SQLException e) {
            // SQLException is rethrown unchecked because performDoGet declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
        consultRequest.setOrganization(org);
        return consultRequest;
    }

    @Override
    protected void clearCache() {

    }

    /**
     * Reuses the given callback, so the next poll keeps the same organization id and visit id.
     */
    public static CheckVideoVisitWaitStatus create(TimerCallback timerCallback, EventBus eventBus){
        CheckVideoVisitWaitStatus ret = new CheckVideoVisitWaitStatus();
        ret.visitId = timerCallback.visitId;
        return PollingGetWebRequest.create(eventBus, ret, timerCallback);
    }

    public static class TimerCallback extends ShortTimerCallback{

        String visitId;
        public TimerCallback(Id organizationId, String visitId) {
            super(organizationId);
            this.visitId = visitId;
        }

        @Override
        public long getTimeoutInSeconds() {
            // Five seconds between polls.
            return 5l;
        }

        @Override
        public void timeOutReached() {
            // Queues the next poll, built from this same callback, on the patient event bus.
            SessionState.requestProcessor.acceptRequest(CheckVideoVisitWaitStatus.create(this, sessionState.getPatientEventBus()));
        }
    }
}
