/*
 * Base for the supplier of a wizard's pages. Subclasses list the page models, set up each page's
 * view in initializePage, react in displayedPage, and supply titles read from the launching Intent
 * plus an analytics name. Pages drive navigation through the shared WizardCallback, which
 * setWizardCallback can replace. The callback is transient, so Java serialization skips it. Saving
 * and restoring state do nothing by default.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.util.List;

@SuppressWarnings("unused")
@UiThread
public abstract class WizardPageProvider {
    protected transient WizardCallback wizardCallback;

    public WizardPageProvider(@NonNull WizardCallback wizardCallback) {
        this.wizardCallback = wizardCallback;
    }

    public abstract List<? extends WizardPageModel> getPageModels();

    public abstract void displayedPage(Activity activity, View associatedView, int pageNumber);

    public abstract String getAnalyticsName();

    public abstract String getWizardSecondaryTitle(Intent activity);

    public abstract String getWizardTitle(Intent activity);

    public void setWizardCallback(@NonNull WizardCallback wizardCallback) {
        this.wizardCallback = wizardCallback;
    }

    public abstract void initializePage(Activity activity, View associatedView, int pageNumber);

    public void restoreFromState(Bundle savedInstanceState) {
        //no-op as default, implement if wizard supports it
    }

    public void saveState(Bundle outState) {
        //no-op as default, implement if wizard supports it
    }
}
