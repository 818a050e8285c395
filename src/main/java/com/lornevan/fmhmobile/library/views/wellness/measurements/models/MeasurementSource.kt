/*
 * Records a measurement's origin as a name and a type, classifies it as patient-entered or not,
 * and prints the name, falling back to the type.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

data class MeasurementSource(val mName : String?, val mType: String?) {
    
    fun isPatientEntered() : Boolean {
        // A null or blank type always gives false. Otherwise the result is true when the name
        // matches the fixed source name, or else true unless the type is exactly "PatientDevice".
        // mName.toString() turns a null name into "null", so a null name never matches.
        return if(!mType.isNullOrBlank()) {
            "FollowMyHealth".contentEquals(mName.toString()) || (!"PatientDevice".contentEquals(mType))
        } else false
    }
    
    override fun toString(): String {
        // A null or blank name together with a null type throws here, from the non-null assertion.
        return if (mName.isNullOrBlank()) mType!! else mName
    }
}
