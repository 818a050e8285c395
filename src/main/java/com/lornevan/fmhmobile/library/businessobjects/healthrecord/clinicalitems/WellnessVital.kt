/*
 * Adds a measurement kind and a time string to Vital, with no database annotations.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class WellnessVital : Vital() {

    /**
     * lateinit, so reading kind before it is assigned throws.
     */
    lateinit var kind: MeasurementKind

    var mMeasurementTime: String? = null

}
