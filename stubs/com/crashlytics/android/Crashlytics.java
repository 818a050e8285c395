/*
 * Stand-in for Fabric's com.crashlytics.android.Crashlytics (not served by any registry here):
 * its core hands everything on to Firebase Crashlytics.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = CrashlyticsCore.getInstance();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }
}
