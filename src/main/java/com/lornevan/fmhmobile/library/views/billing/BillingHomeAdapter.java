/*
 * Supplies a pager with three billing tabs: patient due, insurance due and paid. Each tab is
 * backed by a fragment built in setupViews with its tab index. Tab titles are resource strings
 * written into the static HEADERS array by the constructor, so every instance overwrites the same
 * shared array. proxySwitched discards the fragment list, builds fresh fragments and notifies the
 * pager, and header counts come from the map passed to setDisplayNumbers.
 */
package com.lornevan.fmhmobile.library.views.billing;

import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingHomeAdapter extends BasePagerAdapter {

    public static final int UNPAID = 0;
    public static final int PENDING = 1;
    public static final int PAID = 2;

    public static final String[] HEADERS = new String[3];

    /**
     * setupViews appends in UNPAID, PENDING, PAID order, so fragments.get(position) lines up with
     * HEADERS[position].
     */
    protected ArrayList<MainFragment> fragments = new ArrayList<>(HEADERS.length);

    private HashMap<Integer, Integer> displayNumber = new HashMap<>(HEADERS.length);

    public BillingHomeAdapter(FragmentManager fm) {
        super(fm);
        // mContext is inherited from BasePagerAdapter and must already be set by its constructor.
        HEADERS[UNPAID] = mContext.getResources().getString(R.string.billing_patient_due);
        HEADERS[PENDING] = mContext.getResources().getString(R.string.billing_insurance_due);
        HEADERS[PAID] = mContext.getResources().getString(R.string.billing_paid);

        setupViews();
    }

    @Override
    public int getCount() {
        return HEADERS.length;
    }

    @Override
    public int getHeaderCount(int position) {
        // The map starts empty, so setDisplayNumbers must supply an entry for this position first;
        // unboxing a missing value throws NullPointerException.
        return displayNumber.get(position);
    }

    @Override
    public MainFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public String getPageSubject(int position) {
        return HEADERS[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return HEADERS[position];
    }

    @Override
    public void proxySwitched() {
        // A new list is needed because setupViews only appends; reusing the old one would grow it
        // to six fragments.
        fragments = new ArrayList<>(HEADERS.length);
        setupViews();
        notifyDataSetChanged();
    }

    @Override
    public void setDisplayNumbers(HashMap<Integer, Integer> displayNumbers) {
        displayNumber = displayNumbers;
    }

    @Override
    public void setupData() {

    }

    void setupViews() {
        BillingGroupViewFragment fragment1 = BillingGroupViewFragment.create(UNPAID);
        BillingViewFragment fragment2 = BillingViewFragment.create(PENDING, null);
        BillingExpandableFragment fragment3 = BillingExpandableFragment.create(PAID);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
    }
}
