/*
 * Carries a scheduling result status and optional instructions; both default to null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class ScheduleAppointmentResponse(
        var mResultStatus: String? = null,
        var mInstructions: AppointmentInstructions? = null
)
