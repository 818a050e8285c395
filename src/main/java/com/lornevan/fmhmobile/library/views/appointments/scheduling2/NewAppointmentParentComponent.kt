/*
 * Declares top-level constants plus a mutable module-internal scheduled flag.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

const val TAP_LENGTH = 150


const val RC_WIZARD = 1001
const val FAILURE = "failure"
const val APPT_DETAILS = "appt_details"

internal var scheduled = false
