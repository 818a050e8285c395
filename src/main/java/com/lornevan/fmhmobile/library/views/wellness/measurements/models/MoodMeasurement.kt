/*
 * A mood entry that adds a nullable mood label to the shared measurement fields. All other
 * constructor arguments go straight to WellnessMeasurement.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import java.util.Date

class MoodMeasurement(
        var mMood: String?,
        mIsPatientEntered: Boolean,
        mMeasurementDate: Date,
        mUnit: String?,
        mSource: String?,
        mId : String?
) : WellnessMeasurement(mIsPatientEntered, mMeasurementDate, mUnit, mSource, mId) {
    
    override fun toString(): String {
        return ""
    }
}
