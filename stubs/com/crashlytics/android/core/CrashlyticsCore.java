/*
 * Stand-in for Fabric's com.crashlytics.android.core.CrashlyticsCore (not served by any registry
 * here). Hands its logs and exceptions on to Firebase Crashlytics, which took Fabric's place.
 */
package com.crashlytics.android.core;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsCore {

    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    /**
     * Also written to the device log at the given priority.
     */
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        FirebaseCrashlytics.getInstance().log(tag + ": " + msg);
    }

    public void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
