/*
 * Base for chart data sets. It holds the measurement kind and a units value that falls back to the
 * kind's friendlyName when no units are stored.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

abstract class WellnessChartMeasurement {
    private var rawUnits: String? = null
    
    var mKind = MeasurementKind.Unknown
    var mUnits: String?
    
        get() {
            // A stored value that is null, empty or only whitespace counts as unset, so setting "
            // " still returns friendlyName. Until mKind is changed, that name comes from
            // MeasurementKind.Unknown.
            return if (rawUnits.isNullOrBlank()){
                mKind.friendlyName
            } else rawUnits
        }
        set(value) {
            rawUnits = value
        }
}
