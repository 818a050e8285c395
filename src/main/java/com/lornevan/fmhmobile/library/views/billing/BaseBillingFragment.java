/*
 * Base for billing screens inside a pager: it starts a BillingFetchRequest, listens for its sticky
 * result, and asks subclasses to rebuild their views through setupViews. Event registration runs
 * from onFMHResume to onPause, so a finished request is redelivered on each resume. Failures go to
 * the SQL handler when they are SQLExceptions. Otherwise a retry prompt appears, but only when
 * this fragment's mPosition matches the parent pager's current page, so hidden tabs stay quiet.
 */
package com.lornevan.fmhmobile.library.views.billing;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.views.billing.populator.BillingPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBillingFragment extends MainFragment {

    protected static final String BUNDLE_EXPANDED_INVOICES = "bundle_expanded_invoices";

    protected SwipeRefreshLayout swipeLayout;
    /**
     * Formats amounts as US dollars regardless of device locale.
     */
    protected NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);

    /**
     * This fragment's page index in the parent pager, compared against the pager's current
     * position before showing error prompts.
     */
    protected int mPosition;

    /**
     * A forced refresh or a never-used request submits a new fetch. A request still in flight only
     * shows the spinner, so it is not submitted twice. Otherwise nothing happens and the existing
     * result is kept.
     */
    protected void fetchBills(boolean forceRefresh){
        if(forceRefresh || SessionState.isUnusedRequest(BillingFetchRequest.class)){
            swipeLayout.setRefreshing(true);
            SessionState.requestProcessor.acceptRequest(BillingFetchRequest.class, SessionState.getEventBus());
        } else if(SessionState.isOutstandingRequest(BillingFetchRequest.class)){
            swipeLayout.setRefreshing(true);
        }
    }

    protected abstract void setupViews();

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        SessionState.register(this);
    }

    @Override
    public void onPause() {
        // Stops the spinner before unregistering, because no further result will arrive to turn it
        // off while paused.
        swipeLayout.setRefreshing(false);
        SessionState.unregister(this);
        super.onPause();
    }

    /**
     * Reports a populator failure the same way as a fetch failure. On retry, the callback resets
     * the populator to ready and resubmits it whatever boolean it receives.
     */
    protected void handlePopulatorFailure(final BillingPopulator populator){
        Throwable failure = populator.getFailure();

        if (failure instanceof SQLException) {
            SQLExceptionHandler.handleSQLException(failure, getActivity());
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), populator, R.string.bills, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    populator.resetToReady();
                    SessionState.requestProcessor.acceptRequest(populator);
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingFetchRequest billingFetchRequest){
        if(billingFetchRequest.isSuccessful()){
            //Call into child implementation to refresh views.
            setupViews();
        }else{
            // The sticky result can arrive after the fragment is detached, and the handlers below
            // need an activity.
            if (getActivity() == null) {
                return;
            }

            swipeLayout.setRefreshing(false);
            Throwable failure = billingFetchRequest.getFailure();
            if (failure instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(failure, getActivity());
            } else {
                // The parent fragment must be a GenericPagerFragment for this cast to succeed.
                int currentPosition = ((GenericPagerFragment) getParentFragment()).getCurrentPosition();
                if(currentPosition == mPosition) {
                    RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), billingFetchRequest, R.string.bills, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean retry) {
                            // Only an affirmative retry starts a new forced fetch through
                            // refreshViews.
                            if(retry){
                                refreshViews();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void refreshViews(){
        fetchBills(true);
    }
}
