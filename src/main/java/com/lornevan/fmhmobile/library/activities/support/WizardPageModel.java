/*
 * Describes one wizard page by a view id and a title resource id, plus the view built for it. The
 * view is transient, so Java serialization leaves it out and it must be set again afterwards.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.view.View;

public class WizardPageModel {
    private int viewId;
    private int titleResId;
    private transient View associatedView;

    public WizardPageModel(int viewId, int titleResId) {
        this.viewId = viewId;
        this.titleResId = titleResId;
    }

    public View getAssociatedView() {
        return associatedView;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setAssociatedView(View associatedView) {
        this.associatedView = associatedView;
    }
}
