/*
 * One blood pressure reading with an id and optional values; violatedRule stays null until
 * something assigns it.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.lornevan.fmhmobile.library.views.wellness.goals.models.ViolatedRule

class BloodPressureReading(val id: String, val mSystolic: Double?, val mDiastolic: Double?, mEpochDateMs: Long, mSource: String?)
    : WellnessMeasurementReading(mEpochDateMs, mSource) {
    var violatedRule: MutableList<ViolatedRule>? = null
}
