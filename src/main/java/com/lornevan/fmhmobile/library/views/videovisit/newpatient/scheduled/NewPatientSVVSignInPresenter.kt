/*
 * Shows a web sign-in flow in a WebView, starting from the launching intent's data URL and keeping
 * its inviteId extra. The WebViewClient screens every navigation: a URL with a telemedToken query
 * parameter shows a connecting message and hands the URL and inviteId to
 * NewPatientSVVWaitingRoomPresenter.loadWaitingRoom, termsofservice paths load in place, and Login
 * paths call NewPatientSVVPresenter.clearNPSVV and switch to LoginSelectorActivity. The toolbar
 * home button takes that same login route, and finish wipes all cookies.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity.SessionLessPresenter
import com.lornevan.fmhmobile.library.databinding.ViewCoronaWebviewWaitingroomBinding
import com.lornevan.fmhmobile.library.utility.IOUtils
import com.lornevan.fmhmobile.library.utility.show

class NewPatientSVVSignInPresenter(activity: SessionLessDynamicViewActivity) : SessionLessPresenter<View, SessionLessDynamicViewActivity>(activity) {

    /**
     * Inflated on first access, which happens in establishView, so the WebView exists before
     * setupWaitingRoom uses it.
     */
    val binding by lazy { ViewCoronaWebviewWaitingroomBinding.inflate(activity.layoutInflater) }

    private val cookieManager = CookieManager.getInstance()

    private var uri = ""
    private var inviteId: String? = ""

    override fun establishView(savedState: Bundle?): View {
        // A missing data Uri becomes the text "null" here, because toString is called on a
        // nullable value; a missing inviteId extra becomes an empty string.
        uri = activity.intent.data.toString()
        inviteId = activity.intent.getStringExtra("inviteId") ?: ""
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.let {
            it.setTitle(R.string.ad_video_visit)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.x)
        }
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        activity.showProgressBar(false)
        setupWaitingRoom()
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWaitingRoom(){
        binding.root.keepScreenOn = true
        binding.webView.loadUrl(uri)
        binding.webView.settings.apply {
            userAgentString = IOUtils.USER_AGENT
            javaScriptEnabled = true
            builtInZoomControls = true
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Because the method returns true below, the WebView never follows a link by
                // itself; only these three independent checks act, and one URL can match more than
                // one of them.
                if(request!!.url.isHierarchical && request.url.queryParameterNames.contains("telemedToken")){
                    binding.viewLoading.text = activity.getString(R.string.connecting_vv)
                    binding.viewLoading.show()
                    NewPatientSVVWaitingRoomPresenter.loadWaitingRoom(activity, request.url, inviteId ?: "")
                }
                if(request.url.path?.contains("termsofservice") == true){
                    view!!.loadUrl(request.url.toString())
                }

                // The second argument makes this case-insensitive, so both /login and /LOGIN paths
                // match, unlike the case-sensitive termsofservice check.
                if(request.url.path?.contains("Login", true) == true){
                    NewPatientSVVPresenter.clearNPSVV()
                    val intent = Intent(activity, LoginSelectorActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }

                return true
            }
        }
    }

    /**
     * Clears cookies from the process-wide CookieManager, not just this WebView, and flush writes
     * that removal to persistent storage.
     */
    override fun finish() {
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }

    override fun saveToBundle(bundle: Bundle) = Unit

    override fun onBackPressed() {
        if(binding.webView.canGoBack()) {
            binding.webView.goBack();
        }else{
            // With no WebView history left, back is handed to the page by clicking its element
            // with id odnp-back-button through JavaScript.
            binding.webView.loadUrl("javascript:(function() { document.getElementById('odnp-back-button').click(); })()")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the home button is handled, yet every item, matched or not, is reported as
        // consumed.
        when(item?.itemId){
            android.R.id.home -> {
                NewPatientSVVPresenter.clearNPSVV()
                val intent = Intent(activity, LoginSelectorActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
                return true
            }
        }
        return true
    }

}
