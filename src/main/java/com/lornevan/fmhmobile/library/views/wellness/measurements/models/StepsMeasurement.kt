/*
 * A steps entry with the shared measurement fields, whose text form is the step count formatted
 * for the default locale.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import java.text.NumberFormat
import java.util.Date

class StepsMeasurement(
        var mSteps: Double?,
        mIsPatientEntered: Boolean,
        mMeasurementDate: Date,
        mUnit: String?,
        mSource: String?,
        mId : String?
) : WellnessMeasurement(mIsPatientEntered, mMeasurementDate, mUnit, mSource, mId) {
    
    override fun toString(): String {
        // NumberFormat.getNumberInstance uses the default locale, so 12345.0 prints as "12,345" in
        // a US locale. A null count prints as an empty string.
        return mSteps?.let { NumberFormat.getNumberInstance().format(it) } ?: ""
    }
}
