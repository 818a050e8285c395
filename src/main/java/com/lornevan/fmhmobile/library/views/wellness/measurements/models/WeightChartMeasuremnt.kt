/*
 * Chart data for weight: the readings plus their average, which is zero until assigned.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class WeightChartMeasuremnt : WellnessChartMeasurement() {
    var mData: List<WeightReading> = emptyList()
    var mAverage = 0.0
}
