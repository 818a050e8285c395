/*
 * Hosts a tabbed ViewPager whose adapter class and starting tab arrive as fragment arguments. The
 * adapter is built by reflection when the view is created and then drives the tabs, the floating
 * action button, the options menu and each tab's badge count. onCreate settles the current tab
 * index before the view is built, and a page listener keeps it updated. Between resume and stop
 * the fragment listens on the session event bus, where a successful billing fetch starts a
 * tab-count fetch whose result refreshes the badges.
 */
package com.lornevan.fmhmobile.library.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.adapters.PagerAdapterMessenger;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingTabsPopulator;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenericPagerFragment extends MainFragment implements View.OnClickListener {

    private final static String TAG = GenericPagerFragment.class.getSimpleName();
    private TabLayout mSlidingTabs;
    private ViewPager mViewPager;
    private FloatingActionButton btnFab;
    /**
     * Index of the selected tab. It comes from saved state or ARG_IDX in onCreate, is updated on
     * each page change, and is written back in onSaveInstanceState.
     */
    int mCurrentPosition;
    private static final String BUNDLE_POSITION = "Bundle_Position";
    /**
     * Stays null when reflective construction fails in onFMHCreateView.
     */
    BasePagerAdapter mPagerAdapter;

    private static final String ARG_ADAPTER = "adapter";
    private static final String ARG_IDX = "adapter_idx";

    /**
     * The adapter class must declare a public constructor taking a FragmentManager, because
     * onFMHCreateView looks it up with getConstructor.
     */
    public static MainFragment newInstance(Class<? extends BasePagerAdapter> adapterClass, int idx) {
        GenericPagerFragment fragment = new GenericPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADAPTER, adapterClass);
        args.putInt(ARG_IDX, idx);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the view to exist; a real page change fires onPageSelected, which records the new
     * position.
     */
    public void changePage(int position){
        mViewPager.setCurrentItem(position);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public String getFragmentSubject() {
        return null;
    }

    public BasePagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    /**
     * Refreshes the adapter and fab, and asks the AppCompatActivity to rebuild its options menu.
     *
     */
    @Override
    public void refreshViews() {
        // Rebuilding the menu calls back into onCreateOptionsMenu, which asks the current page's
        // fragment for its items.
        mPagerAdapter.proxySwitched();
        mPagerAdapter.setupFab(btnFab);
        if(getActivity() != null){
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
        }
    }

    //set up the global menu
    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {

        // Clearing first keeps items from the previously selected page from piling up, so only the
        // current page contributes.
        menu.clear();

        Fragment item = ((BasePagerAdapter) mViewPager.getAdapter()).getItem(mCurrentPosition);
        if (item != null) {
            item.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_pager, container, false);

        Class adapterClass = (Class) getArguments().getSerializable(ARG_ADAPTER);
        try {
            // Pages get the child fragment manager, so they are nested fragments owned by this
            // fragment.
            Constructor constructor = adapterClass.getConstructor(FragmentManager.class);
            mPagerAdapter = (BasePagerAdapter) constructor.newInstance(getChildFragmentManager());
        } catch (Throwable t) {
            // Any failure, from a missing constructor to an exception inside it, publishes a
            // logout event instead of rethrowing, and mPagerAdapter stays null.
            AutomaticLogoutEvent.publishDueToInactivity();
        }

        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        mSlidingTabs = (TabLayout) v.findViewById(R.id.sliding_tabs);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs before mCurrentPosition is overwritten, so the new-item marks are cleared
                // on the tab being left.
                mPagerAdapter.clearNewItems(mCurrentPosition);
                mCurrentPosition = position;

                String pageSubject = mPagerAdapter.getPageSubject(position);

                // Page views are tracked only for pages whose adapter supplies a subject.
                if (pageSubject != null) {
                    BaseApplication.analytics().trackPageView(pageSubject);
                }
            }

        });

        btnFab = (FloatingActionButton) v.findViewById(R.id.fab);
        btnFab.setOnClickListener(this);
        mPagerAdapter.setupFab(btnFab);

        // The messenger is set before setAdapter and setupData so the adapter can use it from then
        // on.
        mPagerAdapter.setMessenger(new PagerAdapterMessenger(getFragmentManager(), getActivity()));

        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setupData();
        // Passing false turns off automatic refresh, so the tabs are not rebuilt by themselves
        // when the adapter's data changes.
        mSlidingTabs.setupWithViewPager(mViewPager, false);
        //Make sure if its pageing for the first time its at the current page.
        mViewPager.setCurrentItem(mCurrentPosition);
        // Runs after setCurrentItem, so the adapter starts from the same position the pager shows.
        mPagerAdapter.init(savedInstanceState, mCurrentPosition);

        // The fragment offers a menu only when the current page's fragment has one.
        setHasOptionsMenu(mPagerAdapter.getItem(mCurrentPosition).hasOptionsMenu());

        return v;
    }

    /**
     * Matches on exact class, so a subclass of the current adapter is not a duplicate, and the
     * result is false when either side is null.
     */
    public boolean isDuplicatePager(Class<? extends BasePagerAdapter> adapterClass){
        boolean isDuplicate = false;

        if(adapterClass != null && mPagerAdapter != null) {
            isDuplicate = adapterClass.equals(mPagerAdapter.getClass());
        }

        return isDuplicate;
    }

    @Override
    public void onFMHResume(){
        // EventBus rejects registering the same subscriber twice, so the check lets resume run
        // repeatedly.
        if(!SessionState.getEventBus().isRegistered(this)) {
            SessionState.getEventBus().register(this);
        }

        // Posting defers the callback until the pager's queued work has run.
        mViewPager.post(() -> mPagerAdapter.viewResumed());
        super.onFMHResume();
    }

    /**
     * Sticky delivery hands over the last posted event on registration, so a result that came in
     * while stopped still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BillingFetchRequest request) {

        //Need to make sure that billing proxy contacts the server to get the tabs.
        if(request.isSuccessful() && mPagerAdapter instanceof BillingHomeAdapter){
            // Only the billing home adapter goes on to fetch tab counts.
            SessionState.requestProcessor.acceptRequest(BillingTabsPopulator.class, SessionState.getEventBus());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BillingTabsPopulator request) {

        if(mPagerAdapter instanceof BillingHomeAdapter){
            if(request.isSuccessful()){
                mPagerAdapter.setDisplayNumbers((HashMap) request.getCache());


                // Refreshes the first three tabs; getTabAt returns null past the last tab, and
                // updateHeaderCount skips such tabs.
                for(int i = 0; i < 3; i++){
                    updateHeaderCount(i);
                }
            }
            else {
                // Only SQL failures are shown to the user; other failures are dropped here.
                if (request.getFailure() instanceof java.sql.SQLException) {
                    SQLExceptionHandler.handleSQLException(request.getFailure(), getActivity());
                }
            }
        }
    }

    @Override
    public void onStop() {

        if(mPagerAdapter != null) {
            mPagerAdapter.cleanupAdapter();
        }

        // New-item marks are cleared only when MainActivity no longer shows this fragment.
        if(getActivity() instanceof MainActivity && !((MainActivity) getActivity()).isCurrentFragment(this)){
            mPagerAdapter.clearNewItems(mCurrentPosition);
        }

        SessionState.unregister(this);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_POSITION, mCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the index given to newInstance.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(BUNDLE_POSITION);
        } else {
            mCurrentPosition = getArguments().getInt(ARG_IDX);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            mPagerAdapter.onFabClick(getActivity(), mCurrentPosition);
        }
    }

    public void updateHeaderCount( int i )
    {
        // getResources needs the fragment to be attached, hence the activity check.
        if( getActivity() != null ) {
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 16dp to pixels; at density 2.0 this gives 32.
            int padding = (int) (16 * scale);

            TabLayout.Tab tab = mSlidingTabs.getTabAt(i);
            // Tabs without a custom badge view are left untouched.
            if (tab != null && tab.getCustomView() != null) {

                RelativeLayout badgeParentLL = (RelativeLayout) tab.getCustomView();
                TextView numberTv = (TextView) badgeParentLL.findViewById(R.id.tab_badge);
                TextView tabView = ( TextView ) badgeParentLL.findViewById(android.R.id.text1);

                int headerCount = mPagerAdapter.getHeaderCount(i);

                // No badge, so the text gets equal side padding; with padding 32 the vertical
                // padding is (int)(32/1.5) = 21.
                if (headerCount <= 0) {
                    numberTv.setVisibility(View.GONE);
                    int smallerPadding = (int)(padding/1.5);
                    tabView.setPadding(padding, smallerPadding, padding, smallerPadding);
                } else {
                    numberTv.setVisibility(View.VISIBLE);
                    String countText = Integer.toString(headerCount);
                    numberTv.setText(countText);

                    ViewGroup.LayoutParams countParams = numberTv.getLayoutParams();
                    // Width grows with the digit count: for "12" with a 14px font size and 4px
                    // padding it is 2*14 + 4*2 = 36.
                    countParams.width = (countText.length() * (getResources().getDimensionPixelSize(R.dimen.myhealth_tab_font_size)) + (getResources().getDimensionPixelSize(R.dimen.myhealth_tab_padding) * 2));
                    numberTv.setLayoutParams(countParams);

                    int smallerPadding = (int)(padding/1.5);
                    // Right padding is zero so the badge sits right against the tab text.
                    tabView.setPadding(padding, smallerPadding, 0, smallerPadding);
                }
            }
        }
    }
}
