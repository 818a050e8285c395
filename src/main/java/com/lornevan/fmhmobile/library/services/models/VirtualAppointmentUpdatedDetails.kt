/*
 * Groups a session status string with its appointment and organization ids, all non-null.
 */
package com.lornevan.fmhmobile.library.services.models

data class VirtualAppointmentUpdatedDetails(
    val mVirtualAppointmentSessionStatus: String,
    val appointmentId: String,
    val organizationId: String
)
