/*
 * A list view for health tools with a floating add button. Taps on the button go to the presenter
 * set through setPresenter.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;

public class HealthToolsListView extends BaseHealthToolsListView {

    HealthToolsListPresenter presenter;

    public HealthToolsListView(Context context) {
        super(context);
    }

    public HealthToolsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // The button starts out visible. Later presenter replies may hide it when no apps can be
        // added.
        showFab(true);
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        presenter.onFabClick();
    }

    public void setPresenter(HealthToolsListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows or hides the button with GONE, so it takes no layout space while hidden.
     */
    public void showFab(boolean show) {
        fab.setVisibility((show ? VISIBLE : GONE));
    }

}
