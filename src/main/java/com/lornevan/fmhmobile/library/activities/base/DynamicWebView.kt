/*
 * A FrameLayout that inflates the terms-of-service layout into itself and shows either a remote
 * page or an HTML fragment in its web view, with a progress bar that tracks loading. The
 * constructor hides the accept and decline bar, sets a language cookie for the URL, then loads the
 * URL, the fragment, or both. TOSWebViewClient hides the progress bar when a page finishes and
 * hands every link the user follows to an outside app through ACTION_VIEW, so the web view itself
 * never navigates away.
 */
package com.lornevan.fmhmobile.library.activities.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewTermsOfServiceBinding
import com.lornevan.fmhmobile.library.utility.hide
import java.util.Locale

class DynamicWebView: FrameLayout {

    private val binding = ViewTermsOfServiceBinding.inflate(LayoutInflater.from(context), this)

    fun getTvIntro() = binding.tvIntro

    /**
     * This property initializer runs before the constructor body, so these settings are already in
     * place when the constructor starts any load.
     */
    val webSettings = binding.tosWebview.settings.apply {
        // scroll bar style is set on this view itself
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        javaScriptEnabled = true
        builtInZoomControls = true
        loadWithOverviewMode = true
        useWideViewPort = false
    }


    constructor(
            ctx: Context,
            url: String? = null,
            data: String? = null
    ) : super(ctx) {
        // The accept and decline bar belongs to TermsOfServiceActivity, whose click handlers it
        // names; the pages shown here have their host's buttons.
        findViewById<View>(R.id.tos_buttons).hide()

        val lang = Locale.getDefault().language
        // Only Spanish is passed through: a device language of "es" gives "es", while "fr" or "de"
        // gives "en".
        val lang_string = if (lang == "es") "es" else "en"

        // The language cookie is set only when a URL is given, so HTML passed as data goes out
        // without it.
        if (url != null) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.flush()
            cookieManager.setCookie(url, "lang=$lang_string")
            binding.tosWebview.loadUrl(url)
        }

        binding.tosWebview.webViewClient = TOSWebViewClient()
        if (data != null) {
            // The data string is wrapped in a minimal HTML body, so callers pass only body markup.
            binding.tosWebview.loadData("<HTML><body>$data</body></HTML>", "text/html", "UTF-8")
        }

        val progress = findViewById<ProgressBar>(R.id.tos_progressBar)
        binding.tosWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress




                // The bar is hidden once progress reaches 96 or more, without waiting for
                // onPageFinished; requesting layout on the parent lets the container re-measure
                // after the bar is gone.
                if (newProgress > 95) {
                    progress.hide()
                    parent?.requestLayout()
                }

            }
        }

    }



    /**
     * Webclient that hides the progress bar once the page has loaded and opens links externally.
     */
    private inner class TOSWebViewClient : WebViewClient() {
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {}
        override fun onPageFinished(view: WebView, url: String) {
            val progress = findViewById<ProgressBar>(R.id.tos_progressBar)
            progress.visibility = View.INVISIBLE
        }

        /**
         * Returning true stops the web view from loading the link; if no app can open it, the
         * exception is swallowed and the tap does nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            try {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, request?.url))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }
    }



}
