package com.lornevan.fmhmobile.library.views.mibevo

import android.os.Handler
import android.os.Looper

/**
 * Refreshes the screen-share buttons when sharing starts or stops. The change is reported on the
 * sharing thread, so the refresh is posted to the main thread.
 */
internal class ScreenShareStatusListener(private val parent: MibevoPresenterAdapter) : () -> Unit {

    override fun invoke() {
        Handler(Looper.getMainLooper()).post { parent.updateViewsForScreenSharingState() }
    }
}

internal fun createScreenShareStatusListener(parent: MibevoPresenterAdapter): () -> Unit =
    ScreenShareStatusListener(parent)
