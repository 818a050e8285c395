/*
 * Holds one goal measurement and turns it into display text for a given measurement kind, using
 * the shared number formats from this package.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

import com.google.gson.annotations.JsonAdapter
import com.lornevan.fmhmobile.library.utility.WebserviceSerializers
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MeasurementSource
import java.util.Date

data class GoalMeasurement(var mId: String,
                           val mMetric: String,
                           val mValue: String,
                           var calculatedValue: ArrayList<Int>?,
                           @JsonAdapter(WebserviceSerializers.GoalMeasurementDateSerializer::class)
                           val mDate: Date,
                           val mSource: MeasurementSource,
                           val mComment: String?,
                           val mUnits: String,
                           val mGlucoseMeasurementTime: String?)
{
    fun toString(kind: MeasurementKind, isEnglishMeasurement: Boolean = false): String? {
        return when (kind) {
            MeasurementKind.BloodGlucose -> "$mValue mg/dL"
            // The first two entries of calculatedValue are joined with a slash, so [120, 80] gives
            // "120/80"; a null list yields null.
            MeasurementKind.BloodPressure -> calculatedValue?.let { "${calculatedValue!![0]}/${calculatedValue!![1]}" }
            MeasurementKind.Mood -> mValue
            MeasurementKind.Weight -> {
                // mValue is read as pounds; when isEnglishMeasurement is false it is multiplied by
                // the pound-to-kilogram factor, so "150" shows as "68.0 kg". A non-numeric string
                // throws here.
                val value_f = mValue.toFloat().let {
                    // settings set to kg instead of lb, so convert value
                    if (!isEnglishMeasurement) {
                        it * 0.45359236f
                    }
                    else {
                        it
                    }
                }

                val unit = (if (isEnglishMeasurement) "lb" else "kg")
                "${oneDecimalFormat.format(value_f)} $unit"
            }
            // mValue must parse as a whole number, so "12345" shows as "12,345"; any other string
            // throws.
            MeasurementKind.Steps -> noDecimalFormat.format(mValue.toInt())
            else -> {
                mValue
            }
        }
    }
    /**
     * This is declared in the body, not the constructor, so the data class equals, hashCode, copy
     * and toString leave it out.
     */
    var mViolatedRules: MutableList<ViolatedRule>? = null
}
