/*
 * Polls for the video visit URL and auth token. performDoGet asks the REST service for both and
 * keeps them for the getters, and create passes a new request, its timer callback and the failure
 * event bus to PollingGetWebRequest.create. The nested TimerCallback waits 1 second the first time
 * and 600 seconds after that. When its timeout is reached, it submits a fresh request built with
 * that same callback to SessionState.requestProcessor, so polling repeats.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities.support;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PollingGetWebRequest;
import com.lornevan.fmhmobile.library.views.notification.request.ShortTimerCallback;

import org.greenrobot.eventbus.EventBus;

public class PollingVideoVisitUrlAndAuthTokenRequest extends PollingGetWebRequest<String> {

    private String videoVisitUrl;
    private String authToken;

    @Override
    protected String performDoGet() {
        videoVisitUrl = getFMHRestService().getVideoVisitUrl();
        authToken = getFMHRestService().getVideoVisitAuthToken();
        return videoVisitUrl;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    /**
     * PollingGetWebRequest.create returns the instance passed in.
     */
    public static PollingVideoVisitUrlAndAuthTokenRequest create(TimerCallback startingPoint, EventBus eventBusToNotifyFailure) {
        return PollingGetWebRequest.create(eventBusToNotifyFailure, new PollingVideoVisitUrlAndAuthTokenRequest(), startingPoint);
    }

    @Override
    protected void clearCache() {

    }

    @Override
    public String getAuthToken(){
        return authToken;
    }

    public String getVideoVisitUrl() {
        return videoVisitUrl;
    }

    public static class TimerCallback extends ShortTimerCallback {
        /**
         * first belongs to one callback instance. Because timeOutReached passes this same callback
         * to each new request, only the very first wait is short.
         */
        boolean first = true;

        public TimerCallback(Id requestId) {
            super(requestId);
        }

        @Override
        public long getTimeoutInSeconds() {
            if (first) {
                first = false;
                return 1;
            } else {
                return 600;
            }
        }

        @Override
        public void timeOutReached() {
            SessionState.requestProcessor.acceptRequest(PollingVideoVisitUrlAndAuthTokenRequest.create(this, sessionState.getPatientEventBus()));
        }
    }
}
