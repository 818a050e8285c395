/*
 * Shared keys, timing values, limits and region hosts. The millisecond values are products fixed
 * at compile time, while IS_AMAZON_DEVICE is read from the device manufacturer when the class
 * loads.
 */
package com.lornevan.fmhmobile.library;

import android.os.Build;

import androidx.core.util.Pair;

/**
 * Constants that are used throughout the mobile application.
 */

public class Constants {
    public static final String ATTACHMENT = "attachment";
    public static final String BUNDLE_LAUNCH_BUNDLE = "bundle_launch_bundle";
    public static final String PI_LAUNCH_PAGE = "pending_intent_launcher";
    public static final String IS_PUSH = "isPush";
    public static final String GCM_APP_ID = "YOUR_GCM_APP_ID";
    public static final String NOTIFICATION_KEY_SCHED_VV = "scheduledVirtualVisit";
    public static final String NOTIFICATION_IS_VV = "is_VirtualVisit";
    public static final String NOTIFICATION_KEY_VV = "virtualVisit";
    public static final String NOTIFICATION_KEY_VV_PAYDONE = "virtualVisitPayment";
    public static final int VV_NOTIFICATION_ID = 256;
    public static final long MIN_DATE = -62135492400000L;
    /**
     * The product is evaluated in int arithmetic and then widened to long: 10 * 60 * 1000 =
     * 600000. Every product in this class stays below the int limit; the largest,
     * DAY_IN_MILLISECONDS, is 86,400,000.
     */
    public static final long TEN_MINUTES_IN_MILLISECONDS = 10 * 60 * 1000;
    public static final long THIRTY_SECONDS_IN_MILLISECONDS = 30 * 1000;
    public static final long CONNECT_TIMEOUT = 2;
    public static final long READ_TIMEOUT = 2;
    public static final long TWO_SECONDS_IN_MILLISECONDS = 2 * 1000;
    /**
     * PREFS_DEVICE_ID is the preferences key under which BaseApplication.getFMHDeviceId stores its
     * generated UUID. PREFS_DEBUG_HOST is the key for the host override that getHost reads.
     */
    public static final String PREFS_DEVICE_ID = "pref_device_name";
    public static final String PREFS_DEBUG_HOST = "DEBUG_HOST";
    public static final int CONNECT_TIMEOUT_IN_MINUTES = 2;
    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes.
     */
    public static final int CONNECT_TIMEOUT_IN_MILLIS = CONNECT_TIMEOUT_IN_MINUTES * 60 * 1000;
    public static final int READ_TIMEOUT_IN_MINUTES = 2;
    /**
     * Same two-minute value as the connect timeout: 120000 ms.
     */
    public static final int READ_TIMEOUT_IN_MILLIS = READ_TIMEOUT_IN_MINUTES * 60 * 1000;
    public static final long MINUTE_IN_MILLISECONDS = 1 * 60 * 1000;
    public static final long HOUR_IN_MILLISECONDS = 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Case-insensitive match on the manufacturer, separate from BaseApplication.isAmazonApp, which
     * checks the package name instead.
     */
    public static final boolean IS_AMAZON_DEVICE = Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    public static final int MAX_COMMENT_LENGTH = 1000;

    /**
     * In each pair, first is a display name and second is the matching host name.
     */
    public static final class Regions {
        public static final Pair<String, String> US = new Pair<String, String>("United States", "www.portal-us.example");
        public static final Pair<String, String> UK = new Pair<String, String>("United Kingdom", "www.portal-uk.example");
        public static final Pair<String, String> CA = new Pair<String, String>("Canada", "www.portal-ca.example");
    }

}
