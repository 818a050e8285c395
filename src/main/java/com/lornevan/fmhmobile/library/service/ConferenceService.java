package com.lornevan.fmhmobile.library.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.notification.NotificationUtil;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the video visit in the foreground while the screen is shared, since screen capture may
 * only run under such a service. Started with no action it announces ConferenceServiceReady; the
 * stop action ends it.
 */
public class ConferenceService extends Service {

    public static final String ACTION_STOP = "com.lornevan.fmhmobile.library.service.ConferenceService.stop";

    private static final int NOTIFICATION_ID = 4711;

    /**
     * True while the service runs, so a visit that ends knows whether there is a service to stop.
     */
    public static boolean didStartService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a service started for the foreground has to enter it, even when told to stop
        Notification notification = new NotificationCompat.Builder(this, NotificationUtil.CHANNEL_NORMAL_ID)
                .setContentTitle(getString(R.string.fmh_app_name))
                .setContentText(getString(R.string.title_video_visit))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            didStartService = false;
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }

        didStartService = true;
        // the logged-in screens listen on the patient's bus, the new-patient ones on the default bus
        ConferenceServiceReady ready = new ConferenceServiceReady();
        EventBus.getDefault().post(ready);
        EventBus patientBus = SessionState.getEventBus();
        if (patientBus != null) {
            patientBus.post(ready);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        didStartService = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
