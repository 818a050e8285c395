/*
 * Builds the tabbed demographics screen once two startup requests have finished: the
 * international-options request and the health-record fetch. On a fresh creation it submits
 * whichever of the two SessionState reports as unused and keeps a blocking progress bar up. It
 * then waits for both results through sticky main-thread event-bus subscribers, which are
 * registered only between resume and pause. Each subscriber sets its finished flag on success, or
 * when the user declines a retry, and afterInitRequests builds the pager only when both flags are
 * set. The selected tab index is tracked, saved in the instance state and reselected when the
 * pager is built.
 */
package com.lornevan.fmhmobile.library.views.demographics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.InternationalOptionsRequest;
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class DemographicsPagerFragment extends DemographicsActivity.BaseDemographicFragment implements View.OnClickListener {
    BlockingProgressBar mProgress;
    /**
     * Set when the health-record fetch succeeds or the user declines to retry it. The pager is
     * built only once this flag and the next one are both true.
     */
    boolean mIsHealthRecordRequestFinished;
    boolean mIsInternationalOptionsRequestFinished;

    private ViewPager mViewPager;
    private TabLayout mSlidingTabs;
    private DemographicsPagerAdapter mPagerAdapter;
    private Button btnSaveDemographics;

    /**
     * Index of the selected tab. The page-change listener updates it, onSaveInstanceState stores
     * it under BUNDLE_POSITION, onCreate restores it, and setupViews reselects it.
     */
    int mCurrentPosition;
    private static final String  BUNDLE_POSITION = "bundle_position";

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests are submitted only on a fresh creation and only when SessionState reports them
        // as unused, so a recreation does not submit them again.
        if (savedInstanceState == null) {
            mIsInternationalOptionsRequestFinished = false;
            mIsHealthRecordRequestFinished = false;

            if (SessionState.isUnusedRequest(InternationalOptionsRequest.class)) {
                SessionState.requestProcessor.acceptRequest(InternationalOptionsRequest.class, SessionState.getEventBus());
            }

            if (SessionState.isUnusedRequest(HealthRecordFetchRequest.class)) {
                SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, SessionState.getEventBus());
            }
        }
        View v = inflater.inflate(R.layout.fragment_demographics_pager, container, false);

        // The adapter is created here but attached only in setupViews, after both requests have
        // finished.
        mPagerAdapter = new DemographicsPagerAdapter(getChildFragmentManager());
        mViewPager = v.findViewById(R.id.pager);
        mSlidingTabs = v.findViewById(R.id.sliding_tabs);
        btnSaveDemographics = v.findViewById(R.id.btn_saveDemographics);

        mProgress = v.findViewById(R.id.progressBar);
        // The bar stays visible until setupViews hides it or a request fails.
        mProgress.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }
        });

        return v;
    }

    @Override
    public void onFMHResume() {
        DemographicsActivity activity = (DemographicsActivity) getActivity();
        // Recomputed on each resume, so the button reflects any demographic or insurance changes
        // the activity has recorded since the last resume.
        btnSaveDemographics.setEnabled(activity.getDemographicsChangesSize() > 0 || activity.getInsuranceChangesSize() > 0);

        // The isRegistered check prevents a double registration. Because onPause unregisters, the
        // request subscribers below run only while the fragment is resumed.
        if (!SessionState.getEventBus().isRegistered(this))
            SessionState.register(this);
        super.onFMHResume();
    }

    @Override
    public void onPause() {
        if (SessionState.getInstance() != null && SessionState.getEventBus().isRegistered(this)) {
            SessionState.unregister(this);
        }
        super.onPause();
    }

	/**
	 * On success, enables address editing, loads the international options into the activity, and
	 * marks this request finished. On failure, hides the progress bar, disables address editing
	 * and checks the failure for an expired authorization, then offers a retry. Retrying shows the
	 * bar again and resubmits. Declining marks the request finished anyway, so the pager is still
	 * built but address editing stays off.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InternationalOptionsRequest request) {
        DemographicsActivity mDemographicsActivity = (DemographicsActivity) getActivity();
        if (request.isSuccessful()) {
            mDemographicsActivity.setAllowAddressEditing(true);
            mDemographicsActivity.setInternationalOptions(DemographicsActivity.getInternationalOptionsFromUrl());
            mIsInternationalOptionsRequestFinished = true;
            afterInitRequests();
        } else {
            mProgress.setVisibility(View.GONE);
            mDemographicsActivity.setAllowAddressEditing(false);
            RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
            RetrofitErrorHandler.handleErrorWithRetryPrompt(mDemographicsActivity, request, getString(R.string.demographics_international_options_warning), new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean didConfirmTryAgain) {
                    if (didConfirmTryAgain) {
                        mProgress.setVisibility(View.VISIBLE);
                        SessionState.requestProcessor.acceptRequest(InternationalOptionsRequest.class, SessionState.getEventBus());
                    } else {
                        mIsInternationalOptionsRequestFinished = true;
                        afterInitRequests();
                    }
                }
            });

        }
    }

    /**
     * On failure with an activity present, this offers a retry. Retrying clears the sticky
     * HealthRecordFetchRequest from the patient event bus before resubmitting. Declining marks the
     * fetch finished so the pager can still be built. On failure with no activity, nothing happens
     * and the flag stays false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthRecordFetchRequest request) {
        if (request.isSuccessful()) {
            mIsHealthRecordRequestFinished = true;
            afterInitRequests();
        } else {
            if (getActivity() != null) {
                mProgress.setVisibility(View.GONE);
                RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), request, R.string.my_health, new RetrofitErrorHandler.RetryCallback() {
                    @Override
                    public void doRetry(boolean didConfirmTryAgain) {
                        if (didConfirmTryAgain) {
                            mProgress.setVisibility(View.VISIBLE);
                            SessionState.getInstance().getPatientEventBus().removeStickyEvent(HealthRecordFetchRequest.class);
                            SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, SessionState.getEventBus());
                        } else {
                            mIsHealthRecordRequestFinished = true;
                            afterInitRequests();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs only from afterInitRequests. It fills the adapter's data after attaching it and links
     * the tabs without auto-refresh, then reselects the saved tab. Read-only patients get no save
     * button at all. For other patients, this fragment handles the button's clicks.
     */
    private void setupViews() {
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setupData();

        mSlidingTabs.setupWithViewPager(mViewPager, false);
        mViewPager.setCurrentItem(mCurrentPosition);
        if (SessionState.getPatient().isReadOnly()) {
            btnSaveDemographics.setVisibility(View.GONE);
        } else {
            btnSaveDemographics.setOnClickListener(this);
        }
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Called by every completion path. For example, if the options finish first the flags are
     * (true, false) and nothing happens, and when the health-record result arrives they become
     * (true, true) and the views are built.
     */
    void afterInitRequests() {
        if (mIsHealthRecordRequestFinished && mIsInternationalOptionsRequestFinished) {
            setupViews();
        }
    }

    /**
     * The null check allows this to be called before onFMHCreateView has bound the button. The
     * enable rule matches onFMHResume.
     */
    public void resetSaveButton() {
        if (btnSaveDemographics != null) {
            DemographicsActivity activity = (DemographicsActivity) getActivity();
            btnSaveDemographics.setEnabled(activity.getDemographicsChangesSize() > 0 || activity.getInsuranceChangesSize() > 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_POSITION, mCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start opens on the first tab. Otherwise the saved index is restored so
        // setupViews can reselect it.
        if (savedInstanceState == null)
            mCurrentPosition = 0;
        else
            mCurrentPosition = savedInstanceState.getInt(BUNDLE_POSITION);
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled, and it hands the save to the activity.
        switch (v.getId()) {
            case R.id.btn_saveDemographics:
                ((DemographicsActivity) getActivity()).prepareToSave();
                break;

            default:
                break;
        }
    }

    @Override
    public String getTitle() {
        return BaseApplication.getContext().getString(R.string.demographics);
    }

    @Override
    public String getSubTitle() {
        return SessionState.getPatient().getPrintablePersonName();
    }

    @Override
    public String getFragmentSubject() {
        return "DemographicsPagerFragment";
    }

    @Override
    protected void refreshViews() {

    }

}
