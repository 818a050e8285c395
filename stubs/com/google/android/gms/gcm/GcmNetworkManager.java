/*
 * Stand-in for Play services' com.google.android.gms.gcm.GcmNetworkManager (play-services-gcm is
 * not served by any registry here): schedules each task with the platform's JobScheduler, one job
 * per tag.
 */
package com.google.android.gms.gcm;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class GcmNetworkManager {

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        // Each call builds a new manager in this stub, while Play services hands back one shared
        // instance.
        return new GcmNetworkManager(context);
    }

    public void schedule(OneoffTask task) {
        int networkType;
        switch (task.requiredNetwork) {
            case 0:
                networkType = JobInfo.NETWORK_TYPE_ANY;
                break;
            case 1:
                networkType = JobInfo.NETWORK_TYPE_UNMETERED;
                break;
            default:
                networkType = JobInfo.NETWORK_TYPE_NONE;
                break;
        }
        JobInfo job = new JobInfo.Builder(String.valueOf(task.tag).hashCode(), new ComponentName(context, task.service))
                .setRequiredNetworkType(networkType)
                .setRequiresCharging(task.requiresCharging)
                .setMinimumLatency(task.windowStartSeconds * 1000)
                .setOverrideDeadline(task.windowEndSeconds * 1000)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
