/*
 * Runs as a scheduled job that re-registers the push token through an EventBus request and records
 * the outcome as a dirty flag in preferences. onStartJob registers on the bus and sends the
 * request. The background-thread event handler stores the result and ends the job, and onStopJob
 * detaches from the bus if the system cancels the job first.
 */
package com.lornevan.fmhmobile.library.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushTokenUpdaterService extends JobService {
    public static final String FLAG = "flag";

    /**
     * Kept from onStartJob so the later event handler can report this same job as finished.
     */
    JobParameters jobParameters;

    EventBus eventBus = EventBus.getDefault();

    /**
     * Runs on a background thread; a successful registration clears the dirty flag and a failed
     * one sets it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RegisterPushTokenRequest request) {
        if (request.isSuccessful()) {
            PreferencesFacade.getInstance().setGCMIDDirty(false);
        } else {
            PreferencesFacade.getInstance().setGCMIDDirty(true);
        }
        // No reschedule is requested. The service leaves the bus before finishing.
        eventBus.unregister(this);
        jobFinished(jobParameters, false);
    }

    @Override
    public boolean onStartJob(JobParameters parameters) {
        jobParameters = parameters;
        AnalyticsHandler.instance().trackEvent("Weird", "pushTokenNeedRefreshing", "JobService", (long) 0);
        // Registering before sending means a response posted straight away still reaches onEvent.
        eventBus.register(this);
        if (PreferencesFacade.getInstance().isPushEnabled()) {
            RegisterPushTokenRequest.create(eventBus).send(eventBus);
        } else {
            PreferencesFacade.getInstance().setGCMIDDirty(true);
            // With push disabled, the job ends at once and leaves the event bus.
            eventBus.unregister(this);
            return false;
        }
        // True tells the system the job keeps running until onEvent calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the stopped job.
        eventBus.unregister(this);
        return false;
    }


}
