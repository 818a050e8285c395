/*
 * Supplies the three billing tabs (patient due, insurance due and paid) to a pager, each backed by
 * its own fragment. UNPAID, PENDING and PAID serve both as tab positions and as indexes into
 * HEADERS and the fragment list, so setupViews must add the fragments in that order. Header counts
 * come from the map given to setDisplayNumbers. proxySwitched rebuilds the fragments and refreshes
 * the pager.
 */
package com.lornevan.fmhmobile.library.views.billing;

import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingPagerAdapter extends BasePagerAdapter {

    public static final int UNPAID = 0;
    public static final int PENDING = 1;
    public static final int PAID = 2;

    protected ArrayList<MainFragment> fragments = new ArrayList<MainFragment>(3);

    private HashMap<Integer, Integer> displayNumber = new HashMap<>(3);
    /**
     * Static, so every new adapter overwrites these shared titles with strings from its own
     * context's resources.
     */
    public static final String[] HEADERS = new String[3];

    public BillingPagerAdapter(FragmentManager fm) {
        super(fm);
        HEADERS[UNPAID] = mContext.getResources().getString(R.string.billing_patient_due);
        HEADERS[PENDING] = mContext.getResources().getString(R.string.billing_insurance_due);
        HEADERS[PAID] = mContext.getResources().getString(R.string.billing_paid);
        setupViews();
    }

    @Override
    public void setupData() {

    }

    @Override
    public int getCount() {
        return HEADERS.length;
    }

    @Override
    public int getHeaderCount(int position) {
        // If the map has no entry for this position, unboxing the null Integer throws
        // NullPointerException.
        return displayNumber.get(Integer.valueOf(position));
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
        // A new list is needed because setupViews appends to it; refilling the old list would
        // leave six fragments instead of three.
        this.fragments = new ArrayList<MainFragment>(3);
        setupViews();
        notifyDataSetChanged();
    }

    @Override
    public void setDisplayNumbers(HashMap<Integer, Integer> map) {
        this.displayNumber = map;
    }

    void setupViews() {
        BillingGroupViewFragment unpaid = BillingGroupViewFragment.create(UNPAID);
        BillingViewFragment pending = BillingViewFragment.create(PENDING, null);
        BillingExpandableFragment paid = BillingExpandableFragment.create(PAID);

        fragments.add(unpaid);
        fragments.add(pending);
        fragments.add(paid);
    }
}
