/*
 * Base activity that wires a ViewPager to a TabLayout. Subclasses supply the adapter and their own
 * setup in doOnCreate, and can override hooks to change ids, tab visibility, clickability, custom
 * tab views and the start page. Creation runs preOnCreate, then doOnCreate, then tab setup and
 * postOnCreate. When handleSetupAsync returns true, the last two steps are skipped here.
 */
package com.lornevan.fmhmobile.library.views;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;

public abstract class SlidingTabsLayoutActivity extends BaseActivity {

    /**
     * Intent extra key that holds the pager position to open first; when it is absent the pager
     * starts at position 0.
     */
    public static String BUNDLE_PAGER_START_ID = "stla_pager_pos";
    public static final int TAB_VIEW_PADDING_DIPS = 16;

    protected ViewPager mViewPager;
    protected TabLayout mSlider;

    protected abstract PagerAdapter getViewPagerAdapter();
    protected abstract void doOnCreate(Bundle savedInstanceState);

    protected void preOnCreate(Bundle savedInstanceState){
    }

    protected void postOnCreate(){}

    @Override
    protected final void onFMHCreate(Bundle savedInstanceState){
        preOnCreate(savedInstanceState);
        doOnCreate(savedInstanceState);

        // setupSlidingTabs finds the pager and tabs by id, so their layout must be in place once
        // doOnCreate returns.
        if (!handleSetupAsync()) {
            setupSlidingTabs();
            postOnCreate();
        }
    }

    protected boolean handleSetupAsync() {
        return false;
    }

    protected int getSlidingTabsId(){
        return R.id.sliding_tabs;
    }

    protected int getViewPagerId(){
        return R.id.pager;
    }

    protected int getPositionFromIntent(){
        return getIntent().getIntExtra(BUNDLE_PAGER_START_ID, 0);
    }

    protected boolean shouldShowTabs(){
        return true;
    }

    protected boolean disableTabClicking(){
        return false;
    }

    protected boolean hasCustomViewForTabs(){
        return false;
    }

    /**
     * Reached only when hasCustomViewForTabs returns true, so subclasses that enable custom tabs
     * need to override this.
     */
    protected void setupCustomTabView(TabLayout sliderBar){
        throw new UnsupportedOperationException("If hasCustomViewForTabs is true then you must override this method");
    }

    protected void setupSlidingTabs(){
        mSlider = (TabLayout) findViewById(getSlidingTabsId());
        mViewPager = (ViewPager) findViewById(getViewPagerId());

        // Attach the adapter to the pager.
        mViewPager.setAdapter(getViewPagerAdapter());

        if (shouldShowTabs()) {
            // Set the sliding tabs to the pager.
            mSlider.setupWithViewPager(mViewPager, false);
            if (hasCustomViewForTabs()) {
                setupCustomTabView(mSlider);
            }
            // The value from disableTabClicking is inverted before setClickable, so the default
            // false leaves the slider itself clickable.
            mSlider.setClickable(!disableTabClicking());
        }

        // The start position is applied even when tabs are hidden, and passing false jumps
        // straight to it without a scroll animation.
        int pos = getPositionFromIntent();
        // Select the start page given in the intent.
        mViewPager.setCurrentItem(pos, false);
    }

}
