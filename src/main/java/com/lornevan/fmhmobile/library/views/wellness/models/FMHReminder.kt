package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

/**
 * A reminder that goes with a goal: what to measure (mType) and when (mFrequency). Reminders are
 * equal when their ids are, so a copy holding only the id finds the listed one.
 */
@DatabaseTable
class FMHReminder {

    @DatabaseField(columnName = COL_ID, id = true)
    var mId: Long = 0

    @DatabaseField
    var mName: String? = null

    @DatabaseField
    var mType: MeasurementKind? = null

    @DatabaseField
    var mDescription: String? = null

    @DatabaseField
    var mFrequency: Frequency = Frequency()

    override fun equals(other: Any?): Boolean = other is FMHReminder && other.mId == mId

    override fun hashCode(): Int = mId.hashCode()
}
