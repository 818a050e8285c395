/*
 * Hosts the billing screens for one group and swaps two fragments in a single frame.
 * BillingViewFragment is shown first. createPaymentFragment replaces it with a BillPayFragment for
 * the chosen invoices, and back or up swaps the list fragment back in with the same selection.
 * When the web payment screen returns RESULT_PAYMENT_COMPLETED, billing data is fetched again and
 * the activity finishes. The selected invoice ids are kept in the saved state so they survive
 * recreation.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.billing.BillingGroup;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the Billing History Data
 */
public class BillingActivity extends BaseActivity {

    private static final String TAG_PAY_FRAGMENT = "tag_pay_fragment";
    private static final String TAG_VIEW_FRAGMENT = "tag_view_fragment";
    private static final String BUNDLE_INVOICE_KEYS = "bundle_invoice_keys";

    private BillingViewFragment mViewFragment;
    private BillPayFragment mPayFragment;
    private FrameLayout mFrame;
    /**
     * Updated whenever the pay fragment is created and restored from the saved state, so going
     * back can reselect the same invoices.
     */
    private ArrayList<Integer> selectedInvoices = new ArrayList<>();
    private Integer mGroupId;

    /**
     * This must run after onFMHCreate, which sets mFrame and mGroupId.
     */
    public void createPaymentFragment(ArrayList<Integer> invoice) {
        selectedInvoices = invoice;
        mPayFragment = BillPayFragment.create(invoice, mGroupId);
        getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), mPayFragment, TAG_PAY_FRAGMENT).commit();
        getSupportActionBar().setTitle(R.string.billing_pay_bills);
    }

	@Override
	public String getActivityNameForAnalytics() {
		return "BillingActivity";
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes do nothing here. Only a completed payment triggers a fresh billing
        // fetch, and then this screen closes.
        if (requestCode == RequestCodes.RC_BILLING) {
            if (resultCode == ResultCodes.RESULT_PAYMENT_COMPLETED) {
                SessionState.requestProcessor.acceptRequest(BillingFetchRequest.class, SessionState.getEventBus());
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the list fragment is attached, back works as usual. Otherwise the pay fragment is
        // showing and is swapped out.
        if (mViewFragment.isAdded()) {
            super.onBackPressed();
        } else {
            ((BillPayFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAY_FRAGMENT)).dismissKeyboard();
            mViewFragment.setSelectedInvoices(selectedInvoices);
            getSupportFragmentManager().beginTransaction().replace(mFrame.getId(), mViewFragment, TAG_VIEW_FRAGMENT).commit();
            getSupportActionBar().setTitle(R.string.billing_patient_due);
        }
    }

    @Override
    public void onFMHCreate(Bundle savedInstanceState) {
        int position;
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            // getInt returns 0 when "morgId" is not in the extras.
            mGroupId = getIntent().getExtras().getInt("morgId");
            setContentView(R.layout.activity_billing);
            mFrame = (FrameLayout) findViewById(R.id.fragment_container);

            // After recreation the fragment manager already holds the list fragment, so it is
            // reused instead of creating a second one.
            if (getSupportFragmentManager().findFragmentByTag(TAG_VIEW_FRAGMENT) == null) {
                mViewFragment = BillingViewFragment.create(position, mGroupId);
            } else {
                mViewFragment = (BillingViewFragment) getSupportFragmentManager().findFragmentByTag(TAG_VIEW_FRAGMENT);
            }

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar supportActionBar = getSupportActionBar();
            // The fragment is only added on first creation; after that the fragment manager
            // restores whichever fragment was showing.
            if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(mFrame.getId(), mViewFragment, TAG_VIEW_FRAGMENT).commit();
            supportActionBar.setTitle(R.string.billing_patient_due);
        } else {
            selectedInvoices = savedInstanceState.getIntegerArrayList(BUNDLE_INVOICE_KEYS);

            // If the list fragment is not found by its tag, it had been replaced by the pay
            // fragment, so the pay title is used.
            if (getSupportFragmentManager().findFragmentByTag(TAG_VIEW_FRAGMENT) != null) {
                supportActionBar.setTitle(R.string.billing_patient_due);
            } else {
                supportActionBar.setTitle(R.string.billing_pay_bills);
                }
            }
            try {
                // The subtitle is only set when the group exists and has a description. A database
                // error just leaves the subtitle out.
                BillingGroup org = DatabaseUtil.getObject(BillingGroup.class, mGroupId);
                if (org != null && !TextUtils.isEmpty(org.getDescription())){
                    supportActionBar.setSubtitle(org.getDescription());
                }
            } catch (SQLException ignored) {
            }

            supportActionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            // Without a launching intent there is no group to show.
            finish();
        }
    }

    @Override
    public void onFMHResume() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onFMHResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
	public void onPause() {
		if (SessionState.getInstance() != null && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        // The selection is saved so onFMHCreate can restore it and onBackPressed can pass it back
        // to the list fragment.
        outState.putIntegerArrayList(BUNDLE_INVOICE_KEYS, selectedInvoices);
		super.onSaveInstanceState(outState);
	}



}
