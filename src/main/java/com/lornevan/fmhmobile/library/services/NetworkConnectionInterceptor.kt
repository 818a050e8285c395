package com.lornevan.fmhmobile.library.services

import android.os.Handler
import android.os.Looper
import com.lornevan.fmhmobile.library.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the application's current listener, on the main thread, when a call goes out while the
 * device has no connection. The call itself still proceeds and fails on its own.
 */
class NetworkConnectionInterceptor : Interceptor {

    /**
     * Implemented by the screen that reacts to a lost connection; the application holds the
     * current one.
     */
    interface InternetConnectionListener {
        fun onInternetUnavailable()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val app = BaseApplication.getApp()
        if (app != null && !app.isInternetAvailable) {
            Handler(Looper.getMainLooper()).post { app.internetConnectionListener?.onInternetUnavailable() }
        }
        return chain.proceed(chain.request())
    }
}
