/*
 * Base for single recorded measurements: a patient-entered flag, a date, a unit, an id, and a
 * source whose display value can be replaced.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import java.util.Date

abstract class WellnessMeasurement(
        var mIsPatientEntered: Boolean,
        var mMeasurementDate: Date,
        var mUnit: String?,
        private val rawSource: String?,
        var mId : String?
) {
    /**
     * Worked out on each read. Only an exact match on the fixed source name maps to the
     * manual_entry string from the app's resources; any other value, null included, is returned
     * unchanged.
     */
    val mSource : String?; get() { return if (rawSource == "FollowMyHealth") BaseApplication.getFMHResources().getString(R.string.manual_entry) else rawSource }
}
