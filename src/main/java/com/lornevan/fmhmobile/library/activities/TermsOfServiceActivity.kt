package com.lornevan.fmhmobile.library.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity for displaying the Terms of Service for an FMH mobile account.
 */
class TermsOfServiceActivity : BaseActivity() {


    /**
     * Returns the key used to identify this screen's usage statistics
     */
    override fun getActivityNameForAnalytics(): String = "TermsOfService"




    /**
     * Video visit status; not used on this screen.
     */
    private var vvStatus: SingleCheckVideoVisitStatus? = null

    /**
     * Called when the user accepts the Terms of Service
     */
    fun onAcceptButtonClicked(view: View?) {
        // The acceptance flag lives in its own "Terms of Service" preferences file under key
        // "tos"; readers of the flag must use the same file name and key.
        val prefs = applicationContext.getSharedPreferences("Terms of Service", MODE_PRIVATE)
        // apply() writes asynchronously, so MainActivity may start before the flag reaches disk.
        prefs.edit().putBoolean("tos", true).apply()
        // This activity is not finished here, so it stays on the back stack beneath MainActivity.
        startActivity(Intent(this@TermsOfServiceActivity, MainActivity::class.java))
    }

    /**
     * No options menu is shown on this screen
     */
    override fun onCreateOptionsMenu(menu: Menu) = false

    /**
     * Called when the user declines the Terms of Service
     */
    fun onDeclineButtonClicked(view: View?) {
        // Declining records nothing, so the terms will be shown again next time.
        onBackPressed()
    }


    /**
     * Subscription to the EventBus [AllActiveVideoVisitStatus]. Video visit status updates
     * are ignored on this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(request: AllActiveVideoVisitStatus) {
    }

    /**
     * Main creation event for the View
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onFMHCreate(savedInstanceState: Bundle?) {
        //set up the xml view and initialize the toolbar
        setContentView(R.layout.view_terms_of_service)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // Throws if the layout's toolbar did not become the support action bar.
        actionBar!!.setTitle(R.string.termsOfServiceHeaderLabel)
        //set up a webview object in the xml document for displaying the tos
        val view = findViewById<WebView>(R.id.tos_webview)
        view.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        val webSettings = view.settings
        // JavaScript is enabled because the server-rendered terms page may rely on it.
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        val baseurl = BaseApplication.getSchema() + "://" + BaseApplication.getHost()
        val url = baseurl + "/UseDocuments/TermsOfService/Android"
        val lang = Locale.getDefault().language
        var lang_string: String? = Locale.getDefault().language
        // Any language other than Spanish falls back to English, so only "es" or "en" is ever
        // sent.
        if (lang != "es") {
            lang_string = "en"
        } else {
            lang_string = "es"
        }
        val cookieManager = CookieManager.getInstance()
        // The cookie is set before loadUrl so the server can pick the language on the first
        // request.
        cookieManager.setCookie(url, "lang=" + lang_string)
        // flush() persists the cookie store; the cookie was already set in memory for this load.
        cookieManager.flush()
        view.webViewClient = TOSWebViewClient()
        // A placeholder page is loaded first; the loadUrl call below replaces it.
        view.loadData("<HTML><body>Hello</body></HTML>", "text/html", "UTF-8")
        val progress = findViewById<ProgressBar>(R.id.tos_progressBar)
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
            }

        }
        // Runs after the WebViewClient and WebChromeClient are set so the progress and
        // page-finished callbacks apply to this load.
        view.loadUrl(url)
    }

    /**
     * Webclient that hides the progress bar once the tos page has loaded.
     */
    private inner class TOSWebViewClient : WebViewClient() {
        /**
         * Load errors are ignored; the page stays as rendered and the progress bar is hidden only
         * by onPageFinished.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        }

        /**
         * This also fires for the placeholder page, so the bar can be hidden before the real terms
         * finish loading.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val progress = findViewById<ProgressBar>(R.id.tos_progressBar)
            progress.visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val TAG = "fmh_login_warning"
    }
}
