/*
 * Base for onboarding pages: it fills MainFragment's hooks with no-op bodies or null and false
 * results, and leaves setPreference to each page.
 */
package com.lornevan.fmhmobile.library.views.welcome;

import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

public abstract class BaseWelcomeFragment extends MainFragment {
    @Override
    public String getFragmentSubject() {
        return null;
    }

    @Override
    protected void doInjection() {
    }

    @Override
    public boolean isForceLogoutNeeded() {
        return false;
    }

    @Override
    protected void refreshViews() {
    }

    public abstract void setPreference();
}
