package com.lornevan.fmhmobile.library.services.models

/**
 * Identifies a virtual appointment by its appointment and organization ids.
 */

data class VirtualAppointmentIdentifier(
    val appointmentId: String,
    val organizationId: String,
    val type: Int = 4
)
