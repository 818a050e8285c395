/*
 * Supplies four demographics pages to a pager: general, emergency contact, responsible party and
 * insurance, with titles from string resources. The index constants address both HEADERS and the
 * fragment list, which are filled in the same order.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

import java.util.ArrayList;

public class DemographicsPagerAdapter extends BasePagerAdapter {
    /**
     * Static, so every adapter instance shares it, and each construction overwrites its four
     * titles.
     */
    public static final String[] HEADERS = new String[4];

    public static final int GENERAL = 0;
    public static final int EMERGENCY = 1;
    public static final int RESPONSIBLE = 2;
    public static final int INSURANCE = 3;

    private ArrayList<MainFragment> fragments;

    public DemographicsPagerAdapter(FragmentManager fm) {
        super(fm);

        // Relies on mContext being set by the superclass constructor, since the headers just below
        // are loaded from it.
        fragments = new ArrayList<MainFragment>(HEADERS.length);

        HEADERS[GENERAL] = mContext.getString(R.string.demographics_general_header);
        HEADERS[EMERGENCY] = mContext.getString(R.string.demographics_emergency_header);
        HEADERS[RESPONSIBLE] = mContext.getString(R.string.demographics_responsible_header);
        HEADERS[INSURANCE] = mContext.getString(R.string.demographics_insurance_header);

        setupViews();
    }

    private void setupViews() {
        fragments.add(new GeneralDemographicsFragment());
        fragments.add(ContactInformationFragment.create(ContactInformationFragment.EMERGENCY_CONTACT));
        fragments.add(ContactInformationFragment.create(ContactInformationFragment.RESPONSIBLE_PARTY));
        fragments.add(new InsuranceFragment());
    }

    @Override
    public void setupData() {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from HEADERS, so adding a page needs both a header slot and a fragment
        // at the matching index in setupViews.
        return HEADERS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return HEADERS[position];
    }

    @Override
    public String getPageSubject(int position) {
        return HEADERS[position];
    }
}
