/*
 * Builds and shows a Highcharts blood pressure chart. setupChart stores the measurement and passes
 * its readings to bpCharter, with this presenter as the callback. For each reading, bpCharter
 * builds a systolic point, a diastolic point and a range bar between them. It marks rule
 * violations and sorts the series. It then either configures the chart and calls addChartOptions
 * and showChart, or calls showEmptyChart when no reading has both values. showChart sets the
 * units, runs the parent's showChart, and then adds an average summary below the chart.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIColumnrange
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.common.hichartsclasses.HIScatter
import com.highsoft.highcharts.core.HIChartContext
import com.highsoft.highcharts.core.HIChartView
import com.highsoft.highcharts.core.HIFunction
import com.highsoft.highcharts.core.HIFunctionInterface
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.ChartExtraItem
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureChartMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureReading
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.RangeChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement

class BloodPressureChartPresenter(activity: BaseActivity) :
    MeasurementChartPresenter(activity, MeasurementKind.BloodPressure), BPCharterCB {

    /**
     * setupChart assigns this. showChart dereferences it with !!, so showChart throws if it is
     * called before setupChart.
     */
    var chartData: BloodPressureChartMeasurement? = null

    /**
     * The array names the point properties passed into the callback. Each one is cast to String.
     * bpCharter sets all three on every point, and name is empty when a reading lacks a value. The
     * units shown come from the field that showChart assigns.
     */
    override fun getTooltipFormatter(): HIFunction =
        HIFunction(HIFunctionInterface<HIChartContext, String> { context ->
            getToolTip(
                context.getProperty("point.name") as String,
                units,
                context.getProperty("point.displayDateTime") as String,
                context.getProperty("point.source") as String)
        }, arrayOf("point.name", "point.displayDateTime", "point.source"))

    override fun setupChart(chartData: WellnessChartMeasurement) {
        // The cast throws ClassCastException for any other measurement type, so only blood
        // pressure data may reach this presenter.
        this.chartData = chartData as BloodPressureChartMeasurement
        bpCharter(baseView.hichartView, this.chartData!!.mData, this)
    }

    override fun showChart() {
        // units is set before the parent's showChart runs. The tooltip formatter also reads it
        // when a point is hovered. A null unit becomes an empty string.
        units = chartData!!.mUnits ?: ""
        super.showChart()
        // Both averages go through toInt, so the summary shows whole numbers. For example,
        // averages of 120 and 80 give "120/80".
        val systolicAvg: Int = chartData!!.mSystolicAverage.toInt()
        val diastolicAvg: Int = chartData!!.mDiastolicAverage.toInt()
        val average = "$systolicAvg/$diastolicAvg"
        val averageLabel = BaseApplication.getContext().getString(
            R.string.wellness_average, MeasurementKind.BloodPressure.friendlyName
        )
        addExtrasData(mutableListOf(ChartExtraItem(averageLabel, average)))
        showChartExtras(true)
    }

    companion object {
        fun bpCharter(
            hiChartView: HIChartView, chartData: List<BloodPressureReading>, cb: BPCharterCB
        ) {
            // hasData turns true once any reading has both systolic and diastolic values. Readings
            // missing one value still add points, but with an empty name.
            var hasData = false
            var min = 300.0
            var max = 0.0
            var systolic = "0"
            var diastolic = "0"
            val sysData = ArrayList<ChartItem>()
            val diaData = ArrayList<ChartItem>()
            val sysDiaData = ArrayList<RangeChartItem>()

            var date: String

            for (bp in chartData) {
                systolic = bp.mSystolic.toString()
                diastolic = bp.mDiastolic.toString()
                val source = bp.mSource
                val epochDateMs = bp.mEpochDateMs
                // The formatter is fetched with get(), and the !! throws if that returns null.
                date = ResourceHelpers.dateToAbbreviatedDateTime.get()!!.format(epochDateMs)
                var name = ""
                if (bp.mSystolic != null && bp.mDiastolic != null) {
                    hasData = true
                    // Each value goes through a string and then a double before toInt. For
                    // example, 120.0 gives "120.0", then 120.0, then 120, so the label reads
                    // "120/80".
                    name = "${systolic.toDouble().toInt()}/${diastolic.toDouble().toInt()}"
                }
                sysData += ChartItem().apply {
                    x = epochDateMs
                    y = bp.mSystolic
                    // A systolic point is flagged only if some violated rule's text contains
                    // "syst", ignoring case. A null or empty rule list means no flag, and an empty
                    // list is stored in its place.
                    hasViolation = if (bp.violatedRule.isNullOrEmpty()) {
                        false
                    } else {
                        bp.violatedRule?.any { it.mText.contains("syst", true) } ?: false
                    }
                    violatedRules = bp.violatedRule ?: mutableListOf()
                    // Only systolic points carry the reading's id, and only when it is non-null.
                    // Diastolic points and range bars get no id.
                    if (bp.id != null) {
                        id = bp.id
                    }
                    this.name = name
                    this.source = source.toString()
                    displayDateTime = date
                }

                diaData += ChartItem().apply {
                    x = epochDateMs
                    y = bp.mDiastolic
                    hasViolation = if (bp.violatedRule.isNullOrEmpty()) {
                        false
                    } else {
                        // The diastolic point uses "dias" the same way. A rule whose text mentions
                        // both words flags both points.
                        bp.violatedRule?.any { it.mText.contains("dias", true) } ?: false
                    }
                    violatedRules = bp.violatedRule ?: mutableListOf()
                    this.name = name
                    this.source = source.toString()
                    displayDateTime = date
                }

                sysDiaData += RangeChartItem().apply {
                    x = epochDateMs
                    // The range is checked only when diastolic is present; systolic is checked
                    // only when it is present too.
                    if (bp.mDiastolic != null) {
                        if (bp.mDiastolic!!.toDouble() < min) {
                            min = bp.mDiastolic!!.toDouble()
                        }
                        if (bp.mSystolic != null && bp.mSystolic!! > max) {
                            max = bp.mSystolic!!.toDouble()
                        }
                    }
                    // The bar runs from diastolic (low) to systolic (high). Either end may be null
                    // when the reading lacks that value.
                    low = bp.mDiastolic
                    high = bp.mSystolic
                    this.name = name
                    this.source = source.toString()
                    displayDateTime = date
                }
            }

            // addViolationMarkersToSeries returns the lists that are sorted and charted. The range
            // list is sorted in place. Sorting relies on ChartItem and RangeChartItem being
            // Comparable, and their own comparison sets the order.
            val sysData1 = WellnessChartPresenter.addViolationMarkersToSeries(sysData)
            val diaData1 = WellnessChartPresenter.addViolationMarkersToSeries(diaData)
            sysData1.sort()
            diaData1.sort()
            sysDiaData.sort()

            // The order is: set the options and reload the view, then addChartOptions (empty in
            // this class), then showChart. showEmptyChart runs only when no reading had both
            // values.
            if (hasData) {
                setupBloodPressureChart(
                    sysData1, diaData1, sysDiaData, hiChartView, cb.getTooltipFormatter()
                )
                cb.addChartOptions()
                cb.showChart()
            } else {
                cb.showEmptyChart()
            }
        }

        fun setupBloodPressureChart(
            sysSeries: ArrayList<ChartItem>,
            diaSeries: ArrayList<ChartItem>,
            sysDiaSeries: ArrayList<RangeChartItem>,
            hiChartView: HIChartView,
            tooltipFormatter: HIFunction
        ) {

            // The base options use the "line" type, but each series sets its own type. A
            // columnrange draws the bars and two scatter series draw the systolic and diastolic
            // dots.
            val options = WellnessChartPresenter.getBasicChartOptions("line", tooltipFormatter)

            options.xAxis = arrayListOf(WellnessChartPresenter.getDefaultXAxis())

            options.yAxis = arrayListOf(WellnessChartPresenter.getDefaultYAxis())

            val hiColumnrange = HIColumnrange().apply {
                type = "columnrange"
                color = HIColor.initWithHexValue("007988")
                // A pointWidth of 2 draws each range as a thin vertical line joining that
                // reading's two dots. All three series use the same color.
                pointWidth = 2
                data = sysDiaSeries
                dataLabels = HIDataLabels().apply {
                    enabled = false
                }
            }

            val hiScatter1 = HIScatter().apply {
                type = "scatter"
                data = sysSeries
                color = HIColor.initWithHexValue("007988")
                marker = WellnessChartPresenter.getDefaultMarker()
                connectNulls = true
            }

            val hiScatter2 = HIScatter().apply {
                type = "scatter"
                data = diaSeries
                color = HIColor.initWithHexValue("007988")
                marker = WellnessChartPresenter.getDefaultMarker()
                connectNulls = true
            }

            // The series are ordered as the range bars first, then systolic, then diastolic.
            options.series = arrayListOf(hiColumnrange, hiScatter1, hiScatter2)
            hiChartView.options = options
            hiChartView.plugins = mutableListOf("highChartStyles")
            // reload comes last so the view picks up the options and the plugin list set just
            // above.
            hiChartView.reload()
        }
    }

    /**
     * This is empty, so bpCharter's call to addChartOptions adds nothing for this presenter.
     */
    override fun addChartOptions() {}
}
