/*
 * Chart data for blood pressure: systolic and diastolic averages starting at 0.0, plus readings
 * starting empty.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class BloodPressureChartMeasurement : WellnessChartMeasurement() {
    var mDiastolicAverage: Double = 0.0
    var mSystolicAverage: Double = 0.0
    var mData: List<BloodPressureReading> = listOf()
}
