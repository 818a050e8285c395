/*
 * Runs work on the main looper's thread, either posting it without waiting or blocking the caller
 * until it finishes, and gives native code a blocking way to run a callback there. Both paths run
 * the runnable inline when the caller is already on the main thread, so the blocking path never
 * waits on its own thread.
 */
package com.mibevo.LmiUi

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

private val handler: Handler = Handler(Looper.getMainLooper())
private external fun onMainThreadCallbackNative(function: Long, userData: Long)

fun runOnMainThread(runnable: Runnable) {
  val looper = handler.looper
  if (looper.isCurrentThread) {
    runnable.run()
  } else {
    handler.post(runnable)
  }
}

fun runOnMainThreadBlocking(runnable: Runnable) {
  val looper = handler.looper
  if (looper.isCurrentThread) {
    runnable.run()
  } else {
    val waitable = FutureTask(runnable, null)
    handler.post(waitable)
    // Waits for completion; an exception from the runnable comes back wrapped in
    // ExecutionException.
    waitable.get()
  }
}

private fun runOnMainThreadBlockingNative(function: Long, userData: Long) {
  runOnMainThreadBlocking(object : Runnable {
    override fun run() {
      onMainThreadCallbackNative(function, userData)
    }
  })
}
