/*
 * Wraps the payment step's WebView, retry button and receipt panel. Once setPresenter has been
 * called, it forwards page start and finish callbacks to a BillingPresenter, and it forwards load
 * errors to it. The presenter decides what is visible through showWebView, showBadReceipt and
 * showFailReceipt. The retry button's tag chooses between going back to payment and entering the
 * waiting room.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;

class BillingViewAdapter extends BaseViewAdapter {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.view_bad_receipt)
    View viewBadReceipt;
    private BillingPresenter presenter;

    public BillingViewAdapter(@NonNull View view) {

        super(view);

        // init must follow super, because the base constructor's binding is what fills webView.
        init();
    }

    private void init() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript is needed for the injected paymentStatus probe and the Android bridge the
        // presenter adds.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (presenter != null)
                    presenter.pageLoaded(url, view);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (presenter != null)
                    presenter.pageStarted(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors are forwarded so the presenter can show the WebView again.
                presenter.receivedWebError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * The non-empty tag switches the retry button's click from payFailGoBack to enterWaitingRoom.
     */
    public void canGoToWaitRoom() {
        btnRetry.setText(R.string.vv_goto_waitingroom);
        btnRetry.setVisibility(View.VISIBLE);
        btnRetry.setTag("Good");
    }

    public void loadUrl(String val) {
        webView.loadUrl(val);
    }

    @OnClick(R.id.btn_retry)
    public void onSubmitClicked(TextView view) {
        // A null or empty tag retries payment; the "Good" tag set by canGoToWaitRoom enters the
        // waiting room instead.
        if (Strings.isNullOrEmpty((String) view.getTag()))
            presenter.payFailGoBack();
        else
            presenter.enterWaitingRoom();
    }

    public void setPresenter(BillingPresenter billingPresenter) {
        presenter = billingPresenter;

    }

    /**
     * Shows the WebView with the retry button and keeps the receipt panel invisible, though it
     * still takes layout space.
     */
    public void showBadReceipt() {
        showWebView(true, true);
        viewBadReceipt.setVisibility(View.INVISIBLE);//removing this from the display
    }

    public void showFailReceipt() {
        // Clearing the WebViewClient stops further page callbacks to the presenter once the
        // failure is final; the button is hidden so no retry is offered.
        webView.setWebViewClient(null);
        showWebView(false, false);
        viewBadReceipt.setVisibility(View.VISIBLE);
        TextView textView = viewBadReceipt.findViewById(R.id.tv_receipt_bad);
        textView.setText(R.string.err_consultationfailure);

        btnRetry.setVisibility(View.GONE);

    }

    /**
     * showButton only matters when val is true; hiding the WebView always hides the button too.
     */
    public void showWebView(boolean val, boolean showButton) {
        if (val) {
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus(View.FOCUS_DOWN);
            if (showButton)
                btnRetry.setVisibility(View.VISIBLE);
            else
                btnRetry.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
        }
    }
}
