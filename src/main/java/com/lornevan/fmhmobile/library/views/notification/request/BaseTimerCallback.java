/*
 * Base for polling-timer callbacks tied to one requestor id: when the timer fires, the final
 * timeOutReached stores the timer and session state and, only if a timer was passed, hands control
 * to the subclass's no-argument timeOutReached. resend restarts the stored timer with this same
 * callback and does nothing until a timeout has supplied one.
 */
package com.lornevan.fmhmobile.library.views.notification.request;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.PollingTimer;
import com.lornevan.fmhmobile.library.services.SessionState;

public abstract class BaseTimerCallback implements PollingTimer.TimerCallback {

    protected Id requestor;
    protected PollingTimer timer;
    protected SessionState sessionState;

    public BaseTimerCallback(Id requestor) {
        this.requestor = requestor;
    }

    protected abstract void timeOutReached();

    @Override
    public final void timeOutReached(PollingTimer timer, SessionState state) {
        this.sessionState = state;
        this.timer = timer;

        if (timer != null) {
            timeOutReached();
        }
    }

    @Override
    public void resend() {
        if (timer != null) {
            timer.startTimer(this);
        }
    }

    @Override
    public Id getRequestor() {
        return requestor;
    }

}
