/*
 * One timed weight reading that holds a nullable value.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class WeightReading(
        val mValue: Double?,
        mEpochDateMs: Long,
        mSource: String?
) : WellnessMeasurementReading(mEpochDateMs, mSource)
