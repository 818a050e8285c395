/*
 * Shows a block of HTML inside a WebView as one screen of the export flow. create stores a title
 * and an HTML string in the fragment arguments. getTitle reads the title back from those
 * arguments, and onFMHCreateView loads the HTML once the views are bound. The layout's own toolbar
 * is hidden, and a progress bar follows page loading until the page finishes.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.export;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;

public class ExportDocumentViewFragment extends ExportDocumentActivity.ExportFragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_HTML = "arg_html";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Both values must be set here, because getTitle and onFMHCreateView read them from the
     * arguments with no fallback.
     */
    public static final ExportDocumentViewFragment create(String title, String html) {
        ExportDocumentViewFragment fragment = new ExportDocumentViewFragment();
        Bundle args = new Bundle(2);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_HTML, html);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public String getFragmentSubject() {
        return "ExportDocumentViewFragment";
    }

    @Override
    protected String getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    protected String getSubTitle() {
        return null;
    }

    @Override
    protected void refreshViews() {
        // Do nothing
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_webview, container, false);
        ButterKnife.bind(this, view);

        // The layout's toolbar is hidden, so this screen shows no title bar of its own.
        toolbar.setVisibility(View.GONE);

        // Initialize the WebView to display the HTML
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Overview mode and wide viewport are both off, so the page is laid out at the WebView's
        // own width rather than zoomed out to fit; the zoom settings above let the user enlarge
        // it.
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);

        webView.setWebChromeClient(new WebChromeClient() {

            // WebView reports progress from 0 to 100, and that value goes straight to the progress
            // bar.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Publish the progress to the progress bar:
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // Hide the progress bar:
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
            }
        });

        // Load the page HTML:
        webView.loadData(Uri.encode(getArguments().getString(ARG_HTML)), "text/html", "UTF-8");

        return view;

    }
}
