/*
 * Displays either a URL or an HTML string taken from the fragment arguments. startWithBody packs
 * those arguments and names the fragment class for a GenericActivity host. onFMHCreateView
 * inflates and configures the WebView, then either restores saved state or calls refreshViews to
 * load from the arguments. Subclasses can override enableJavascript, openInSeparateBrowser and
 * setupTitle, which read the same arguments by default. The title is applied on every resume, and
 * the WebView's history goes into the saved instance state.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

/**
 * Shows a web page, or an HTML text, in a fragment hosted by a GenericActivity. Subclasses decide
 * the title, whether scripts run and which links leave for the browser.
 */
public class BaseFragmentWebView extends MainFragment {

    /**
     * Keys of the fragment arguments. startWithBody never sets ARG_URL, so a caller showing a URL
     * builds its own bundle.
     */
    public static final String ARG_URL = "arg_url";
    public static final String ARG_BODY = "arg_body";
    public static final String ARG_TITLE = "arg_title;";
    public static final String ARG_JAVASCRIPT = "arg_javascript";
    public static final String ARG_SEPARATE_BROWSER = "arg_separate_browser";

    /**
     * Hosts a BaseFragmentWebView.
     */
    public static class BaseWebViewActivity extends GenericActivity {

        /**
         * Shows the HTML text in a new screen through the given BaseFragmentWebView class.
         */
        public static void startWithBody(Context context, String htmlBody, String title, boolean enableJavascript,
                                         boolean openInSeparateBrowser, Class<? extends BaseFragmentWebView> fragmentClass) {
            Bundle args = new Bundle();
            args.putString(ARG_BODY, htmlBody);
            args.putString(ARG_TITLE, title);
            args.putBoolean(ARG_JAVASCRIPT, enableJavascript);
            args.putBoolean(ARG_SEPARATE_BROWSER, openInSeparateBrowser);

            Intent intent = new Intent(context, BaseWebViewActivity.class);
            // The host gets the fragment by class name and its arguments as a bundle, under keys
            // it inherits from GenericActivity.
            intent.putExtra(PARAM_FRAGMENT_CLASS, fragmentClass.getName());
            intent.putExtra(PARAM_FRAGMENT_ARG, args);
            context.startActivity(intent);
        }
    }

    protected WebView mWebview;
    protected ProgressBar progressBar;
    protected View toolbar;
    protected TextView tvExtraTxt;

    @Override
    protected View onFMHCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_webview, container, false);
        mWebview = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        toolbar = view.findViewById(R.id.toolbar);
        tvExtraTxt = view.findViewById(R.id.tv_extraText);

        // The host activity's action bar carries the title.
        toolbar.setVisibility(View.GONE);
        // Hides the extra text line until a subclass supplies one.
        setExtraTxt(null);

        // Applied before any load, so the first page already runs with or without scripts.
        mWebview.getSettings().setJavaScriptEnabled(enableJavascript());
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress reported runs from 0 to 100.
                progressBar.setProgress(newProgress);
            }
        });
        // Set before refreshViews, so links in the first page already go through the client.
        setWebClient(mWebview);

        if (savedInstanceState != null) {
            // restoreState brings back the page and its history after a configuration change;
            // refreshViews is skipped, so the page is not reloaded from the arguments.
            mWebview.restoreState(savedInstanceState);
        } else {
            refreshViews();
        }
        return view;
    }

    /**
     * Sends links for which openInSeparateBrowser is true to the browser.
     */
    protected void setWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base check ignores the url: with the flag set every tapped link leaves the
                // app, and without it every link stays in the WebView.
                if (openInSeparateBrowser(url)) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // False lets the WebView load the link itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden on every finished page; only refreshViews shows it again.
                showProgressBar(false);
                super.onPageFinished(view, url);
            }
        });
    }

    protected boolean enableJavascript() {
        // Missing arguments mean false.
        return getArguments() != null && getArguments().getBoolean(ARG_JAVASCRIPT);
    }

    protected boolean openInSeparateBrowser(String url) {
        return getArguments() != null && getArguments().getBoolean(ARG_SEPARATE_BROWSER);
    }

    protected void setupTitle(GenericActivity activity) {
        // A missing title leaves the activity's current one.
        String title = getArguments() == null ? null : getArguments().getString(ARG_TITLE);
        if (title != null) {
            activity.setActionBarTitle(title);
        }
    }

    protected void setExtraTxt(String text) {
        tvExtraTxt.setText(text);
        // Both null and "" hide the view, so it never takes space when empty.
        tvExtraTxt.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void showProgressBar(boolean show) {
        // Null until onFMHCreateView has run.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        if (getActivity() instanceof GenericActivity) {
            setupTitle((GenericActivity) getActivity());
        }
    }

    /**
     * A web page needs no session; it also serves screens reached before logging in.
     */
    @Override
    protected boolean isForceLogoutNeeded() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null when the view was never created, in which case there is nothing to save.
        if (mWebview != null) {
            mWebview.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFragmentSubject() {
        // The runtime subclass name, so each subclass reports its own subject without overriding
        // this.
        return getClass().getSimpleName();
    }

    /**
     * Loads the page or the HTML text given in the arguments.
     */
    @Override
    protected void refreshViews() {
        Bundle args = getArguments();
        // With no arguments nothing loads and the progress bar keeps its state.
        if (args == null) return;
        showProgressBar(true);
        // The body wins when both a body and a URL are given.
        if (args.getString(ARG_BODY) != null) {
            // With a null base URL, relative links in the body have nothing to resolve against.
            mWebview.loadDataWithBaseURL(null, args.getString(ARG_BODY), "text/html", "UTF-8", null);
        } else if (args.getString(ARG_URL) != null) {
            mWebview.loadUrl(args.getString(ARG_URL));
        }
    }
}
