/*
 * Runs the payment step of a video visit inside a WebView. Construction registers on the patient
 * bus and either requests a billing token or restores a saved page. The token result loads the
 * redirect page, and each page load injects script that calls isFieldPresent back. Finding the
 * status element triggers a billing status request whose answer marks the visit paid, offers a
 * retry, or shows a final failure. A payment push can also decide the outcome after a delay. The
 * int field state moves through the STATE_ constants, is saved with the token by Icepick, and
 * decides how restores and back presses behave.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.push.VideoVisitPaymentPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CreateVideoVisitBillingRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.EnterVideoVisitWaitingRoomRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.VideoVisitBillingStatusRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillingPresenter extends BaseVideoVisitPresenter {
    private static final String TAG = "BillingPresenter";
    /**
     * Milliseconds; the push handler multiplies it by 30, giving a 60000 ms (one minute) delay.
     */
    private static final long STATUS_CHANGE_TIMEOUT = 2000;
    public static final int STATE_PROCESSING_PAYMENT = 3;
    public static final int STATE_ERROR_PAGE = 4;

    /**
     * Saved and restored with state, so the redirect URL can be rebuilt after recreation.
     */
    @State
    String billingToken;

    VideoVisitConsultRequest vcr;

    public static final int STATE_LOADING = 1;
    public static final int STATE_WAITING_FOR_USER = 2;
    public static final int STATE_ERROR_RETRY = 5;
    public static final int STATE_PAID = 7;
    /**
     * The push handler compares state numerically (state < STATE_PROCESSING_PAYMENT), so the
     * constants' order matters: only LOADING (1) and WAITING_FOR_USER (2) let a push decide the
     * outcome.
     */
    @State
    int state = STATE_LOADING;
    public static final int STATE_ERROR_NORETRY = 6;
    BillingViewAdapter view;

    public BillingPresenter(View view, FMHVideoVisitRest.BaseVideoVisitResponse data, VideoVisitStepProcessor processor, Bundle bundle) {
        super(view.getContext(), processor);
        this.view = new BillingViewAdapter(view);
        vcr = (VideoVisitConsultRequest) data;
        EventBus eventBus = getSessionState().getPatientEventBus();
        eventBus.register(this);

        if (bundle != null) {
            Icepick.restoreInstanceState(this, bundle);
        }
        // A fresh start, or a restore from the retry state, begins again: the JavaScript bridge is
        // added under the name "Android" that the injected script calls, and a new billing token
        // is requested.
        if (bundle == null || state == STATE_ERROR_RETRY) {
            this.view.webView.addJavascriptInterface(this, "Android");
            state = STATE_LOADING;
            videoVisitStepProcessor.showProgressBar(true);
            getSessionState().requestProcessor.acceptRequest(CreateVideoVisitBillingRequest.createBillingKeyFetch(vcr, eventBus));
        } else {
            // Other restored states reload the WebView's saved history or redraw the matching
            // receipt view; STATE_PAID and STATE_ERROR_RETRY have no case here.
            switch (state) {
                case STATE_WAITING_FOR_USER:
                case STATE_PROCESSING_PAYMENT:
                case STATE_LOADING:
                    this.view.webView.restoreState(bundle);
                    break;
                case STATE_ERROR_PAGE:
                    this.view.showBadReceipt();
                    break;
                case STATE_ERROR_NORETRY:
                    this.view.showFailReceipt();
                    break;
            }
        }
        videoVisitStepProcessor.showBackButton(this.view.webView.canGoBack());
        this.view.webView.requestFocus(View.FOCUS_DOWN);

        // The adapter forwards page start and finish events only once a presenter is set, so
        // events before this line are not seen.
        this.view.setPresenter(this);
    }

    @NonNull
    private String generateUrl() {
        // Builds the redirect page URL on the application host with the current billing token as
        // the token query parameter; pageLoaded and onBackPressed compare history entries against
        // it.
        return "https://" + BaseApplication.getHost() + "/Areas/PatientAccess/RedirectToPaymentVendor.html?token=" + billingToken;
    }

    /**
     * Hides the WebView and its button and starts waiting-room entry; state becomes PAID only
     * after the request has been sent.
     */
    private void paymentSuccess() {
        videoVisitStepProcessor.showBackButton(false);
        view.showWebView(false, false);
        enterWaitingRoom();
        state = STATE_PAID;
    }

    /**
     * Any throwable from the spinner or analytics call is reported and swallowed, so the presenter
     * still posts itself sticky and sends the waiting-room request.
     */
    public void enterWaitingRoom(){
        try {

            videoVisitStepProcessor.showProgressBar(true);
            AnalyticsHandler.instance().trackEvent("VideoVisit", "VideoVisitPayment", "redacted", 0L);
        } catch (Throwable ignored) {
            AnalyticsHandler.instance().trackException(ignored, false);

        }

        getSessionState().getPatientEventBus().postSticky(this);
        sendEnterWaitingRoomRequest(vcr);
    }

    /**
     * Unregisters from the bus before moving on, so no further billing events reach this
     * presenter, then hands the request's cached result to the next step.
     */
    @Override
    protected void enterWaitingRoomSuccessful(EnterVideoVisitWaitingRoomRequest event) {
        getSessionState().getPatientEventBus().removeStickyEvent(EnterVideoVisitWaitingRoomRequest.class);
        getSessionState().unregister(this);

        videoVisitStepProcessor.nextStep(event.getCache());
    }

    @Override
    public void finish() {
        finishWithError(false);
    }

    /**
     * Both finish paths drop the sticky billing status result and unregister from the session.
     */
    @Override
    protected void finishWithError(boolean withError) {
        getSessionState().getPatientEventBus().removeStickyEvent(VideoVisitBillingStatusRequest.class);
        getSessionState().unregister(this);
    }

    /**
     * Called from the page's script on a WebView background thread, hence the post to hide the
     * WebView on the UI thread. A null argument, which getElementById gives when no paymentStatus
     * element exists, is ignored.
     */
    @JavascriptInterface
    public void isFieldPresent(String incoming) {
        if (incoming != null) {
            view.webView.post(() -> view.webView.setVisibility(View.INVISIBLE));
            getSessionState().requestProcessor.acceptRequest(VideoVisitBillingStatusRequest.create(vcr, billingToken, getSessionState().getPatientEventBus()));
        }
    }

    /**
     * Back handling depends on state: a final failure leaves the step, a retryable failure returns
     * to the payment form, a paid visit retries the waiting room, and otherwise the WebView
     * history is walked.
     */
    @Override
    public void onBackPressed() {


        if (state == STATE_ERROR_NORETRY) {
            videoVisitStepProcessor.doBackPressed();
            return;
        }
        if (state == STATE_ERROR_PAGE) {
            payFailGoBack();
            return;
        }
        if (state == STATE_PAID) {
            enterWaitingRoom();
            return;

        }
        // Example: with history [redirect, form, confirm] and current index 2, the item at index 1
        // is checked. If that index is 0, the item is null, or the item is the redirect page, the
        // redirect page is reloaded and history cleared instead of going back. At index 0 nothing
        // happens.
        WebBackForwardList list = view.webView.copyBackForwardList();
        int i = list.getCurrentIndex();
        String intended = generateUrl();
        if (i <= 0)
            return;
        i--;
        WebHistoryItem item = list.getItemAtIndex(i);
        if (item == null || i == 0 || item.getUrl().equals(intended) || item.getOriginalUrl().equals(intended)) {
            view.webView.loadUrl(intended);
            view.webView.clearHistory();
        } else
            view.webView.goBack();
    }

    /**
     * On success the cached value becomes the token and the redirect page is loaded; on failure
     * the sticky event stays and the spinner remains until the retry prompt resolves.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateVideoVisitBillingRequest event) {
        if (event.isSuccessful()) {
            getSessionState().getPatientEventBus().removeStickyEvent(event);
            videoVisitStepProcessor.showProgressBar(false);
            billingToken = event.getCache();
            view.loadUrl(generateUrl());

        } else {
            handleGenericParameterizedError(context, event);
        }
    }

    /**
     * The status callback gives paid and can-retry flags. Paid starts waiting-room entry, a
     * retryable failure shows the retry view, and anything else shows the fail receipt and sets
     * ERROR_NORETRY.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceiveBillingStatus(VideoVisitBillingStatusRequest event) {
        getSessionState().getPatientEventBus().removeStickyEvent(event);

        if (event.isSuccessful()) {
            event.getCache().processStatus((isPaid, canRetry, text) -> {
                if (isPaid) {
                    paymentSuccess();
                } else {
                    if (canRetry) {
                        paymentFailedRetry();
                    } else {
                        view.showFailReceipt();
                        state = STATE_ERROR_NORETRY;
                    }

                }

                return null;
            });
            videoVisitStepProcessor.showProgressBar(false);

        } else {
            handleGenericParameterizedError(context, event);
        }
    }

    /**
     * The push is removed from the sticky events at once but acted on only after one minute, and
     * only if state is still LOADING or WAITING_FOR_USER then, so a status answer that arrived
     * first wins. Posting on btnRetry runs the delay on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceivePaymentPush(VideoVisitPaymentPush incoming) {
        if (incoming != null) {
            getSessionState().getPatientEventBus().removeStickyEvent(VideoVisitPaymentPush.class);
            view.btnRetry.postDelayed(() -> {
                if (state < STATE_PROCESSING_PAYMENT) {
                    if (!incoming.hasErrors)
                        paymentSuccess();
                    else
                        paymentFailedRetry();
                }
            }, STATUS_CHANGE_TIMEOUT * 30);
        }

    }

    /**
     * Here view is the WebView parameter, while this.view is the adapter. Landing on the redirect
     * page hides back and clears history so that page becomes the first entry. Then the
     * paymentStatus probe is injected, state moves to WAITING_FOR_USER, and the WebView is shown
     * without the retry button.
     */
    public void pageLoaded(String url, WebView view) {
        WebBackForwardList list = view.copyBackForwardList();
        int i = list.getCurrentIndex();
        String intended = generateUrl();
        String originalUrl = list.getItemAtIndex(i).getOriginalUrl();

        if (originalUrl.equals(intended)) {
            videoVisitStepProcessor.showBackButton(false);
            view.clearHistory();
        } else
            videoVisitStepProcessor.showBackButton(this.view.webView.canGoBack());
        view.loadUrl("javascript:(function(){Android.isFieldPresent(document.getElementById(\"paymentStatus\"));})()");
        state = STATE_WAITING_FOR_USER;
        this.view.showWebView(true, false);
        videoVisitStepProcessor.showProgressBar(false);

    }

    /**
     * Any page start after the first load counts as payment processing: the WebView is hidden and
     * the spinner shown until pageLoaded reveals the next page.
     */
    public void pageStarted(String val) {
        videoVisitStepProcessor.showProgressBar(true);
        if (state != STATE_LOADING) {
            state = STATE_PROCESSING_PAYMENT;
            view.showWebView(false, false);
        }
    }

    /**
     * ERROR_RETRY makes a recreated presenter start over with a new token; the stale status result
     * is dropped and the step processor goes back a page.
     */
    public void payFailGoBack() {
        state = STATE_ERROR_RETRY;
        view.showWebView(true, true);
        getSessionState().getPatientEventBus().removeStickyEvent(VideoVisitBillingStatusRequest.class);
        videoVisitStepProcessor.goToPreviousPage();
    }

    /**
     * Shows the bad receipt view and hides back and the spinner; back presses in this state call
     * payFailGoBack.
     */
    public void paymentFailedRetry() {
        videoVisitStepProcessor.showBackButton(false);
        state = STATE_ERROR_PAGE;
        view.showBadReceipt();
        videoVisitStepProcessor.showProgressBar(false);
    }

    /**
     * Any load error only makes the WebView visible again without the retry button.
     */
    public void receivedWebError(WebView view, int errorCode, String description, String failingUrl) {
        this.view.showWebView(true, false);
    }

    /**
     * Unregisters before saving so no events arrive meanwhile; WebView history is saved only while
     * the WebView is visible.
     */
    @Override
    public void saveToBundle(Bundle bundle) {
        getSessionState().unregister(this);
        if (view.webView.getVisibility() == View.VISIBLE) {
            view.webView.saveState(bundle);
        }

        Icepick.saveInstanceState(this, bundle);
    }


}
