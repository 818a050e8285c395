/*
 * Runs one-shot delayed callbacks on its own background looper thread, keeping track of them by
 * requestor id and callback class. initWithSession must run first, because it creates the thread
 * and the handler. Until then the handler is null, so startTimer posts nothing. startTimer posts a
 * Runnable that hands off to the subclass's doRunnable and records it in runnableMap.
 * removeCallback and the subclasses use that map to cancel a callback or check whether it is still
 * wanted. stopTimer undoes all of this.
 */
package com.lornevan.fmhmobile.library.services.polling

import android.os.Handler
import android.os.HandlerThread
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.SessionState

abstract class BasePollingTimer {
    protected var sessionState: SessionState? = null
    /**
     * Holds at most one pending runnable per requestor and callback class; subclasses read it when
     * a runnable fires.
     */
    val runnableMap: MutableMap<Id, MutableMap<Class<out TimerCallback>, Runnable>> = mutableMapOf()
    protected var handler: Handler? = null
    protected lateinit var thread: HandlerThread
    abstract val threadName: String

    fun initWithSession(state: SessionState) {
        sessionState = state

        thread = HandlerThread(threadName)
        thread.start()

        handler = Handler(thread.looper)
    }

    /**
     * Drops the entry and cancels its pending post; an unknown requestor or class leaves
     * everything unchanged.
     */
    fun removeCallback(patientId: Id, callback: Class<out TimerCallback>) {
        val patientRunnableMap = runnableMap[patientId]
        patientRunnableMap?.remove(callback)?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * Gives Java callers a one-argument overload where checkExisting is false, so a new callback
     * replaces any pending one of the same class.
     */
    @JvmOverloads
    fun startTimer(callback: TimerCallback, checkExisting: Boolean = false) {
        // if eventBus is null then do nothing
        if (sessionState?.patientEventBus == null) {
            return
        }

        // check for an existing callback of the same class
        val callbackRequestor = callback.requestor
        var patientRunnableMap = runnableMap[callbackRequestor]
        val c = callback.javaClass

        if (checkExisting && patientRunnableMap?.get(c) != null) {
            return
        }

        // create timeout function
        val runnable = Runnable {
            // Captures the requestor and class at posting time, so doRunnable checks the same map
            // slot this call fills.
            doRunnable(callback, callbackRequestor, c)
        }

        // start timeout function
        if (handler?.postDelayed(runnable, (callback.timeoutInSeconds * 1000)) == true) {
            // save callback to map
            if (patientRunnableMap == null) {
                // The map is only updated after postDelayed succeeded; the delay is
                // timeoutInSeconds times 1000 ms, e.g. 1 s gives 1000 ms.
                patientRunnableMap = HashMap()
                runnableMap[callbackRequestor] = patientRunnableMap
            }

            // A new callback of the same class replaces the map entry; the older runnable is
            // removed from the handler.
            patientRunnableMap.put(c, runnable)?.let {
                handler?.removeCallbacks(it)
            }
        }
    }

    abstract fun doRunnable(callback: TimerCallback, requestor: Id, callbackClass: Class<out TimerCallback>)

    /**
     * Cancels every pending post, nulls the handler so later startTimer calls post nothing,
     * empties the map and quits the thread; initWithSession is needed again to restart.
     */
    fun stopTimer() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        runnableMap.clear()
        thread.quit()
    }
}
