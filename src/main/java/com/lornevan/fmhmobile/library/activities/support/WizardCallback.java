/*
 * Navigation and analytics hooks that a wizard host exposes to its page providers: moving forward,
 * back or to a page index, reaching the hosting activity, and logging analytics.
 */
package com.lornevan.fmhmobile.library.activities.support;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("unused")
public interface WizardCallback {
    void goToNextPage ();
    void goToPreviousPage ();
    void goToPage(int page);
    AppCompatActivity getActivity();
    void logAnalytics(String event);
    void prepAnalytics(boolean login);
}
