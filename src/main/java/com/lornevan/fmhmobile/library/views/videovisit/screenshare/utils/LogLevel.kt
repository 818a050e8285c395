package com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils

import android.util.Log

/**
 * Log levels of the screen-share code, each with the Android priority it is printed at.
 */
enum class LogLevel(val androidLogLevel: Int) {
    Debug(Log.DEBUG),
    Error(Log.ERROR),
}
