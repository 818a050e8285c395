/*
 * Reacts to instance-ID token refreshes by starting PushTokenUpdaterService at once and also
 * scheduling it as a one-off GcmNetworkManager task. TokenServerUpdater carries out the server
 * update synchronously. If push is disabled in preferences, it deletes the instance ID on a
 * background thread and reports success. Otherwise it subscribes itself to the default EventBus,
 * sends a RegisterPushTokenRequest, and blocks until the result event counts down its latch or ten
 * minutes pass.
 */
package com.lornevan.fmhmobile.library.service;

import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FMHInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Uses the request class's simple name, so these log lines share the request's tag.
     */
    public static final String TAG = RegisterPushTokenRequest.class.getSimpleName();

    //action receiver for asynch calls
    public static class TokenServerUpdater {
        /**
         * Created fresh in each updateServer call and counted down by the result event.
         */
        CountDownLatch mLatch;
        /**
         * Holds the last delivered registration result; it stays unchanged if the wait times out
         * or is interrupted.
         */
        boolean success = false;

        /**
         * Deletes the GCM token from the server in an unblocking thread
         */
        public final static void releaseGCM() {
            // deleteInstanceID is a blocking call, so it runs on its own thread and the caller
            // does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final InstanceID instanceID = InstanceID.getInstance(BaseApplication.getContext());
                    try {
                        instanceID.deleteInstanceID();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            }).start();
        }

        /**
         * Being sticky, this subscriber also gets a result that was posted before register was
         * called; the background thread mode counts down off the thread that is waiting.
         */
        @SuppressWarnings("unused")
        @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
        public void onEventBackgroundThread(RegisterPushTokenRequest event) {
            Crashlytics.getInstance().core.log(Log.VERBOSE, TAG, ">onEvent(RegisterPushTokenRequest)" + event.isSuccessful());
            success = event.isSuccessful();
            mLatch.countDown();
        }

        /**
         * Updates the push token on the server
         */
        public boolean updateServer() {
            Crashlytics.getInstance().core.log(Log.VERBOSE, TAG, ">updateServer()");
            try {
                // The latch is created before register so that a sticky event delivered during
                // registration has a latch to count down.
                mLatch = new CountDownLatch(1);

                final PreferencesFacade prefs = PreferencesFacade.getInstance();
                if (!prefs.isPushEnabled()) {
                    Crashlytics.getInstance().core.log(Log.VERBOSE, TAG, ">releaseGCM()");
                    releaseGCM();
                    // Returns true without contacting the server, because push is off.
                    return true;
                }

                final EventBus bus = EventBus.getDefault();
                // Must be registered before send so the result event reaches
                // onEventBackgroundThread.
                bus.register(this);

                RegisterPushTokenRequest.create(bus).send();
                try {
                    // Wait for the registration result delivered on the event bus
                    mLatch.await(10, TimeUnit.MINUTES);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Unregistering in finally stops later results from reaching this instance,
                    // even after a timeout or interrupt.
                    bus.unregister(this);
                }

                // The await's return value is ignored; success changes only if the event arrived.
                return success;
            } finally {
                Crashlytics.getInstance().core.log(Log.VERBOSE, TAG, "<updateServer()");
            }
        }
    }

    public void work() {
    }

    /**
     * Push token in onTokenRefresh, is called in the InstanceID
     * service application
     * <p/>
     * It is use to set the push and provide the server with the token
     * <p/>
     * This work is delegated to another service for asynch work required
     */
    @Override
    public void onTokenRefresh() {
        // Starts the updater right away; the one-off task below triggers it a second time.
        startService(new Intent(this, PushTokenUpdaterService.class));

        //Send "start oneOff"
        AnalyticsHandler.instance().trackEvent("Push", "start refresh", "Start oneOff", 0L);

        // The task does not require charging and may run any time from 1 to 60 seconds after
        // scheduling.
        final OneoffTask oneOff = new OneoffTask.Builder()
                .setService(PushTokenUpdaterService.class)
                .setRequiredNetwork(0)
                .setRequiresCharging(false)
                .setTag("none")
                .setExecutionWindow(1, 60)
                .build();
        GcmNetworkManager.getInstance(this).schedule(oneOff);
    }
}
