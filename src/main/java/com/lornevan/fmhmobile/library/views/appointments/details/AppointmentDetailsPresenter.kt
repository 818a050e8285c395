package com.lornevan.fmhmobile.library.views.appointments.details

/**
 * This key for the appointment details value is shared across files, so any change must be made
 * wherever it is read and written.
 */
const val APPT_DETAILS = "appt_details"
