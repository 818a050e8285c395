/*
 * Contract for a timed callback: its requestor, its delay in seconds, the firing hooks, and
 * rescheduling.
 */
package com.lornevan.fmhmobile.library.services.polling

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.SessionState

interface TimerCallback {
    val requestor: Id
    val timeoutInSeconds: Long
    fun timeOutReached(timer: BasePollingTimer?, state: SessionState?)
    fun timeOutReached()
    fun resend()
}
