package com.lornevan.fmhmobile.library.businessobjects.appointments

import java.util.Calendar
import java.util.Date

const val DEFAULT_DAYS_AFTER_TO_START_SEARCH  = 0
const val DEFAULT_BLOCK_OF_DAYS_TO_SEARCH  = 3
const val DEFAULT_DAYS_AFTER_TO_STOP_SEARCH  = 90

/**
 * The defaults match the DEFAULT_* constants: 3-day blocks, starting today and ending 90 days out.
 */
class AppointmentSlotSearchPreferences() {

    constructor (blockofDaysToSearch: Int, daysAfterToStartSearch: Int, daysAfterToStopSearch: Int): this() {
        mBlockOfDaysToSearch = blockofDaysToSearch
        mDaysAfterToStartSearch = daysAfterToStartSearch
        mDaysAfterToStopSearch = daysAfterToStopSearch
    }
    /**
     * Search in this many day chunks
     */
    var mBlockOfDaysToSearch: Int = DEFAULT_BLOCK_OF_DAYS_TO_SEARCH

    /**
     * Start looking this many days after today
     */
    var mDaysAfterToStartSearch: Int = DEFAULT_DAYS_AFTER_TO_START_SEARCH //today

    /**
     * Stop looking this many days after today
     */
    var mDaysAfterToStopSearch: Int = DEFAULT_DAYS_AFTER_TO_STOP_SEARCH

    /**
     * Last day of searchability
     */
    val lastDayOfSearchability: Date by lazy {
        val instance = Calendar.getInstance()
        // The time of day is kept, so the result is the current time plus that many days, not the
        // start of that day.
        instance.add(Calendar.DATE, this.mDaysAfterToStopSearch)
        instance.time
    }
}
