/*
 * Bundles the direct options, indirect options and out-of-office settings into one response object
 * whose three fields can each be reassigned.
 */
package com.lornevan.fmhmobile.library.views.appointments.models

import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings

data class SchedulableAppointmentOptionsResponse(var mDirectOptions: DirectOptions,
                                                 var mIndirectOptions: IndirectOptions,
                                                 var mOutOfOfficeSettings: OutOfOfficeSettings)
