package com.lornevan.fmhmobile.library.views.myhealth.model

/**
 * Shared counts and latest reading for one health record section; counts default to zero and null.
 */
open class HealthRecordSectionMetadata {

    /**
     * Most recent reading of this section
     */
    var mLatestReading: VitalsTabCard? = null
        get() {
            /**
             * Indicates if new status entries are available
             */
            field?.hasNewRecords =  mNewCount > 0
            // Each read resyncs hasNewRecords with mNewCount, so the card's flag follows the count
            // even if either was set first.
            return field
        }

    /**
     * Number of new readings from the patient since the last physician access
     */
    var mNewCount: Int = 0

    /**
     * If present, total number of readings over all time,
     * including those available to the patient prior to physician access
     */
    var mTotalCount: Int? = null

}
