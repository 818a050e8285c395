/*
 * Runs work on the Android main thread, posted or awaited, and lets native code run a callback on
 * the main thread or a new thread, blocking until it finishes.
 */
package com.mibevo.lmi

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask
import kotlin.concurrent.thread

object Scheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler {
        return handler
    }

    fun runOnMainThread(runnable: Runnable) {
        if (handler.looper.isCurrentThread) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    fun <T> runOnMainThreadBlocking(block: () -> T): T {
        if (handler.looper.isCurrentThread) {
            return block()
        }

        val task = FutureTask { block() }
        handler.post(task)
        // Blocks until the main looper runs the task; it deadlocks if the main thread is waiting
        // on this caller.
        return task.get()
    }

    private external fun onThreadCallback(function: Long, user_data: Long)

    @Suppress("unused")
    private fun runOnThreadBlockingNative(threadType: Int, function: Long, user_data: Long) {
        // Type 0 uses the main thread, 1 a new thread; other values do nothing.
        when (threadType) {
            0 -> runOnMainThreadBlocking {
                onThreadCallback(function, user_data)
            }
            1 -> thread { onThreadCallback(function, user_data) }.join()
        }
    }
}
