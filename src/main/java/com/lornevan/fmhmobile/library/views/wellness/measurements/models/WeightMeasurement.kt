/*
 * A weight entry with the shared measurement fields, whose text form joins the value, formatted by
 * oneDecimalFormat, with its unit.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.lornevan.fmhmobile.library.views.wellness.goals.models.oneDecimalFormat
import java.util.Date

class WeightMeasurement(
        var mWeightValue: Double?,
        mIsPatientEntered: Boolean,
        mMeasurementDate: Date,
        mUnit: String?,
        mSource: String?,
        mId : String?
) : WellnessMeasurement(mIsPatientEntered, mMeasurementDate, mUnit, mSource, mId) {
    
    override fun toString(): String {
        // A null weight gives an empty string. A null unit is added as the text "null" after the
        // value and a space.
        return mWeightValue?.let { oneDecimalFormat.format(it) + " " + mUnit } ?: ""
    }
}
