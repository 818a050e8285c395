package com.lornevan.fmhmobile.library.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.notification.GlobalActivityListener

class AnalyticsHandler constructor(appContext: Context) : AnalyticsConstants {

    companion object {

        @JvmStatic
        fun postLoginResult(loginType: String, success: Boolean) {
            // The store name is part of the label, so results from the two builds can be told
            // apart.
            val appType = if (BaseApplication.isAmazonApp()) "amazon" else "google"
            val code = if (success) {
                "success"
            } else {
                "failed"
            }

            // The login type and app store go into the label
            BaseApplication.analytics().trackEvent(
                "Login",
                code, "$loginType - $appType", 0
            )
        }

        @JvmStatic
        fun instance(): AnalyticsHandler {
            return BaseApplication.analytics()
        }
    }

    /**
     * One FirebaseAnalytics per handler; instance() returns the application's shared handler.
     */
    private val mTracker: FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)

    fun trackException(
        e: Throwable,
        fatal: Boolean
    ) {
        // The full throwable goes to Crashlytics first; the overload then adds only its message as
        // a log line.
        BaseApplication.mCrashlytics.recordException(e)
        this.trackException(e.message, fatal)
    }

    /**
     * Logs the exception description to Crashlytics.
     *
     * @param description Description of the exception.
     * @param fatal Specifies if the exception is fatal.
     */
    fun trackException(
        description: String?,
        fatal: Boolean
    ) {
        // The fatal flag is accepted but never used, so fatal and non-fatal calls log the same.
        BaseApplication.mCrashlytics.log("trackException -> $description")
    }

    /**
     * Logs an analytics event named after the category.
     *
     * @param category Event category.
     * @param action Event action.
     * @param label Event label.
     * @param value Event value.
     */
    fun trackEvent(
        category: String,
        action: String,
        label: String,
        value: Long
    ) {
        // Only action and label reach Firebase, as ITEM_ID and ITEM_NAME; value is ignored and the
        // category becomes the event name.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label)
        mTracker.logEvent(category, bundle)
    }

    /**
     * Logs the page to Crashlytics and sets it as the current screen.
     *
     * @param pageName Page name/path.
     */
    fun trackPageView(pageName: String) {
        BaseApplication.mCrashlytics.log("loadingPage -> $pageName")
        // This cast throws if the registered lifecycle callbacks are not a GlobalActivityListener.
        val listener =     BaseApplication.getApp().activityLifecycleCallbacks as GlobalActivityListener
        mTracker.setCurrentScreen(
            listener.currentActivity,
            pageName, null /* class override*/)
    }
}
