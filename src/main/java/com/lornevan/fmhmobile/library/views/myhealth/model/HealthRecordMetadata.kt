/*
 * Holds vitals metadata, defaulting to an empty VitalsMetadata instance.
 */
package com.lornevan.fmhmobile.library.views.myhealth.model

class HealthRecordMetadata {

    var mVitals: VitalsMetadata = VitalsMetadata()

}
