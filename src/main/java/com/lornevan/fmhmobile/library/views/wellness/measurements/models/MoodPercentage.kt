/*
 * Pairs a mood label with a percentage value. MoodChartMeasurement holds a list of these.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

data class MoodPercentage(val mMood: String, val mPercentage: Double)
