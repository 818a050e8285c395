package com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils

import android.util.Log

/**
 * Something that logs under its own tag; a companion object becomes one by extending [Tag].
 */
interface Loggable {
    val logTag: String

    val logger: Logger
        get() = Logger(logTag)

    open class Tag(override val logTag: String) : Loggable

    class Logger(private val tag: String) {
        fun d(message: () -> String) {
            Log.println(LogLevel.Debug.androidLogLevel, tag, message())
        }

        fun e(error: Throwable, message: () -> String) {
            Log.println(LogLevel.Error.androidLogLevel, tag, "${message()}\n${Log.getStackTraceString(error)}")
        }
    }
}
