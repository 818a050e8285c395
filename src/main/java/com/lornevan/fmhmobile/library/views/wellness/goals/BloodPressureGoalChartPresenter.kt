/*
 * Draws the blood pressure goal chart through the shared blood pressure charter instead of the
 * generic series building. setupChart takes the readings from the sticky fetch event on the
 * patient bus, not from the response. It then fills the statistic extras from the response.
 * addChartOptions adds dashed lines at the first two annotation values and widens the y axis to
 * include both. It needs goalMeasurement, which only the non-empty branch of setupChart assigns.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIPlotLines
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.core.HIChartContext
import com.highsoft.highcharts.core.HIFunction
import com.highsoft.highcharts.core.HIFunctionInterface
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.ChartExtraItem
import com.lornevan.fmhmobile.library.views.wellness.extractViolations
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.GoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.BPCharterCB
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.BloodPressureChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem

class BloodPressureGoalChartPresenter(
        activity: BaseActivity,
        masterPresenter: GoalsDetailsPresenter) :
        GoalChartPresenter(activity, MeasurementKind.BloodPressure, masterPresenter), BPCharterCB {

    var goalMeasurement: GoalMeasurementResponse? = null

    override fun chartTypeToUse() = "scatter"

    override fun getTooltipFormatter(): HIFunction {
        return HIFunction(HIFunctionInterface<HIChartContext, String> {
            val name = it.getProperty("point.name") as String
            val date = it.getProperty("point.displayDateTime") as String
            val source = it.getProperty("point.source") as String
            val failedRules = it.extractViolations()
            
            // Units are always mmHg here, regardless of the units field that setupChart sets.
            getToolTip(name, "mmHg", date, source, failedRules)
        }, arrayOf("point.name", "point.displayDateTime", "point.source", "point.violatedRules"))
    }

    override fun setupChart(data: GoalMeasurementResponse) {
        val measurements = data.mMeasurements
        // With no measurements the units are cleared and an empty chart is shown; goalMeasurement
        // keeps any earlier value.
        if (measurements.isNullOrEmpty())
        {
            units = ""
            showEmptyChart()
        }
        else
        {
            //Pull measurement units from first point
            units = measurements[0].mUnits
            goalMeasurement = data
            val patientBus = sessionState.patientEventBus
            // The readings must already be posted as a sticky event with non-null bpReadings, or
            // the call below throws.
            val response = patientBus.getStickyEvent<GoalMeasurementsFetchRequest>(GoalMeasurementsFetchRequest::class.java)
            BloodPressureChartPresenter.bpCharter(baseView.hichartView, response.bpReadings!!, this)

            val extras = arrayListOf<ChartExtraItem>()
            // Each statistic becomes one label/value extra, in response order.
            for (stat in data.mStatistics)
            {
                extras.add(ChartExtraItem(stat.mLabel, stat.mValue))
            }
            setupExtras(extras)
            showChartExtras(true)
        }
    }

    override fun buildChartData(series: ArrayList<ChartItem>): ArrayList<HISeries> {
        // Unreachable in normal use because setupChart is overridden and never calls it.
        throw UnsupportedOperationException("BP overrides setupChart shouldn't get here")
    }

    override fun addChartOptions() {
        // Requires at least two annotations, and each value is converted to a double.
        val pos0 = goalMeasurement!!.mAnnotations[0].mValue.toDouble()
        val pos1 = goalMeasurement!!.mAnnotations[1].mValue.toDouble()

        val line1 = HIPlotLines()
        line1.value = pos0
        line1.width = 1
        line1.dashStyle = "dash"

        line1.color = HIColor.initWithHexValue("F79225")

        val line2 = HIPlotLines()
        line2.value = pos1
        line2.width = 1
        line2.dashStyle = "dash"

        line2.color = HIColor.initWithHexValue("F79225")


        val yAxis = baseView.hichartView.options.yAxis[0] as HIYAxis

        // The larger annotation becomes softMax and the smaller softMin, so 80 and 120 give a soft
        // range of 80 to 120. The axis still stretches if the data goes further.
        yAxis.softMax = if (pos0 > pos1) pos0 else pos1
        yAxis.softMin = if (pos0 > pos1) pos1 else pos0

        yAxis.plotLines = arrayListOf<HIPlotLines>(line1, line2)

        // Reload so the changed axis options take effect on the displayed chart.
        baseView.hichartView.reload()
    }
}
