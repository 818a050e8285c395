/*
 * Base for timer callbacks that keep a requester id. When a polling timer fires, it stores that
 * timer and the session, then calls the subclass's own timeOutReached.
 */
package com.lornevan.fmhmobile.library.views.notification.request;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.polling.TimerCallback;

public abstract class ShortTimerCallback implements TimerCallback {

    private Id requestor;

    @Override
    public Id getRequestor() {

        return requestor;
    }

    protected SessionState sessionState;
    private BasePollingTimer timer;

    @Override
    public void resend() {

        // Does nothing until a timeout has delivered a timer.
        if (timer != null) {
            timer.startTimer(this);
        }
    }

    public ShortTimerCallback(Id timerId) {
        this.requestor = timerId;
    }

    @Override
    public final void timeOutReached(BasePollingTimer timer,
                                     SessionState refrence) {
        sessionState = refrence;
        this.timer = timer;
        // A null timer still overwrites the stored timer and session but skips the subclass hook.
        if (timer != null) {
            timeOutReached();
        }
    }

}
