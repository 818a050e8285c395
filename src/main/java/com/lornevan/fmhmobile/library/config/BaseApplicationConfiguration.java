package com.lornevan.fmhmobile.library.config;

import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;

/**
 * This class allows for build time configurations of library elements
 */
public class BaseApplicationConfiguration {
    /**
     * Returns whether or not to notify the user that their device does not have an internet connection
     *
     * @return true if it should display a notification, false otherwise
     */
    public boolean getDisplayNoInternetNotifications() {
        return true;
    }

    /**
     * Returns the class of the desired login activity
     *
     * @return A class of LoginSelectorActivity or an extension of it
     */
    public Class<? extends LoginSelectorActivity> getLoginActivity() {
        // The default login screen; subclasses may return an extension of LoginSelectorActivity.
        return LoginSelectorActivity.class;
    }
}
