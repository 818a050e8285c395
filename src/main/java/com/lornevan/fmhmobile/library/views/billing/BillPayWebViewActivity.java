/*
 * Shows the external bill payment page in a WebView and reports a completed payment to the calling
 * activity. startActivity opens it with RC_BILLING, and BillingActivity reads the result. Each
 * time a page title arrives, injected JavaScript checks the page for a "paymentStatus" element and
 * calls isFieldPresent through the "Android" bridge. That call sets RESULT_PAYMENT_COMPLETED only
 * when the page's host and scheme match the starting URL. The WebView history is kept in the saved
 * state, so recreation restores the pages instead of reloading the start URL.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.greenrobot.eventbus.EventBus;

/**
 * This activity opens the webview for when the user clicks the pay button in the Bills Activity
 */
public class BillPayWebViewActivity extends BaseActivity {

	private static final String BILL_PAY_URL = "bpwva_billpayUrl";
	private static final String SAVED_WEBHISTORY = "web_history";
	private WebView mWebView;
	private String payUrl;
	/**
	 * This is written by the WebViewClient callbacks and read by isFieldPresent, which the WebView
	 * invokes on its own thread, so the field is volatile.
	 */
	private volatile String currentPageUrl;

	/**
	 * A result is requested so that BillingActivity learns about the payment when this activity
	 * closes.
	 */
	public static final void startActivity(Activity activity, String billPayUrl) {
		Intent intent = new Intent(activity, BillPayWebViewActivity.class);
		intent.putExtra(BILL_PAY_URL, billPayUrl);
		activity.startActivityForResult(intent, RequestCodes.RC_BILLING);
	}

	@Override
	public String getActivityNameForAnalytics() {
		return BillPayWebViewActivity.class.getSimpleName();
	}

	@JavascriptInterface
    public void isFieldPresent(String msg) {
		// A null msg means the lookup found no element.
		if (msg != null && isPayPageOrigin(currentPageUrl)) {
			// The payment status field is only present on the receipt page, so the payment succeeded
			
			AnalyticsHandler.instance().trackEvent("Billpay", "payment page", "payment success", 0l);
			setResult(ResultCodes.RESULT_PAYMENT_COMPLETED);
			getSupportActionBar().setTitle(R.string.billing_receipt);
		}
    }

	/**
	 * Returns true only when both URLs are present and share host and scheme, compared without
	 * regard to case. A page with the same host loaded over http, while payUrl uses https, returns
	 * false.
	 */
	private boolean isPayPageOrigin(String url) {
		if (url == null || payUrl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri pay = Uri.parse(payUrl);
		return pay.getHost() != null && pay.getHost().equalsIgnoreCase(page.getHost())
				&& pay.getScheme() != null && pay.getScheme().equalsIgnoreCase(page.getScheme());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onFMHCreate(Bundle savedInstanceState) {
		setContentView(R.layout.view_webview);
		AnalyticsHandler.instance().trackEvent("Billpay", "payment page", "view", 0l);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		mWebView = (WebView) findViewById(R.id.webView);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		payUrl = getIntent().getStringExtra(BILL_PAY_URL);
		WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		// The "Android" name here is the object that the injected script in onReceivedTitle calls.
		mWebView.addJavascriptInterface(this, "Android");
		// The view stays disabled until onProgressChanged reports 100, so the user cannot interact
		// with a half-loaded page.
		mWebView.setEnabled(false);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The URL is recorded when a page starts and again when it finishes, so the origin
				// check in isFieldPresent looks at the page now showing.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				currentPageUrl = url;
				if (progressBar == null) {
					return;
				}
				progressBar.setVisibility(View.GONE);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() { 
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				if (progress >= 100) {
					progressBar.setVisibility(View.INVISIBLE);
					mWebView.setEnabled(true);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// This runs for every title received, so each page the user reaches is checked
				// again.
				view.loadUrl("javascript:(function(){" +
				"Android.isFieldPresent(document.getElementById(\"paymentStatus\"));" +
			"})()");
			}
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// After recreation, the saved history and current page are restored instead of starting
		// again at payUrl.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_WEBHISTORY)) {
			mWebView.restoreState(savedInstanceState.getBundle(SAVED_WEBHISTORY));
		} else {
			mWebView.loadUrl(payUrl);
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
	public void onPause() 
	{
		if (SessionState.getInstance() != null && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onPause();
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle webViewState = new Bundle();
		mWebView.saveState(webViewState);
		outState.putBundle(SAVED_WEBHISTORY, webViewState);
	}

}
