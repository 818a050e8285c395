package com.lornevan.fmhmobile.library;

/**
 * Ids of the rows in the navigation drawer.
 */

public class DrawerConstants {
    /**
     * Row positions in the drawer; the values must match the order of the rows as built.
     */
    public static final int HOME = 0, MY_HEALTH = 1, RENEW_PRESCRIPTION = 2, MESSAGING = 3, APPOINTMENTS = 4, WELLNESS = 5, BILLING = 6, MY_CONNECTIONS = 7, HEALTH_TOOLS = 8, GROUP_HEALTH_JOURNAL = 9,
            SETTINGS = 10, DEVICE_SETTINGS = 11, SUPPORT = 12, TELEMED=13, LOGOUT=14;
}
