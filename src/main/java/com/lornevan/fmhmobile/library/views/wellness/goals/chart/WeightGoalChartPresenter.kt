/*
 * Draws weight goal progress as one teal line, replacing the base class's series building while
 * reusing its weight tooltip. buildChartData wraps the given items in a single HILine. The line
 * uses WellnessChartPresenter's default markers and carries on across missing values.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.chart

import android.os.Bundle
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HILine
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem

class WeightGoalChartPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter)
    : GoalChartPresenter(activity, MeasurementKind.Weight, masterPresenter) {

    override fun buildChartData(series: ArrayList<ChartItem>): ArrayList<HISeries> {
        val chartData = HILine()
        chartData.data = series

        // Reads the first item, so series must hold at least one entry; that item's y value
        // becomes the series pointStart.
        chartData.pointStart = series[0].y
        chartData.color = HIColor.initWithHexValue("007988")
        chartData.marker = WellnessChartPresenter.getDefaultMarker()
        // Joins the line across items whose y is null instead of leaving a gap.
        chartData.connectNulls = true

        return arrayListOf(chartData)
    }

    override fun chartTypeToUse(): String {
        return "line"
    }

    override fun getTooltipFormatter(): HIFunction {
        return super.weightTooltipFormatter
    }

    override fun saveToBundle(bundle: Bundle) {
        super.saveToBundle(bundle)
    }

}
