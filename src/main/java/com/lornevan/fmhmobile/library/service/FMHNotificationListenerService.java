/*
 * Receives Firebase Cloud Messaging pushes and copies their data into a Bundle. In the background
 * it posts a system notification directly; in the foreground it hands the payload to in-app
 * receivers through an ordered broadcast limited to this package. Receivers join that broadcast
 * through registerForNotificationHandling, and the priority they pick sets their turn. A
 * notification opens an activity chosen from the link-flow state, the session state and the push
 * kind, and video visit payloads are parsed to tag it with their consult status. A token refresh
 * schedules a one-off PushTokenUpdaterService job.
 */
package com.lornevan.fmhmobile.library.service;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.activities.EntryPointActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.notification.NotificationUtil;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter;

import java.util.Map;

public class FMHNotificationListenerService extends FirebaseMessagingService {

    public static final String BUNDLE_ALERT_KEY = "alert";
    /**
     * Extra name under which broadcastPush stores the payload Bundle, so receivers read the push
     * from this key.
     */
    public static final String BUNDLE_BUNDLEHOLDER = "Bundle_apn_GCM";
    public static final String BUNDLE_DIRTY = "Bundle_dirty_GCM";
    public static final String ACTION_PUSH_NOTIFICATION = "apn_GCM";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Bundle extras = new Bundle();
        // Every data value is a string, so each entry maps one-to-one onto putString under FCM's
        // own key name.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        // Background delivery skips the alert check and the broadcast and goes straight to a
        // notification; foreground delivery goes through the overload below so in-app receivers
        // can react.
        if (this.isAppInBackground()) {
            createNotification(extras, false);
        } else {
            this.onMessageReceived(remoteMessage.getFrom(), extras);
        }
    }

    public void onMessageReceived(String from, Bundle extras) {
        // Any exception or error thrown while handling is caught and dropped, so this method
        // always returns normally.
        try {
            AnalyticsHandler analytics = AnalyticsHandler.instance();
            // Only payloads carrying an alert are handled; anything else is logged with the whole
            // Bundle as the event label.
            if (extras.containsKey(BUNDLE_ALERT_KEY)) {
                // Create notification
                AnalyticsHandler.instance().trackEvent("Normal", "push_received", "", (long) 0);
                // On devices Util flags as misbehaving, video visit pushes of either kind are
                // dropped here, before any broadcast or notification.
                if ((isVideoVisitPush(extras) || isScheduledVideoVisitPush(extras)) && Util.isMisbehavingDevice()) {
                    return;
                }
                boolean result = true;
                broadcastPush(this, extras, false);
                // The background state is read again, so on the foreground path a notification is
                // posted only if the app went to the background after the first check.
                if (isAppInBackground()) {
                    createNotification(extras, result);
                }
            } else {
                analytics.trackEvent("Weird", "push_unknown", extras.toString(), 0L);
            }
        } catch (Throwable ex) {
        }
    }

    //region Helper methods
    public static void broadcastPush(Context context, Bundle pushPayload, boolean dirty) {
        Intent intent = new Intent(ACTION_PUSH_NOTIFICATION);
        // Restricting the intent to this app's package keeps the broadcast from reaching other
        // apps; the dirty flag travels with the payload for receivers to read.
        intent.setPackage(context.getPackageName());
        intent.putExtra(BUNDLE_BUNDLEHOLDER, pushPayload);
        intent.putExtra(BUNDLE_DIRTY, dirty);
        // Ordered delivery hands the intent to receivers one at a time from highest priority down,
        // so any of them may abort it before later ones see it.
        context.sendOrderedBroadcast(intent, null);
    }

    private static boolean isLinkFlowActive() {
        // True when the new-patient visit details hold a non-empty user id; createNotification
        // then routes every tap to EntryPointActivity.
        return !NewPatientSVVPresenter.Companion.getVisitDetails().getUserId().isEmpty();
    }

    public static boolean isScheduledVideoVisitPush(Bundle extras) {
        return extras.containsKey("scheduledVirtualVisit");
    }

    public static boolean isVideoVisitPush(Bundle extras) {
        // Payment pushes count as video visit pushes too, which makes createNotification tag them
        // "unknown" instead of parsing a status.
        return extras.containsKey("virtualVisit") || extras.containsKey("virtualVisitPayment");
    }

    public static void registerForNotificationHandling(Context context, BroadcastReceiver handler, boolean override) {
        IntentFilter intentFilterForPush = new IntentFilter(ACTION_PUSH_NOTIFICATION);
        // Normal handlers register at 500 and get the broadcast before override handlers at -1000,
        // which receive it last if nobody aborted it.
        intentFilterForPush.setPriority(override ? -1000 : 500);

        // The export flag argument exists only from API 33; not exporting the receiver keeps other
        // apps from sending it this action.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(handler, intentFilterForPush, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(handler, intentFilterForPush);
        }
    }
    //endregion

    //region Notification Initiation
    protected void createNotification(Bundle extras, boolean pushDataSentAfterBackToForeground) {
        AnalyticsHandler analytics = AnalyticsHandler.instance();
        String alertText;
        boolean isVisitPush = isVideoVisitPush(extras);
        boolean isScheduledVisitPush = isScheduledVideoVisitPush(extras);
        // An active link flow wins; otherwise an online session opens the video visit launcher for
        // visit pushes and MainActivity for the rest, and an offline one opens
        // LoginSelectorActivity. Example: online, no link flow, scheduledVirtualVisit present
        // gives VideoVisitLauncherActivity.
        Class clazz = FMHNotificationListenerService.isLinkFlowActive() ? EntryPointActivity.class
                : SessionState.isOnline() ?
                (isVisitPush || isScheduledVisitPush) ? VideoVisitLauncherActivity.class : MainActivity.class
                : LoginSelectorActivity.class;
        Intent intent = new Intent(this, clazz);
        alertText = extras.getString(BUNDLE_ALERT_KEY, "");
        // A missing alert defaults to an empty string; trimmed text of zero or one character posts
        // nothing and logs nothing, so " x " (trimmed length 1) is skipped.
        int alertLength = alertText.trim().length();
        if (alertLength > 1) {
            NotificationUtil.Pack pushNbPackage = NotificationUtil.Pack.newNb(alertText, null);
            if (isVisitPush || isScheduledVisitPush) {
                pushNbPackage.setVirtualVisitRelated();
                intent.putExtra("bundle_launch_bundle", extras);
                intent.putExtra("is_VirtualVisit", true);
                // Visit notifications of both kinds share one fixed id from Constants; the tag set
                // below carries the visit status.
                pushNbPackage.setId(Constants.VV_NOTIFICATION_ID);

                if (isVisitPush) {
                    String status;
                    if (!extras.containsKey("virtualVisitPayment")) {
                        // The virtualVisit value is JSON; its consult status becomes the tag with
                        // the first letter lower-cased, e.g. "InProgress" becomes "inProgress".
                        // The status must be non-empty, since charAt(0) throws on an empty one.
                        VideoVisitStatusPush push = BaseApplication.INTERNAL_GSON.fromJson(extras.getString("virtualVisit"), VideoVisitStatusPush.class);
                        status = push.getConsultStatus();
                        pushNbPackage.setTag(Character.toLowerCase(status.charAt(0)) + status.substring(1));
                    } else {
                        pushNbPackage.setTag("unknown");
                    }
                } else {
                    // Only scheduled visit taps carry the isPush extra; the status tag is built
                    // the same way as for immediate visits.
                    intent.putExtra("isPush", true);
                    ScheduledVideoVisitStatusPush push = BaseApplication.INTERNAL_GSON.fromJson(extras.getString("scheduledVirtualVisit"), ScheduledVideoVisitStatusPush.class);
                    String status = push.getConsultStatus();
                    pushNbPackage.setTag(Character.toLowerCase(status.charAt(0)) + status.substring(1));
                }
            }
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there. Request code 0 with FLAG_UPDATE_CURRENT lets a later notification's extras
            // replace those of an earlier pending intent for the same activity.
            NotificationUtil.sendNotification(this, pushNbPackage, PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            // The event label keeps at most the first 15 characters: a 40-character alert is
            // logged as its first 15, a 10-character one in full.
            analytics.trackEvent("Normal", "push_received", (alertLength > 15) ? alertText.substring(0, 15) : alertText, 0L);
        }
    }

    //endregion
    public boolean isAppInBackground() {
        // Reads the background flag kept by the application's activity lifecycle callbacks.
        return BaseApplication.getApp().getActivityLifecycleCallbacks().isInBackground();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AnalyticsHandler.instance().trackEvent("Push", "start refresh", "Start oneOff", 0L);
        // The new token itself is not passed on; the job is told only to refresh, with FLAG set to
        // "true".
        ComponentName componentName = new ComponentName(this, PushTokenUpdaterService.class);
        PersistableBundle extras = new PersistableBundle();
        extras.putString(PushTokenUpdaterService.FLAG, "true");
        // With the fixed job id 0, a newer refresh replaces a still-pending one instead of queuing
        // a second.
        JobInfo.Builder jib = new JobInfo.Builder(0, componentName);
        // The job may start after 1 ms and must run within 60 seconds. It needs any network, but
        // neither an idle device nor charging.
        jib.setMinimumLatency(1).setExtras(extras).setOverrideDeadline(60000).setRequiredNetworkType
                (JobInfo.NETWORK_TYPE_ANY).setRequiresDeviceIdle(false).setRequiresCharging(false);
        JobScheduler jobScheduler = (JobScheduler) getBaseContext().getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jib.build());
    }
}
