package com.lornevan.fmhmobile.library.views.myhealth.model

/**
 * Each string defaults to empty, so callers test for emptiness rather than null.
 */
class VitalStringDisplay {

    /**
     * If present, metric display for content.
     */
    var mMetricDisplayString: String = ""

    /**
     * If present, English display for content.
     */
    var mEnglishDisplayString: String = ""

    /**
     * If present, default display for content.
     */
    var mDefaultDisplayString: String = ""

}
