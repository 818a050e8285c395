package com.lornevan.fmhmobile.library.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.notification.NotificationUtil;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * This is the listener service for GCM push notifications.
 * This will receive all push.
 * It will broadcast the push message in the system
 *
 */
public class FMHGcmListenerService extends GcmListenerService {
    private static final String TAG = "FMHGcmListenerService";
    private static final String ACTION_PUSH_NOTIFICATION = "apn_GCM";
    /**
     * Extra key under which the raw push bundle travels inside the broadcast intent.
     */
    public static final String BUNDLE_BUNDLEHOLDER = "Bundle_" + ACTION_PUSH_NOTIFICATION;
    public static final String BUNDLE_DIRTY        = "Bundle_dirty_GCM";

    //handle notifications during forground. etc
    /**
     * Broadcast the push from the system to perform actions
     *
     * @param context is th option context to broadcast with
     * @param bundle is the message to broadcast
     * @param dirty force a dirty condition if android thinks we are dirty. Helps re-launch
     */
    public static void broadcastPush(final Context context, final Bundle bundle, boolean dirty)
    {
        final Intent intent = new Intent(ACTION_PUSH_NOTIFICATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BUNDLE_BUNDLEHOLDER, bundle);

        if (dirty) {intent.putExtra(BUNDLE_DIRTY, true);}

        // An ordered broadcast reaches receivers one at a time by priority, so a last-in-order
        // receiver sees any dirty flag set on the way.
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * Register the context for broadcast
     *
     * @param context to register which is required
     * @param receiver is the receiver of broadcasts which is required
     * @param handlingState for the handler
     * <p/>if true, last in the processing
     * <p/>If false, first in the processing
     */
    public static void registerForNotificationHandling(final Context context, final BroadcastReceiver receiver, boolean handlingState)
    {
        final IntentFilter filter = new IntentFilter(ACTION_PUSH_NOTIFICATION);
        // Priority -1000 puts the receiver at the end of the ordered broadcast and 1000 at the
        // front.
        filter.setPriority(handlingState ? -1000 : 1000);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onDeletedMessages(){
        super.onDeletedMessages();
    }

    /**
     * GCM Message recieved callback.
     *
     * @param from The sender ID
     * @param bundle The bundle of data
     */
    @Override
    public void onMessageReceived(final String from, final Bundle bundle) {
        Log.v(TAG, "Incoming message ");

        // Kept outside the try so the finally block can unregister it whatever path is taken.
        BroadcastReceiver appInForgoundHandler = null;

        try {
            final AnalyticsHandler mAnalytics = AnalyticsHandler.instance();

            if (bundle.containsKey("alert")) {
                mAnalytics.trackEvent("Normal", "push_received", "", 0L);

                // If we are in the forgound we will need to wipe out and start fresh
                final Semaphore semaphore = new Semaphore(1);
                // The single permit is taken first, so the later tryAcquire blocks until the
                // receiver releases it or the wait times out.
                semaphore.acquire();

                // One-element array, because the anonymous receiver cannot assign a local variable
                // captured from this scope.
                final boolean[] appRunning = new boolean[]{ false };

                // Register to see if we are running in the foreground processing
                Log.v(TAG, "RegisterReceiver");
                appInForgoundHandler = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver registered last reads the dirty flag; a foreground handler
                        // earlier in the order can have set it, and it stays false otherwise.
                        appRunning[0] = intent.getBooleanExtra(FMHGcmListenerService.BUNDLE_DIRTY, false);
                        semaphore.release();
                    }
                };
                // Registered before the broadcast is sent, so this service's own receiver is not
                // missed.
                registerForNotificationHandling(this, appInForgoundHandler, true);

                // Tell the app there is a message
                broadcastPush(this, bundle, false);

                Log.v(TAG, "Wait for semaphore");

                // wait for semaphore signal
                boolean didObtainSemaphore = semaphore.tryAcquire(2, TimeUnit.MINUTES);
                // When the wait times out, appRunning stays false and the tap leads to the login
                // screen.
                Log.v(TAG, "Semaphore done " + didObtainSemaphore);

                // A running app opens straight to the main screen; otherwise the user starts at
                // login.
                final Class<?> activityClass = appRunning[0] ? MainActivity.class : LoginSelectorActivity.class;

                final Intent mainActivity = new Intent(this, activityClass);

                String alertMessage = bundle.getString("alert");
                // Send custom notification
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                int messageLength = alertMessage.length();
                NotificationUtil.sendNotification(this, new NotificationUtil.Pack(alertMessage, null), pendingIntent);
                // Analytics gets at most the first 15 characters of the alert; for example a
                // 40-character alert is cut to 15.
                mAnalytics.trackEvent("Normal", "push_received", messageLength > 15 ? alertMessage.substring(0, 15) : alertMessage, 0L);
            }
            else { // Here because bundle didn't contain alert?
                mAnalytics.trackEvent("Weird", "push_unknown", bundle.toString(), 0L);
                Log.v(TAG, "Why here " + bundle);
            }
        } catch (Throwable t) {
            // Any failure, including a null alert string, is only logged so the service callback
            // never throws.
            Log.w(TAG, "Failure ", t);
        } finally {
            if (appInForgoundHandler != null)
                unregisterReceiver(appInForgoundHandler);
        }
    }
}
