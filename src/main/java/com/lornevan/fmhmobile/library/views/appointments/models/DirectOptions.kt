/*
 * Bundles appointment code strings with slot search preferences; as a data class, equality
 * compares both values.
 */
package com.lornevan.fmhmobile.library.views.appointments.models

import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentSlotSearchPreferences

import java.util.ArrayList

data class DirectOptions(val mAppointmentCodes: ArrayList<String>,
                    val mSearchPreferences: AppointmentSlotSearchPreferences)
