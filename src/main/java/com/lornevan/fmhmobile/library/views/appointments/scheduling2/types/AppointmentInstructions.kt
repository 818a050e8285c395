/*
 * Holds two optional instruction texts, each null until assigned.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class AppointmentInstructions(
        var mProviderInstructions: String? = null,
        var mAppointmentTypeInstructions: String? = null
)
