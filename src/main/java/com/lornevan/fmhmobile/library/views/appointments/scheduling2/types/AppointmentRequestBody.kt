/*
 * Gathers the fields of one request; every property is nullable and starts as null, so callers
 * fill in only what applies.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

data class AppointmentRequestBody(
        var mIsVideoVisitRequest: Boolean? = null,
        var mIsGenericOfficeVisitRequest: Boolean? = null,
        var mLocationIds: ArrayList<String>? = null,
        var mTimePreferences: ArrayList<String>? = null,
        var mReason: String? = null,
        var mSchedulableAppointmentTypeName: String? = null
)
