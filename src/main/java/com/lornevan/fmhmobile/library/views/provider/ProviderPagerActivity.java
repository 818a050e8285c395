/*
 * Shows providers as sliding tabs under a toolbar with an up arrow and a provider title.
 * doOnCreate builds the toolbar, reads an optional organization id from the launching intent and
 * creates the ProvidersPagerAdapter that getViewPagerAdapter returns. Each tab gets a custom tab
 * view, and both the up arrow and back finish the activity with RESULT_CANCELED.
 */
package com.lornevan.fmhmobile.library.views.provider;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity;

public class ProviderPagerActivity extends SlidingTabsLayoutActivity {

    public static final String BUNDLE_ORG_KEY = "bundle_org_key";

    private ProvidersPagerAdapter mPagerAdapter;

    private String orgId;

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.provider);

        // orgId stays null when there is no intent or the extra is absent, and getOrgId then
        // returns null.
        if (getIntent() != null && getIntent().getStringExtra(BUNDLE_ORG_KEY) != null) {
            orgId = getIntent().getStringExtra(BUNDLE_ORG_KEY);
        }

        mPagerAdapter = new ProvidersPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        // Null if asked for before doOnCreate has run.
        return mPagerAdapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the result is set before finish so the caller
        // receives it.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected boolean hasCustomViewForTabs() {
        return true;
    }

    @Override
    protected void setupCustomTabView(TabLayout tabs) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Tabs that getTabAt returns as null are skipped.
            if (tab != null) tab.setCustomView(R.layout.view_sliding_tab);
        }
    }

    public String getOrgId() {
        return orgId;
    }

    @Override
    public String getActivityNameForAnalytics() {
        return "ProviderPagerActivity";
    }
}
