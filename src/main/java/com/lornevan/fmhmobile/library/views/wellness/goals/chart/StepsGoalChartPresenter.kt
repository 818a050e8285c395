/*
 * Sets up a goal's step-count chart as Highcharts columns, using the base class's step tooltip and
 * UTC time. It supplies only these settings, and GoalChartPresenter does the data loading and
 * rendering.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.chart

import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class StepsGoalChartPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter)
    : GoalChartPresenter(activity, MeasurementKind.Steps, masterPresenter) {

    override fun chartTypeToUse(): String {
        return "column"
    }

    override fun getTooltipFormatter(): HIFunction {
        return super.stepTooltipFormatter
    }

    override fun modifyOptions(options: HIOptions) {
        // Datetime values on this chart are read and labelled as UTC.
        options.time.useUTC = true
    }
}
