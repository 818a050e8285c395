/*
 * One timed mood reading with a nullable label as its value. The time and source are kept in the
 * base reading.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class MoodReading(
        val mValue: String?,
        mEpochDateMs: Long,
        mSource: String?
) : WellnessMeasurementReading(mEpochDateMs, mSource)
