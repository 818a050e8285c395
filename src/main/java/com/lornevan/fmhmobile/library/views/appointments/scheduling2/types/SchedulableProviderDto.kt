/*
 * Describes a provider that can be scheduled by id, name and specialty names.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName

/**
 * Specialties default to an empty list, not null, and new-patient requests are allowed unless the
 * flag is set false.
 */
data class SchedulableProviderDto(var mId:Id? = null,
                                  var mPersonName:PersonName? = null,
                                  var mSpecialties: List<String> = listOf<String>(),
                                  var mAllowAppointmentRequestsFromNewPatients:Boolean = true)
