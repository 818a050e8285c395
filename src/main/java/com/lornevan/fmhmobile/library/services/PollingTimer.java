/*
 * Schedules timeout callbacks on a background looper thread, keeping at most one pending runnable
 * per requestor Id and callback class. setSessionState must run first, because it creates the
 * thread and the handler that startTimer posts to. When a delay elapses, doRunnable drops the
 * entry and calls timeOutReached with this timer. removeCallback cancels one pending entry, and
 * stopTimer cancels everything and ends the thread, after which startTimer returns at once.
 */
package com.lornevan.fmhmobile.library.services;

import android.os.Handler;
import android.os.HandlerThread;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.HashMap;
import java.util.Map;

/**
 * Use for executing code after a specified amount of time has
 * passed. Each callback must return an ID to denote which
 * object the callback is for, as well as a timeout and a retry
 * method.
 */
public class PollingTimer {
    public interface TimerCallback {
        public Id getRequestor();
        public long getTimeoutInSeconds();
        public void resend();
        public void timeOutReached(PollingTimer timer, SessionState sessionState);
    }

    private SessionState sessionState;
    private Handler handler;
    private HandlerThread thread;
    /**
     * Pending runnables are keyed by requestor, then by the callback's runtime class; stopTimer
     * sets this map to null to mark the timer as stopped.
     */
    private Map<Id, Map<Class<? extends TimerCallback>, Runnable>> runnableMap = new HashMap<Id, Map<Class<? extends TimerCallback>, Runnable>>();


    public void setSessionState(SessionState sessionState) {
        this.sessionState = sessionState;
        thread = new HandlerThread("PollingTimerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void startTimer(final TimerCallback callback) {
        if(runnableMap == null) {
            return;
        }

        if(sessionState.getPatientEventBus() == null) {
            return;
        }

        final Id requestorID = callback.getRequestor();
        Map<Class<? extends TimerCallback>, Runnable> runnables = runnableMap.get(requestorID);
        final Class<? extends TimerCallback> theClass = callback.getClass();
        final PollingTimer theTimer = this;
        Runnable newRunnable = ()->{
            theTimer.doRunnable(callback, requestorID, theClass);
        };

        // The timeout becomes milliseconds, so 30 seconds gives a 30000 ms delay; if posting
        // fails, nothing is recorded in the map.
        if(!handler.postDelayed(newRunnable, callback.getTimeoutInSeconds() * 1000L)) {
            return;
        }

        if(runnables == null) {
            runnables = new HashMap<>();
            runnableMap.put(requestorID, runnables);
        }

        // Restarting a timer for the same requestor and class replaces the earlier runnable and
        // cancels it, so only the newest delay fires.
        Runnable previous = runnables.put(theClass, newRunnable);
        if(previous != null) {
            handler.removeCallbacks(previous);
        }
    }

    private void doRunnable(final TimerCallback callback, final Id requestorID, final Class<? extends TimerCallback> theClass) {
        if(sessionState.getPatientEventBus() == null) {
            return;
        }

        if(runnableMap != null) {
            Map<Class<? extends TimerCallback>, Runnable> runnables = runnableMap.get(requestorID);

            // When this class has no entry, the callback is still notified, but it receives null
            // instead of this timer.
            if (!runnables.containsKey(theClass)) {
                callback.timeOutReached(null, sessionState);
                return;
            }

            // The entry is removed before notifying, so a timeOutReached that calls startTimer
            // again for the same class keeps its new runnable.
            runnables.remove(theClass);

            callback.timeOutReached(this, sessionState);
        }
    }

    public void removeCallback(Id id, Class<? extends TimerCallback> callback) {
        if(runnableMap.get(id) != null) {
            Runnable toRemove = runnableMap.get(id).remove(callback);
            if(toRemove != null) {
                System.out.println("---->>>RemoveCallback" + callback);
                // postDelayed registered no token, so a match depends on the runnable alone.
                handler.removeCallbacks(toRemove);
            }
        }
    }

    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        runnableMap = null;
        thread.quit();
    }
}
