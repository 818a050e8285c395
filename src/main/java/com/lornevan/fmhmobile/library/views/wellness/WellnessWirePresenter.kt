/*
 * Shows a web page in a WebView as the wellness wire screen. establishView loads the fixed start
 * page on first creation, or restores the WebView from the state saveToBundle wrote. It then
 * connects page and progress callbacks to the view's progress bar. Back presses walk the web
 * history before leaving, and a proxy switch to a patient without a wellness connection leaves the
 * screen.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity

class WellnessWirePresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<WellnessWireView>(activity) {
    override fun establishView(savedInstanceState: Bundle?): WellnessWireView {
        val wired = WellnessWireView(activity)
        // A null bundle means a first start. Otherwise the page and history saved by saveToBundle
        // come back through restoreState.
        if(savedInstanceState == null) {
            wired.webView.loadUrl("https://news-site.example")
        } else {
            wired.webView.restoreState(savedInstanceState)
        }
        wired.webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Let the WebView load the URL itself
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Each callback touches webviewProgress only when isProgressInitialized is true,
                // and otherwise does nothing.
                if (baseView.isProgressInitialized) {
                    baseView.webviewProgress.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (baseView.isProgressInitialized) {
                    baseView.webviewProgress.visibility = View.GONE
                }
            }
        })
        wired.webView.setWebChromeClient(object : WebChromeClient() {
            // The bar follows load progress and becomes INVISIBLE at 100 or more, keeping its
            // space, while onPageFinished sets it GONE.
            override fun onProgressChanged(view: WebView?, progress: Int) {
                if (baseView.isProgressInitialized) {
                    baseView.webviewProgress.progress = progress
                    if (progress >= 100) {
                        baseView.webviewProgress.visibility = View.INVISIBLE
                    }
                }
            }
        })
        // The host activity's own progress bar is turned off, because page loading shows on
        // webviewProgress instead.
        activity.showProgressBar(false)
        return wired
    }

    override fun proxySwitched() {
        // After a proxy switch, the screen stays only if the new patient data is
        // wellness-connected. Otherwise a MainActivity loads its home screen, and any other
        // activity handles a back press.
        if(!sessionState.patientData.isWellnessConnected)
            when(val act = activity) {
                is MainActivity -> act.forceLoadHome()
                else -> activity.doBackPressed()
            }
    }

    override fun finish() {
        // Intentionally empty
    }

    override fun onBackPressed() {
        // Back first steps through web history. The activity handles it only when there is no
        // earlier page or the view does not exist yet.
        if (baseView.isInitialized && baseView.webView.canGoBack()) {
            baseView.webView.goBack()
        } else {
            activity.doBackPressed()
        }
    }

    override fun viewEstablished(view: WellnessWireView?) {
        super.viewEstablished(view)
        val ab = activity.supportActionBar
        if(ab != null) {
            ab.setTitle(R.string.ad_title_wellness_wire)
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun saveToBundle(toBundle: Bundle) {
        // WebView state is saved only once the view exists; establishView restores it from this
        // bundle.
        if (baseView.isInitialized) {
            baseView.webView.saveState(toBundle)
        }
    }
}
