/*
 * Holds a reading's time as a Unix timestamp, defaulting to zero.
 */
package com.lornevan.fmhmobile.library.views.myhealth.model

class VitalDateTime {

    var mUnixTimestamp: Long = 0L

}
