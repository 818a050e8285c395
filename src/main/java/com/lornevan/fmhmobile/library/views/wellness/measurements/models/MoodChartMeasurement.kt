/*
 * Chart data for mood: a list of percentages, one per mood, and the raw readings.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class MoodChartMeasurement : WellnessChartMeasurement() {
    var mMoodPercentages: List<MoodPercentage> = emptyList()
    var mData: List<MoodReading> = emptyList()
}
