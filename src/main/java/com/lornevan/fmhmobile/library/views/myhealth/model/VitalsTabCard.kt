package com.lornevan.fmhmobile.library.views.myhealth.model

/**
 * Object encapsulation of the *VitalsTabCardView Object*
 *
 */
class VitalsTabCard {

    /**
     * Name of the healthRecordTabCard (can be blank)
     */
    var mName: String? = null

    /**
     * Date/Time of the vital reading
     */
    var mVitalDateTime: VitalDateTime? = null

    /**
     * If True, indicates that health records have been created since the last physician access;
     * otherwise, False.
     */
    var hasNewRecords: Boolean = false

    /**
     * String indicating the source/provenance of the data (e.g. "Fitibt")
     */
    var mSource: String? = null

    /**
     * Flag indicating if this secondary mName is non-user-specific
     */
    var mIsGeneric: Boolean? = null

    /**
     * Flag indicating if this is available to patient
     */
    var mIsAvailable: Boolean = false

    /**
     * Flag indicating if this was entered by the patient
     */
    var mIsPatientEntered: Boolean? = null

    /**
     * Null when no display strings were supplied; fields inside default to empty strings.
     */
    var mDisplayStrings: VitalStringDisplay? = null

}
