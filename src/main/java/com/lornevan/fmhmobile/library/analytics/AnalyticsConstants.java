/*
 * Holds the strings used to tag analytics events, in three groups. Categories name an area of the
 * app, actions name what happened and labels add an outcome or detail. As interface fields they
 * are implicitly public, static and final, so any class can reference them or implement the
 * interface to use them unqualified. Several values repeat across constants or differ only in
 * letter case, as noted below.
 */
package com.lornevan.fmhmobile.library.analytics;

public interface AnalyticsConstants {
    /* --- CATEGORIES ----*/
    public static final String CATEGORY_EVENT = "Normal";
    public static final String CATEGORY_WEIRDNESS = "Weird";
    public static final String CATEGORY_ERROR = "Errors";
    public static final String CATEGORY_LOGIN = "Login";
    public static final String CATEGORY_USERINFO = "Userinfo";
    public static final String CATEGORY_MYHEALTH = "MyHealth";
    public static final String CATEGORY_BILLPAY = "Billpay";
    /**
     * The value "Push" is capitalized, while ACTION_PUSH further down is the lowercase "push", so
     * the two are different strings.
     */
    public static final String CATEGORY_GCM = "Push";
    public static final String CATEGORY_HEALTHTOOLS = "HealthTools";
    public static final String CATEGORY_APPOINTMENTS = "Appointments";
    /**
     * This is the only category whose value contains a slash and spaces, so anything splitting or
     * encoding on those characters has to allow for it.
     */
    public static final String CATEGORY_USERNAME_PASSWORD_RECOVERY = "Username/Password Recovery";
    public static final String CATEGORY_EVISIT = "Evisit";
    public static final String CATEGORY_EMAIL = "Email";
    /**
     * Plain and scheduled video visits use two separate category strings, "VideoVisit" and
     * "ScheduledVideoVisit".
     */
    public static final String CATEGORY_VV = "VideoVisit";
    public static final String CATEGORY_SCHED_VV = "ScheduledVideoVisit";

    /* --- ACTIONS ---- */
    public static final String ACTION_VIEW = "View";
    public static final String ACTION_ADD = "Add";
    public static final String ACTION_REMOVE_PROFILEITEM = "Remove Profile Alert";
    public static final String ACTION_REMOVE_ACHIEVE = "Remove Achieve Alert";
    public static final String ACTION_COMPOSE = "Compose";
    public static final String ACTION_CLICKED = "Clicked";

    public static final String ACTION_IMG_LOAD = "loadImage";
    public static final String ACTION_PROXY_SWITCH = "proxySwitch";
    /**
     * This pairs with ACTION_HASPROXY ("has proxies") below; the two values differ only in their
     * first word.
     */
    public static final String ACTION_NOPROXY = "no proxies";
    public static final String ACTION_PUSH_REC = "push_received";
    public static final String ACTION_PUSH_UNHANDLED = "push_unknown";

    public static final String ACTION_NATIVELOGIN = "Native";
    public static final String ACTION_TOKEN_RENEWAL = "renewAuthToken";
    public static final String ACTION_GET_TOKEN_TIMEOUT = "getAuthTokenTimeoutSettings";
    public static final String ACTION_EDIT = "Edit";
    public static final String ACTION_EVISITFORM = "form";
    public static final String ACTION_APPT_FORM_LAUNCH = "Launch Appt Forms";
    public static final String ACTION_APPT_FORM_DONE = "Appt Form Completed";

    public static final String ACTION_SUPPORT_EMAIL = "support_email";

    public static final String ACTION_MISSING_SESSIONSTATE = "missingSession";
    public static final String ACTION_MISSING_STRING_RESOURCE = "missing_string_resource";

    public static final String ACTION_WINDOWSLOGIN = "Windows";
    public static final String ACTION_WEBLOGIN = "Browser";
    public static final String ACTION_GOOGLELOGIN = "Google";

    /**
     * The constant name says logout, but the value sent is "autologout".
     */
    public static final String ACTION_LOGOUT = "autologout";

    public static final String ACTION_RES_LOAD = "loadResource";

    public static final String ACTION_MYHEALTH_DETAIL = "detail view";
    public static final String ACTION_PASSWORD_RESET = "Password Reset";
    public static final String ACTION_USERNAME_RECOVERY = "Username Recovery";

    /**
     * Login-method actions use "Passcode" and "Fingerprint". The separate ACTION_PIN ("PIN") and
     * ACTION_FINGERPRINT ("fingerprint") values further down are different strings; the
     * fingerprint pair differs only in case.
     */
    public static final String ACTION_PINLOGIN = "Passcode";
    public static final String ACTION_FINGERPRINTLOGIN = "Fingerprint";

    public static final String ACTION_HASPROXY = "has proxies";

    public static final String ACTION_SHORTCUT_PIN = "PIN_shortcut";
    public static final String ACTION_FINGERPRINT = "fingerprint";
    public static final String ACTION_PIN = "PIN";

    /* Push */
    public static final String ACTION_PUSH = "push";

