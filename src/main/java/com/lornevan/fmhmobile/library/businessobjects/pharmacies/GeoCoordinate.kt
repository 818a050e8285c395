/*
 * Holds an optional latitude and longitude and an unknown flag, all unset by default.
 */
package com.lornevan.fmhmobile.library.businessobjects.pharmacies

data class GeoCoordinate(
        val mIsUnknown: Boolean = false,
        val mLatitude : Double? = null,
        val mLongitude : Double? = null
)
