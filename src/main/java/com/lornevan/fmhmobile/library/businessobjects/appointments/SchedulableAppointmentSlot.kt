/*
 * Holds one bookable appointment slot that is stored in the database: its duration, video flag,
 * location, codes and start time as epoch milliseconds. Slots sort by start time. Comparing a slot
 * to a Date checks only whether they fall on the same day.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments

import com.j256.ormlite.field.DatabaseField
import com.lornevan.fmhmobile.library.services.BasePersistedObject
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.util.date.isSameDay
import java.util.Date

class SchedulableAppointmentSlot : BasePersistedObject(), Comparable<SchedulableAppointmentSlot> {

	@DatabaseField var mAppointmentTypeDurationInMinutes: Int = 0
	@DatabaseField var mIsVideoVisit: Boolean = false
	@DatabaseField var mLocation: LocationDTO? = null
	@DatabaseField var mSlotDateTime: Long? = null
	// Lazily built from mSlotDateTime on first access
	var slotDate: Date? = null
		get() {
			// The Date is built only while the cached value is null, so after the first read it
			// keeps the timestamp from that moment.
			if (field == null && mSlotDateTime != null) field = Date(mSlotDateTime!!)
			return field
		}
	@DatabaseField var mAppointmentCode: String = ""
	@DatabaseField var mCodeFromInterface: String = ""
	@DatabaseField var mLocationNameFromInterface: String = ""

	/**
	 * Both slots need mSlotDateTime set, because a null slotDate on either side throws.
	 */
	override fun compareTo(other: SchedulableAppointmentSlot) = slotDate!!.compareTo(other.slotDate)

	override fun equals(other: Any?): Boolean {
		// Any argument that is not a Date goes to the base class equals.
		if (other is Date) return other.isSameDay(slotDate)
		return super.equals(other)
	}
}
