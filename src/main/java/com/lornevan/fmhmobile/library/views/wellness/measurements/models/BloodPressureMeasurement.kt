/*
 * A blood pressure measurement holding optional systolic and diastolic values with their separate
 * ids, passing the shared fields to WellnessMeasurement.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import java.util.Date

class BloodPressureMeasurement(var mSystolicValue: Double?, var mDiastolicValue: Double?, var mSystolicId: String?, var mDiastolicId: String?, mIsPatientEntered: Boolean, mMeasurementDate: Date, mUnit: String?
                               , mSource: String?, mId: String?) : WellnessMeasurement(mIsPatientEntered, mMeasurementDate, mUnit, mSource, mId) {
    /**
     * Each value is truncated, not rounded, so 120.7 and 80.2 print "120/80"; a null value prints
     * as "null".
     */
    override fun toString(): String {
        return "${mSystolicValue?.toInt()}/${mDiastolicValue?.toInt()}"
    }
}
