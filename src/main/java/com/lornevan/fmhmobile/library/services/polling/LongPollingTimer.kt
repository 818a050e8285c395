/*
 * Repeating variant: a fired callback's map entry stays in place. The callback can therefore
 * reschedule itself through resend for as long as it remains registered. Removing it with
 * removeCallback ends the cycle, because doRunnable then skips it.
 */
package com.lornevan.fmhmobile.library.services.polling

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.SessionState

class LongPollingTimer : BasePollingTimer() {
    override val threadName: String
        get() = "LongPollingTimerThread"

    override fun doRunnable(callback: TimerCallback, requestor: Id, callbackClass: Class<out TimerCallback>) {
        if (sessionState?.patientEventBus == null) {
            return
        }

        val patientRunnableMap = runnableMap[requestor]

        // A callback removed since it was posted is silently skipped.
        if (patientRunnableMap?.containsKey(callbackClass) == true) {
            callback.timeOutReached(this, sessionState)
        }
    }

    /**
     * Fires every second and stores the firing timer and session, so the no-argument
     * timeOutReached and resend can use them.
     */
    abstract class LongTimerCallback(override val requestor: Id) : TimerCallback {
        private var timer: BasePollingTimer? = null
        protected var sessionState: SessionState? = null

        final override val timeoutInSeconds: Long
            get() = 1

        override fun timeOutReached(timer: BasePollingTimer?, state: SessionState?) {
            this.sessionState = state
            this.timer = timer
            timeOutReached()
        }

        /**
         * Reposts only while this class is still registered for the requestor; startTimer then
         * replaces the entry. Before the first firing, timer is null and nothing happens.
         */
        override fun resend() {
            val runnable = timer?.runnableMap?.get(requestor)?.get(this.javaClass)
            if (runnable != null) {
                timer?.startTimer(this)
            }
        }
    }}
