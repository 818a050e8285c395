/*
 * Records an analytics error event for the logout reason, then posts one event instance to several
 * buses: stickily on EventBus's default bus and on the application bus, then through
 * SessionState.postToAllBuses with the default bus as an argument. Because the posts are sticky,
 * subscribers that register later still receive the latest logout event. The two factories differ
 * only in the analytics label and the dueToInactivity flag, which subscribers read through
 * isDueToInactivity.
 */
package com.lornevan.fmhmobile.event;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.greenrobot.eventbus.EventBus;

/**
 * Event published when the user is logged out automatically, either because of a bad token or
 * because of inactivity.
 */

public class AutomaticLogoutEvent {
    /**
     * Package-private and false by default; only the two factories set it, so a directly
     * constructed event reads as a bad-token logout.
     */
    boolean dueToInactivity = false;

    public static AutomaticLogoutEvent publishDueToBadToken(){
        AnalyticsHandler.instance().trackEvent("Errors", "autologout", "badtoken", 0L);
        AutomaticLogoutEvent event = new AutomaticLogoutEvent();
        event.dueToInactivity = false;
        EventBus.getDefault().postSticky(event);
        BaseApplication.getApplicationEventBus().postSticky(event);
        SessionState.postToAllBuses(event, EventBus.getDefault());
        return event;
    }

    public static AutomaticLogoutEvent publishDueToInactivity(){
        AnalyticsHandler.instance().trackEvent("Errors", "autologout", "inactivity", 0L);
        AutomaticLogoutEvent event = new AutomaticLogoutEvent();
        event.dueToInactivity = true;
        EventBus.getDefault().postSticky(event);
        BaseApplication.getApplicationEventBus().postSticky(event);
        SessionState.postToAllBuses(event, EventBus.getDefault());
        return event;
    }

    public boolean isDueToInactivity() {
        return dueToInactivity;
    }
}
