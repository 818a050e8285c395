/*
 * Maps numeric health source ids to a brand and each brand to its icon; ids with no match become
 * OTHER.
 */
package com.lornevan.fmhmobile.library.views.connections

import com.lornevan.fmhmobile.library.R

enum class HealthSourceBrand {
    FITBIT, GARMIN, IHEALTH, WITHINGS, OTHER;

    /**
     * Computed once per constant on first use; OTHER gives 0, which is not a valid resource id, so
     * it has no icon.
     */
    val imageRes: Int by lazy {
        when (this){
            FITBIT -> R.drawable.fitbit_icon
            GARMIN -> R.drawable.garmin_icon
            IHEALTH -> R.drawable.ihealth_icon
            WITHINGS -> R.drawable.withings_icon
            OTHER -> 0
        }
    }

    companion object {
        // maps a health source id to its brand
        fun healthSourceBrandFromId(healthSourceId: Int) = when (healthSourceId) {
            7 -> FITBIT
            8 -> GARMIN
            2 -> IHEALTH
            5 -> WITHINGS
            else -> OTHER
        }
    }
}
