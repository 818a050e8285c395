/*
 * Pairs a mood's pie-slice color with its legend position.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

data class MoodStyle(val color : String, val legendIndex : Int)
