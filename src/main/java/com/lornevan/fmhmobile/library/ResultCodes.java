/*
 * Holds int constants named as result and return codes, grouped by feature. All are positive, so
 * none equals Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
 */
package com.lornevan.fmhmobile.library;

public class ResultCodes {
    // Health Records
    public static final int RESULT_LIST_UPDATED = 100;

    // Billing
    public static final int RESULT_PAYMENT_COMPLETED = 200;

    // Data Export
    public static final int RESULT_EXPORT_SUCCESS = 300;

    // Health Tools
    public static final int RESULT_HEALTH_TOOLS_UPDATED = 400;

    /**
     * A value of 1 equals Activity.RESULT_FIRST_USER, the first value that Android leaves free for
     * app-defined results.
     */
    public static final int RC_RETURN_TO_PREVIOUS = 1;

    // Support
    public static final int RC_SUPPORT = 1800;
    public static final int RC_FEEDBACK = 1801;

    // Account Creation
    public static final int RC_USERNAME_CREATE_FAILED = 1900;
}
