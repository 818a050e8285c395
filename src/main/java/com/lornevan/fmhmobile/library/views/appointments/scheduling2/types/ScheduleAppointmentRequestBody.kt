/*
 * Holds the mutable inputs for a request to book an appointment slot; every property is nullable
 * and defaults to null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot

data class ScheduleAppointmentRequestBody(
        var mOrganizationId: String? = null,
        var mProviderId: String? = null,
        var mAppointmentSlot: SchedulableAppointmentSlot? = null,
        var mReason: String? = null
)
