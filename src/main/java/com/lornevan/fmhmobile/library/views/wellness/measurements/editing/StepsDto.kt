/*
 * Holds a step count and the date it was recorded.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import java.util.Date

data class StepsDto(val mCount: Int, val mDateRecorded: Date)
