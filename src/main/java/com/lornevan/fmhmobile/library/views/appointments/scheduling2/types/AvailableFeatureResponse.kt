/*
 * Holds an optional display flag and an optional list of strings.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class AvailableFeatureResponse(
        var mDisplayAppointments: Boolean? = null,
        var mScheduleAppointmentOrgs: ArrayList<String>? = null

)
