/*
 * One-shot variant: doRunnable removes the callback's map entry before firing it, so resend
 * lookups no longer find it; the callback fires whether or not the entry was present.
 */
package com.lornevan.fmhmobile.library.services.polling

import com.lornevan.fmhmobile.library.businessobjects.Id

class ShortPollingTimer : BasePollingTimer() {
    override val threadName: String
        get() = "ShortPollingTimerThread"

    override fun doRunnable(callback: TimerCallback, requestor: Id, callbackClass: Class<out TimerCallback>) {
        if (sessionState?.patientEventBus == null) {
            return;
        }

        val patientRunnableMap = runnableMap[requestor]

        if (patientRunnableMap?.containsKey(callbackClass) == true) {
            patientRunnableMap.remove(callbackClass)
            callback.timeOutReached(this, sessionState)
        } else {
            callback.timeOutReached(this, sessionState)
        }
    }
}
