/*
 * Describes an appointment type that is stored in the database, with a name and description that
 * only this class can set, a list of appointment codes and an optional group id.
 */
package com.lornevan.fmhmobile.library.businessobjects.appointments

import com.j256.ormlite.field.DatabaseField
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.BasePersistedObject

class SchedulableAppointmentType() : BasePersistedObject() {

	@DatabaseField var mName = ""
		private set
	@DatabaseField var mDescription = ""
		private set
	@DatabaseField var mAppointmentCodes = mutableListOf<String>()
	@DatabaseField var mGroupId: Id? = null

	constructor(
			name: String,
			description: String,
			apptCode: String,
			groupId: Id?) : this() {
		mName = name
		mDescription = description
		// Replaces the default empty list with a list holding one code.
		mAppointmentCodes = mutableListOf(apptCode)
		mGroupId = groupId
	}
}
