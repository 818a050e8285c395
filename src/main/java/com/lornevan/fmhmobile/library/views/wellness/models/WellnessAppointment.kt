/*
 * Carries one appointment's date, id and its pending cancellation and reschedule flags.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import com.lornevan.fmhmobile.library.businessobjects.Id

class WellnessAppointment(
    val mDate: Long,
    val mId: Id,
    val mIsPendingCancellation: Boolean,
    val mIsPendingReschedule: Boolean
)
