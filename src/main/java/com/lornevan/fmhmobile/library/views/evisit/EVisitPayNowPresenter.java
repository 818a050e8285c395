/*
 * Runs the payment step of an e-visit: it shows the provider, reason and charge, submits the
 * visit, and loads the external billing page in a WebView. The state field drives everything.
 * STATE_INIT becomes LOADING in goToPay, and the sticky submit reply loads the page. The page
 * title can set WAIT_FOR_USER, and the page's bridge call to isFieldPresent moves to CHECKING_PAY
 * and requests the billing status. The status reply ends in PAID, a retry offer, or a failure that
 * finishes the step. Back and up navigation also depend on the state: they leave the step, do
 * nothing, walk the WebView history, or return to the summary.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.support.ConsultBillingInfo;
import com.lornevan.fmhmobile.library.services.servicecalls.support.EVisitDataSubmitRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.support.GetEVisitBillingStatusRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitConfigRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitPayNowPresenter extends DynamicViewActivity.DynamicPresenter<EVisitPayNowView> {

    private final EVisitConfigRequest.EVisitConfig config;


    public EVisitPayNowPresenter(BaseActivity baseActivity, EVisitPresenter master, final EVisitConfigRequest.EVisitConfig config) {
        super(baseActivity);
        this.master = master;
        this.config = config;
    }

    @Override
    public EVisitPayNowView establishView(final Bundle model){

      EVisitPayNowView view = new EVisitPayNowView(activity);

        // On recreation, both the WebView history and the @State fields come back from the same
        // Bundle that saveToBundle wrote, so viewEstablished sees the saved state.
        if (model != null) {
          view.webView.restoreState(model);
          Icepick.restoreInstanceState(this, model);
        }

        // Exposes this presenter to page scripts as the object "Android"; only methods marked
        // @JavascriptInterface, here isFieldPresent, can be called from the page.
        view.webView.addJavascriptInterface(this, "Android");

        return view;
    }

    @State
    boolean payMode = false;

    @Override
    public void viewEstablished(EVisitPayNowView view){
        super.viewEstablished(view);

        baseView.tvProvider.setText(master.providerName);
        baseView.tvReason.setText(master.reason);
        baseView.tvTotal.setText("$" + ResourceHelpers.toMoneyFormat(master.charge));

      // The Back and pay buttons are offered only in STATE_INIT; in every other state both are
      // hidden while the web payment is under way.
      if (state == STATE_INIT) {
        master.enableSecondaryBtn(true, true, null, v -> {
          // Dropping the sticky submit reply keeps a later registration of this sticky subscriber
          // from being handed the old token.
          getSessionState().getPatientEventBus().removeStickyEvent(EVisitDataSubmitRequest.class);
          master.handlePresenterComplete(PresenterFinishState.BACK);
        });
        master.enableMainBtn(true, R.string.payBills, v -> goToPay());
      } else {
        master.enableSecondaryBtn(false, true, null, null);
        master.hideMainBtn();
      }

        master.setHeaderDescription(activity.getString(R.string.confirm_pay_info));

    }

    @Override
    public void finish(){
        //Not gonna do jack squat
    }

    @State
    String tokenData;

    public static final int STATE_INIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_WAIT_FOR_USER = 2;
    public static final int STATE_CHECKING_PAY = 3;
    public static final int STATE_PAID = 4;

    @State
    int state = STATE_INIT;

    @State
    String url;

    /**
     * Every successful reply stores the token, but the page is loaded only in STATE_LOADING. A
     * sticky replay arriving in any other state therefore leaves the WebView alone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EVisitDataSubmitRequest input) {
        if (input.isSuccessful()) {
            tokenData = input.getCache();
            if(state != STATE_LOADING)
                return;

            activity.showProgressBar(true);
            url = BaseApplication.getExternalBillingUrl(input.getCache());
            baseView.webView.setVisibility(View.VISIBLE);

            baseView.webView.loadUrl(this.url);
            baseView.webView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    if(state != EVisitPayNowPresenter.STATE_CHECKING_PAY)
                        activity.showProgressBar(false);
                }

            });
            baseView.webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if(newProgress < 100 && state != EVisitPayNowPresenter.STATE_CHECKING_PAY )
                        activity.showProgressBar(true);
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Each time a page title arrives, this script passes the paymentStatus element
                    // to the bridge. On pages without that element, null is passed, and
                    // isFieldPresent ignores it.
                    view.loadUrl("javascript:(function(){" +
                            "Android.isFieldPresent(" +
                            "document.getElementById(\"paymentStatus\")" +
                            ");" +
                            "})()");
                    // Unless the title contains both expected words, the state becomes
                    // STATE_WAIT_FOR_USER; a title containing only one of them still switches it.
                    if(!title.contains("FollowMyHealth") || !title.contains("Payment"))
                        state = STATE_WAIT_FOR_USER;
                }
            });


        } else {
            // On a failed submission, retrying resets the same request and resubmits it, while
            // declining finishes the activity.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, input, R.string.billing,
              retry -> {
                if (retry) {
                  input.resetToReady();
                  getSessionState().requestProcessor.acceptRequest(input);
                } else {
                  activity.finish();
                }
              });
        }

    }

    @JavascriptInterface
    public void isFieldPresent(String val){
        // Bridge methods are called on a WebView background thread, so all state and view changes
        // are posted to the view's UI thread.
        if(val == null) return;
        baseView.post(() -> {
            state = STATE_CHECKING_PAY;
            activity.showProgressBar(true);
            baseView.webView.setVisibility(View.GONE);
            // The status check uses the token stored from the submit reply, so it depends on that
            // reply having arrived first.
            getSessionState().requestProcessor.acceptRequest(GetEVisitBillingStatusRequest.create(tokenData, getSessionState().getPatientEventBus()));
            baseView.tvPayerror.setVisibility(View.GONE);
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GetEVisitBillingStatusRequest input) {
        // An OK button that finishes the step is armed before the outcome is known; the retry
        // branch replaces it with its own handler.
        activity.showProgressBar(false);

        master.enableMainBtn(true, R.string.ok, view -> {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_activity_back);
                    master.handlePresenterComplete(PresenterFinishState.FINISH);
        });

        if (input.isSuccessful()) {

            // The callback receives whether the bill is paid, whether a retry is allowed, and a
            // message; returning null satisfies the callback's return type.
            input.getCache().processStatus(((paid, canRetry, message) -> {

                if (paid) {
                    // After payment, the bridge is removed so page scripts can no longer move the
                    // state back to CHECKING_PAY.
                    baseView.webView.removeJavascriptInterface("Android");
                    baseView.webView.setVisibility(View.VISIBLE);

                    state = STATE_PAID;
                    activity.showBackButton(false);
                } else {
                    activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.x);

                    // PAID is set first and is overridden only when no retry is allowed. In the
                    // retry case the state stays PAID until retry is tapped, so the back button
                    // does nothing meanwhile.
                    state = STATE_PAID;
                    if (!canRetry) {
                        // When no retry is allowed, the state goes back to INIT, the master
                        // receives failure summary texts, and the step finishes.
                        state = STATE_INIT;
                        activity.showProgressBar(false);
                        master.summaryTextRes = R.string.err_consultationfailure;
                        master.summarySubTextRes = R.string.err_subtxt_consultationfailure;
                        baseView.webView.removeJavascriptInterface("Android");
                        master.handlePresenterComplete(PresenterFinishState.FINISH);
                    } else {

                        baseView.webView.setVisibility(View.VISIBLE);
                        baseView.tvPayerror.setVisibility(View.GONE);

                        master.enableMainBtn(true, R.string.retry_payment, vip -> {
                            // Retry blanks the page and clears both sticky replies so neither is
                            // replayed. It then sets WAIT_FOR_USER so that upButtonTapped takes
                            // its branch back to the INIT summary, where pay can be tapped again.
                            baseView.webView.loadData("<HTML><body></body></HTML>","text/html", "utf-8");

                            baseView.tvPayerror.setVisibility(View.GONE);

                            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_activity_back);

                            getSessionState().getPatientEventBus().removeStickyEvent(EVisitDataSubmitRequest.class);
                            getSessionState().getPatientEventBus().removeStickyEvent(GetEVisitBillingStatusRequest.class);
                            state = STATE_WAIT_FOR_USER;
                            upButtonTapped();
                        });
                    }
                }

                return null;
            }));
        }
    }

    private final EVisitPresenter master;

    private void goToPay(){

        master.enableSecondaryBtn(false, false, null, null);
      master.hideMainBtn();

      ConsultBillingInfo toSubmit = master.buildConsultObject();

        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_activity_back);

        // LOADING must be set before the submit goes out, because onEvent loads the billing page
        // only in that state.
        state = STATE_LOADING;

        master.showSteps(false);
        SessionState.requestProcessor.acceptRequest(EVisitDataSubmitRequest.create(toSubmit, true, getSessionState().getPatientEventBus()));
        activity.showProgressBar(true);

    }

    @Override
    public void onBackPressed() {
        // In INIT, back acts like the secondary Back button; in PAID it is swallowed; in the other
        // states it walks the WebView history.
        if(state == STATE_INIT){
            master.simulateSecondaryBtnClick();
            return;
        }

        if(state == STATE_PAID){
            return;
        }

        // Example with history [billing url, A, B] at index 2: the previous index is 1, and A is
        // neither the billing url nor entry 0, so goBack shows A. At index 1, the previous entry
        // is 0, so the billing url is reloaded and the history cleared. At index 0, nothing
        // happens.
        WebBackForwardList wbl = baseView.webView.copyBackForwardList();
        int currentIdx = wbl.getCurrentIndex();
        if(currentIdx <= 0) return;

        int prevIdx = currentIdx - 1;

        WebHistoryItem item = wbl.getItemAtIndex(prevIdx);

        // Going back never passes the start of the billing flow. If the previous entry is missing,
        // is entry 0, or matches the billing url, the start page is reloaded and the history is
        // cleared.
        if(item == null || prevIdx == 0 || item.getUrl().equals(url) || item.getOriginalUrl().equals(url)) {
            baseView.webView.loadUrl(url);
            baseView.webView.clearHistory();
            return;
        }
        baseView.webView.goBack();

    }

    @Override
    public void saveToBundle(Bundle savedInstanceState) {
        // The WebView's history and the @State fields share the Bundle that establishView later
        // reads back.
        baseView.webView.saveState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    public boolean upButtonTapped() {

        // In WAIT_FOR_USER or LOADING, the web page is abandoned and the INIT summary is shown
        // again. viewEstablished is re-run to re-arm the pay and Back buttons.
        if(state == STATE_WAIT_FOR_USER || state == STATE_LOADING) {

            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.x);
            baseView.webView.setVisibility(View.GONE);
            state = STATE_INIT;
            master.showSteps(true);
            viewEstablished(baseView);


            return true;
        }
        // In every other state, the parent decides how to handle the up button.
        return super.upButtonTapped();
    }
}
