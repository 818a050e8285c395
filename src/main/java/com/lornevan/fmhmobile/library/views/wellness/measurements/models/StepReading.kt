/*
 * One timed step reading that holds a nullable count as a Double.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class StepReading(
        val mValue: Double?,
        mEpochDateMs: Long,
        mSource: String?
) : WellnessMeasurementReading(mEpochDateMs, mSource)
