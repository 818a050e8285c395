/*
 * Polls the server for the current notifications. Each request fetches the notification list
 * through the REST service. The nested timer callback waits 12 seconds, then queues a fresh
 * request that carries the same callback on the session's request processor, so each timeout
 * schedules the next poll.
 */
package com.lornevan.fmhmobile.library.views.notification.request;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PollingGetWebRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NotificationCheckRequest extends
        PollingGetWebRequest<ArrayList<NotificationResponse>> {

    @Override
    public ArrayList<NotificationResponse> performDoGet() {
        return getFMHRestService().getCurrentNotification();
    }

    public static NotificationCheckRequest create(ShortTimerCallback timerCallback,
                                                  EventBus eventBus) {
        // Passes the bus and the timer callback to the generic polling factory, which builds the
        // request around the new instance.
        return PollingGetWebRequest.create(eventBus,
                new NotificationCheckRequest(), timerCallback);
    }

    public static class TimerCallback extends ShortTimerCallback {

        @Override
        public long getTimeoutInSeconds() {
            return 12;
        }

        public TimerCallback(Id timerId) {
            super(timerId);
        }

        @Override
        public void timeOutReached() {
            // Reusing this callback keeps its timer id. The session state used here was stored by
            // the base class just before this hook runs.
            SessionState.requestProcessor.acceptRequest(NotificationCheckRequest.create(TimerCallback.this,
                    sessionState.getPatientEventBus()));
        }
    }

    @Override
    protected void clearCache() {

    }
}
