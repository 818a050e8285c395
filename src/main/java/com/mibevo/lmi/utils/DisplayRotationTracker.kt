/*
 * Turns display changes into a flow of rotation angles in degrees. A listener reads the first
 * display's rotation and sends it on each change, and is unregistered when collection stops.
 */
package com.mibevo.lmi.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Surface

import com.mibevo.lmi.Scheduler

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun Context.trackDisplayRotation(): Flow<Int> {
    return channelFlow {
        val manager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val listener = object : DisplayManager.DisplayListener {
            override fun onDisplayChanged(displayId: Int) = trigger()
            override fun onDisplayAdded(displayId: Int) {}
            override fun onDisplayRemoved(displayId: Int) {}

            fun trigger() {
                val display = manager.displays.firstOrNull()
                // A missing display or any other rotation value maps to 0.
                val rotation =
                when (display?.rotation) {
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }
                trySend(rotation)
            }
        }

        // Sends the current rotation before any change event, so collectors get a value at once.
        listener.trigger()

        // Change callbacks run on Scheduler's handler.
        manager.registerDisplayListener(listener, Scheduler.handler)
        awaitClose {
            manager.unregisterDisplayListener(listener)
        }
    }
}
