/*
 * Holds a weight entry; whenever mMeasurement is set, the same object is copied into
 * mMassMeasurement, but setting mMassMeasurement does not change mMeasurement.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement

class SimplifiedWeight( id: Id = Id()) : SimplifiedWellnessItem("Weight", "Result", id) {

    var mMeasurement: BaseMeasurement? = null
        set(value) {
            field = value
            mMassMeasurement = mMeasurement
        }

    var mMassMeasurement: BaseMeasurement? = null
}
