/*
 * Placeholder presenter that turns on the activity's progress bar and shows an empty FrameLayout,
 * with no state to save and back handling passed to the activity.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;

public class LoadingPresenter extends DynamicViewActivity.DynamicPresenter<FrameLayout> {
    public LoadingPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public FrameLayout establishView(Bundle bundle) {
        // The spinner is switched on while the view is created, before any content exists.
        activity.showProgressBar(true);
        return new FrameLayout(activity);
    }

    @Override
    public void saveToBundle(Bundle bundle) {}

    @Override
    public void finish() {}

    @Override
    public void onBackPressed() {
        activity.doBackPressed();
    }
}
