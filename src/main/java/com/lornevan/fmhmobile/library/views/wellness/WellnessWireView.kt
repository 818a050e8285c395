package com.lornevan.fmhmobile.library.views.wellness

import android.content.Context
import android.webkit.WebView
import android.widget.ProgressBar
import butterknife.BindView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

/**
 * Shows the wellness wire site in a web view, with a progress bar for page loads.
 */
class WellnessWireView(context: Context) : ConstraintLayoutView(context, R.layout.view_wellness_wire) {

    @BindView(R.id.webView) lateinit var webView: WebView
    @BindView(R.id.webview_progress) lateinit var webviewProgress: ProgressBar

    val isInitialized: Boolean get() = this::webView.isInitialized

    val isProgressInitialized: Boolean get() = this::webviewProgress.isInitialized
}
