/*
 * bpCharter calls back through this to get a tooltip formatter, apply options, and show either the
 * chart or an empty state.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import com.highsoft.highcharts.core.HIFunction

interface BPCharterCB {
    fun getTooltipFormatter(): HIFunction
    fun showChart()
    fun showEmptyChart()
    fun addChartOptions()
}
