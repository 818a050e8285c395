/*
 * Holds a blood pressure entry whose systolic and diastolic strings are set separately. Each
 * setter rebuilds mMeasurement, which stays uninitialized until the first set.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement

class SimplifiedBP( id: Id = Id()) : SimplifiedWellnessItem("Blood Pressure", "Result", id) {
    var mSystolic: String? = null
        set(value) {
            field = value
            setupMeasurement()
        }

    var mDiastolic: String? = null
        set(value) {
            field = value
            setupMeasurement()
        }

    private fun setupMeasurement() {
        val temp = BaseMeasurement()
        temp.hasNumericValue = true
        temp.setUnits( "mmHG" )
        // With 120 and 80 this gives "120/80"; a side that has not been set yet shows as "null".
        temp.value = "$mSystolic/$mDiastolic"
        mMeasurement = temp
    }

    lateinit var mMeasurement: BaseMeasurement

}