    public static final String ACTION_PAYMENT = "payment page";
    public static final String ACTION_OVERPAY = "over pay";

    public static final String ACTION_DEMOGRAPHICS = "demographics";
    public static final String ACTION_PROVIDER_INFO = "providerInfoViewed";
    public static final String ACTION_SWIPE = "swipe";

    public static final String ACTION_GCM_SYNC = "server device sync";
    public static final String ACTION_GCM_REFRESH = "start refresh";

    public static final String ACTION_CONNECTION = "organizations";
    public static final String ACTION_CONNECTION_ADD = "adding_orgs";

    public static final String ACTION_LAUNCH = "launch";

    public static final String ACTION_APPT_MANAGEMENT = "manage";
    /**
     * "start" stands alone and is distinct from ACTION_GCM_REFRESH, which is "start refresh".
     */
    public static final String ACTION_APPT_NEW_START = "start";
    public static final String ACTION_APPT_NEW_NORMAL = "create normal";
    public static final String ACTION_APPT_NEW_DIRECT = "create direct";

    public static final String ACTION_PUSHTOKEN_REFRESH = "pushTokenNeedRefreshing";

    public static final String ACTION_FETCH_DOCUMENT_CONTENT = "fetch document content";

    public static final String ACTION_VV_ATTACHMENT = "VideoAttachment";
    public static final String ACTION_VV_PAYDONE = "VideoVisitPayment";
    public static final String ACTION_VV_CONNECTION = "VideoConnectionStatus";

    public static final String ACTION_PROFILE_PIC = "changeProfilePicture";

    /* --- LABELS ---- */
    public static final String LABEL_FAILURE = "Failure";
    /**
     * FAILED ("failed") has the same value as LABEL_APPT_NEW_FAIL, while LABEL_FAILURE is the
     * capitalized word "Failure".
     */
    public static final String FAILED = "failed";
    public static final String LABEL_ACTIONCTR = "actioncenter";
    public static final String LABEL_VIEW = "view";
    public static final String LABEL_SAVE = "save";
    public static final String LABEL_NEWS = "newsfeed";
    public static final String LABEL_SUCCESS = "Success";
    /**
     * SUCCESS ("success") equals LABEL_APPT_NEW_SUCCESS, whereas LABEL_SUCCESS is "Success" with a
     * capital letter.
     */
    public static final String SUCCESS = "success";
    public static final String LABEL_PASSWORD_RECOVERED = "Password Recovered";
    public static final String LABEL_USERNAME_RECOVERED = "Username Recovered";
    public static final String LABEL_PASSWORD_RESET_REQUEST_SENT = "Request Sent";

    /**
     * These two labels are the failure and success outcomes that go with ACTION_PUSHTOKEN_REFRESH.
     */
    public static final String LABEL_PUSHTOKEN_REFRESH_FAIL = "token_refresh_failed";
    public static final String LABEL_PUSHTOKEN_REFRESH_SUCCESS = "token_refresh_good";

    public static final String LABEL_NONE = "none";

    /* Fingerprint Labels */
    public static final String LABEL_FINGERPRINT_LOGIN = "login";
    public static final String LABEL_FINGERPRINT_SETUP = "setup";
    public static final String LABEL_FINGERPRINT_OFF = "turned off";

    public static final String LABEL_ENABLED = "enabled";

    public static final String LABEL_PIN_DESTROYED = "pin_destroyed";

    /**
     * Both source labels start with "from ", which lets the entry point of an action be told
     * apart.
     */
    public static final String LABEL_FROM_ACI = "from aci";
    public static final String LABEL_FROM_EMAIL = "from email";

    public static final String LABEL_PAYMENT_DONE = "payment success";

    public static final String LABEL_REMOVECONN = "remove_connection";
    public static final String LABEL_STARTED = "Started";

    public static final String LABEL_APPT_VIEW_DETAILS = "view details";
    /**
     * LABEL_APPT_CANCEL and LABEL_APPT_NEW_CANCEL both hold "cancel", so the value alone cannot
     * tell which of the two constants was used.
     */
    public static final String LABEL_APPT_CANCEL = "cancel";
    public static final String LABEL_APPT_RESCHEDULE = "reschedule";
    public static final String LABEL_APPT_SWITCH = "switched";
    public static final String LABEL_APPT_NEW_SUCCESS = "success";
    public static final String LABEL_APPT_NEW_FAIL = "failed";
    public static final String LABEL_APPT_NEW_CANCEL = "cancel";

    public static final String LABEL_ADD_ATTACHMENT = "attachment added";
    public static final String LABEL_REMOVE_ATTACHMENT = "attachment removed";

    /**
     * All of the MyHealth action labels are lowercase; "learn more" is the only one of them with a
     * space.
     */
    public static final String LABEL_MYHEALTH_RENEW = "renew";
    public static final String LABEL_MYHEALTH_DELETE = "delete";
    public static final String LABEL_MYHEALTH_SHARE = "share";
    public static final String LABEL_MYHEALTH_LEARN = "learn more";
}
