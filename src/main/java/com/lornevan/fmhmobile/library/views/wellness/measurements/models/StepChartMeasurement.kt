/*
 * Chart data for steps: the readings plus an average and a total, both zero until assigned.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class StepChartMeasurement : WellnessChartMeasurement() {
    var mData: List<StepReading> = emptyList()
    var mAverage = 0.0
    var mTotal = 0.0
}
