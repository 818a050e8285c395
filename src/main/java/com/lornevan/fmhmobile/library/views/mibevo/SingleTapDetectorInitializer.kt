package com.lornevan.fmhmobile.library.views.mibevo

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Builds the detector for taps on the video: while the video shows, a single tap brings the side
 * buttons back or slides them on or off the screen. The parent is read at each tap, so it may be
 * set after the detector is built.
 */
internal class SingleTapDetectorInitializer(
    private val view: View,
    private val parent: () -> MibevoPresenterAdapter?
) : () -> GestureDetector {

    constructor(view: MibevoSessionView) : this(view, { view.parentView })

    override fun invoke(): GestureDetector {
        return GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val adapter = parent() ?: return false
                // Taps on the waiting overlay are left alone; it goes once the other side is ready.
                if (adapter.isMibevoOverlayVisible) return false
                if (adapter.unhideSideButtons()) adapter.toggleVideoVisitButtonsPosition()
                return true
            }
        })
    }
}

internal fun createSingleTapDetector(view: NewPatientODMibevoSessionView): GestureDetector =
    SingleTapDetectorInitializer(view) { view.getParentView() }()
