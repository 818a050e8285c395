/*
 * Vitals metadata keeps the inherited latest-reading and count fields, and adds one section object
 * each for blood pressure, mood, weight and steps, all non-null by default.
 */
package com.lornevan.fmhmobile.library.views.myhealth.model

class VitalsMetadata : HealthRecordSectionMetadata() {

    /**
     * Blood pressure metadata
     */
    var mBloodPressureVitals: HealthRecordSectionMetadata = HealthRecordSectionMetadata()

    /**
     * Mood metadata
     */
    var mMoodVitals: HealthRecordSectionMetadata = HealthRecordSectionMetadata()

    /**
     * Weight metadata
     */
    var mWeightVitals: HealthRecordSectionMetadata = HealthRecordSectionMetadata()

    /**
     * Steps metadata
     */
    var mStepsMeasurements: HealthRecordSectionMetadata = HealthRecordSectionMetadata()

}
