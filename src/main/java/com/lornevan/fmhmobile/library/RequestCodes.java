/*
 * Holds int constants named as request codes, grouped by feature in blocks of hundreds or
 * thousands, plus one bundle key string. No two codes share a value, and every value stays below
 * 65536, the 16-bit range that androidx fragments accept for a request code.
 */
package com.lornevan.fmhmobile.library;

public class RequestCodes {
    //base
    public static final int RC_NEW_DOCUMENT = 400;
    public static final int RC_EXTERNAL_STORAGE = 401;

    // Overview
    public static final int RC_HEALTH_RECORD_CHANGE = 300;
    public static final int RC_HEALTH_RECORD_SUCCESS = 301;
    public static final int RC_HEALTH_RECORD_DELETE = 302;

    // Messages
    public static final int REQUEST_CODE_PROVIDER_ACTIVITY = 500;
    /**
     * The provider codes run one after another from 501 to 506, directly after
     * REQUEST_CODE_PROVIDER_ACTIVITY, so each kind of provider action has its own number.
     */
    public static final int RC_PROVIDER_NONE = 501;
    public static final int RC_PROVIDER_APPT = 502;
    public static final int RC_PROVIDER_RX_RENEWAL = 503;
    public static final int RC_PROVIDER_CONSULT = 504;
    public static final int RC_PROVIDER_REFERRAL = 505;
    public static final int RC_PROVIDER_MESSAGE = 506;
    /**
     * This is a string key for a Bundle entry, not a code, so it is never compared with the int
     * values.
     */
    public static final String KEY_PROVIDER = "bundle_key_provider";

    // Appointments
    public static final int RC_APPOINTMENT_PROVIDER = 600;
    public static final int RC_APPOINTMENT_SCHEDULING = 601;

    // Data Export
    public static final int RC_EXPORT_TYPE_PICKER = 900;
    public static final int RC_EXPORT_ACTION = 901;

    // Billing
    public static final int RC_BILLING = 700;

    // Permissions
    public static final int RC_PERMISSION_STORAGE = 101;
    public static final int RC_PERMISSION_CAMERA = 201;
    public static final int RC_PERMISSION_DOWNLOAD = 800;

    // Image Picker
    public static final int REQUEST_CODE_FOR_GALLERY = 100;
    public static final int REQUEST_CODE_FOR_CAMERA = 200;

    // Find Pharmacy
    public static final int RC_FIND_PHARMACY = 4;
    public static final int RC_WEBVIEW = 1300;

    // Consent Forms
    public static final int RC_ROI = 1201;

    // Terms of Service Forms
    public static final int RC_TERMS_OF_SERVICE = 1200;

    // Health Tools
    public static final int RC_HEALTH_TOOLS = 1000;

    // Connection generation
    public static final int RC_REQUEST_CONNECTION = 1100;

    //Email
    public static final int RC_EMAIL_FOLDER_CLICKED = 3;
    /**
     * The email codes mix the small values 2 and 3 with the 2000–2003 block. The small ones stay
     * clear of every other value here only because no other group uses 2 or 3.
     */
    public static final int RC_EMAIL_COMPOSE = 2000;
    public static final int RC_EMAIL_FETCH = 2002;
    public static final int RC_EMAIL_SUBVIEW_CLOSED = 2;
    public static final int RC_EMAIL_SELECT_FOLDER_DESTINATION = 2001;
    public static final int RC_EMAIL_PROVIDER = 2003;

    //Health Journal
    public static final int RC_HEALTHJOURNAL_COMPOSE = 5000;
    public static final int RC_HEALTHJOURNAL_PAGER = 5001;
}
