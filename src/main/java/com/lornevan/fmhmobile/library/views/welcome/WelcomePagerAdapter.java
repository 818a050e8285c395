/*
 * Pager adapter for the welcome screens that holds its page fragments in a list built once in the
 * constructor. setupViews adds a single introduction page, so getCount returns 1. getItem hands
 * out the stored instance instead of making a new one.
 */
package com.lornevan.fmhmobile.library.views.welcome;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;

import java.util.ArrayList;

public class WelcomePagerAdapter extends BasePagerAdapter {
    /**
     * Capacity 4 is only an initial size; the list holds as many pages as setupViews adds.
     */
    private ArrayList<BaseWelcomeFragment> mFragments = new ArrayList<>(4);
    private Context mContext;

    public WelcomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        mFragments.add(WelcomeIntroductionFragment.create(R.string.app_introduction));
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseWelcomeFragment fragment = mFragments.get(position);
        // onFMHResume runs each time the pager asks for a page, before the fragment is returned.
        fragment.onFMHResume();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void setupData() {
    }

    @Override
    public String getPageSubject(int position) {
        return "";
    }
}
