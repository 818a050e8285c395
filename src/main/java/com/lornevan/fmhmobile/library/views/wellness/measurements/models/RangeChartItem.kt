/*
 * Chart item carrying an optional low bound and high bound, both null until set.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

class RangeChartItem : ChartItem() {
    var low : Double? = null
    var high : Double? = null
}
