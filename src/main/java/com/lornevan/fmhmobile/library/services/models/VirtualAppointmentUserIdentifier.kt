/*
 * Groups an appointment id, an organization id and an optional user id into one value, with
 * equality by content.
 */
package com.lornevan.fmhmobile.library.services.models

data class VirtualAppointmentUserIdentifier(val appointmentId: String, val organizationId: String, val userId: String?)
