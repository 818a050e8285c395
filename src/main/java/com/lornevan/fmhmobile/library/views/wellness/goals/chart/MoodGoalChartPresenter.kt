/*
 * Turns a goal's mood measurements into a Highcharts pie showing what percentage of entries fell
 * on each of six moods. setupChart works out each mood's share and builds ChartItems, taking color
 * and legend position from moodStyleMap. It then adds value-less items for moods never recorded
 * and hands the list to setupMoodChart. setupMoodChart builds the pie options and a legend placed
 * by screen orientation, then loads them into the base view's chart. An empty measurement list
 * shows the empty chart instead.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.chart

import android.content.res.Configuration
import androidx.collection.ArrayMap
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.common.hichartsclasses.HIEvents
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPie
import com.highsoft.highcharts.common.hichartsclasses.HIPoint
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MoodChartFormatter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MoodStyle
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem

class MoodGoalChartPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter)
    : GoalChartPresenter(activity, MeasurementKind.Mood, masterPresenter) {

    /**
     * Filled once in init and shares its six keys with the counting map in setupChart, so every
     * counted mood also finds a style here.
     */
    private val moodStyleMap: MutableMap<String, MoodStyle> = ArrayMap()

    /**
     * All colors use one RGB value and grow more opaque as the legend index rises, from excited
     * (index 0, alpha 0.17) to angry (index 5, alpha 1).
     */
    init {
        moodStyleMap["angry"] = MoodStyle("rgba(4, 83, 96, 1)", 5)
        moodStyleMap["anxious"] = MoodStyle("rgba(4, 83, 96, 0.67)", 3)
        moodStyleMap["excited"] = MoodStyle("rgba(4, 83, 96, 0.17)", 0)
        moodStyleMap["happy"] = MoodStyle("rgba(4, 83, 96, 0.34)", 1)
        moodStyleMap["ok"] = MoodStyle("rgba(4, 83, 96, 0.5)", 2)
        moodStyleMap["sad"] = MoodStyle("rgba(4, 83, 96, 0.83)", 4)
    }

    private val moodLegendFormat: String
        get() = MoodChartFormatter.getChartMoodLegendFormat()

    private fun setupMoodChart(series: ArrayList<ChartItem>) {
        val options = WellnessChartPresenter.getBasicChartOptions("pie", getTooltipFormatter())

        val chartSeries = HIPie()
        chartSeries.data = series
        chartSeries.allowPointSelect = true

        val dataLabel = HIDataLabels()
        dataLabel.enabled = false
        chartSeries.dataLabels = dataLabel

        chartSeries.showInLegend = true

        val events = HIPoint()
        val hiEvents = HIEvents()
        // Cancels Highcharts' default legend click, so tapping an entry never hides its slice.
        hiEvents.legendItemClick = HIFunction("function(e){e.preventDefault();}")
        events.events = hiEvents
        chartSeries.point = events

        val orientation = activity.resources.configuration.orientation

        options.tooltip.enabled = true

        val legend = HILegend()
        legend.enabled = true

        // Landscape floats a vertical legend over the top left of the chart, while portrait puts a
        // horizontal row below the pie.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            legend.align = "left"
            legend.verticalAlign = "top"
            legend.layout = "vertical"
            legend.floating = true
        } else {
            legend.align = "center"
            legend.verticalAlign = "bottom"
            legend.layout = "horizontal"
            legend.floating = false
        }

        legend.squareSymbol = true
        legend.symbolRadius = 0
        legend.useHTML = true
        legend.labelFormat = moodLegendFormat
        legend.itemDistance = 50

        val legendItemStyle = HICSSObject()
        legendItemStyle.fontSize = "24px"
        legend.itemStyle = legendItemStyle

        legend.itemMarginTop = 5
        legend.itemMarginBottom = 5
        options.legend = legend

        options.series = arrayListOf(chartSeries)

        baseView.hichartView.options = options
        baseView.hichartView.reload()
        showChart()

        // Sizes the chart view to two thirds of the screen height; for example, 1920 px gives 1280
        // px.
        baseView.hichartView.layoutParams.height = (activity.resources.displayMetrics.heightPixels / 1.5).toInt()
    }

    override fun chartTypeToUse(): String {
        return "Pie"
    }

    override fun getTooltipFormatter(): HIFunction {
        return MoodChartFormatter.getMoodTooltipFormatter()
    }

    /**
     * Makes Highcharts treat datetime values as UTC for this chart.
     */
    override fun modifyOptions(options: HIOptions) {
        options.time.useUTC = true
    }

    override fun setupChart(chartData: GoalMeasurementResponse) {
        // count is the divisor for each share; when it is zero the loop below never runs and the
        // empty chart is shown.
        val count = chartData.mMeasurements.size
        val moodsMeasurements = mutableMapOf("angry" to 0.0, "anxious" to 0.0, "excited" to 0.0, "happy" to 0.0, "ok" to 0.0, "sad" to 0.0)

        for (i in chartData.mMeasurements.indices) {
            val mood = chartData.mMeasurements[i].mValue
            // Each mValue must be one of the six seeded keys, otherwise the missing count fails
            // the !! check and throws.
            val currentCount = moodsMeasurements[mood]
            // Adds 1/count per entry, so the shares sum to 1; for example, 3 happy and 1 sad out
            // of 4 give happy 0.75 and sad 0.25.
            moodsMeasurements[chartData.mMeasurements[i].mValue] = (currentCount!! + (1.0 / count))
        }

        val series = ArrayList<ChartItem>()
        moodsMeasurements.forEach { (key: String, value: Double) ->
            val item = ChartItem()
            item.name = key
            // Turns shares into percentages (0.75 becomes 75); moods with a zero share are left
            // out here and re-added below.
            item.y = value * 100
            item.color = moodStyleMap[key]?.color
            item.legendIndex = moodStyleMap[key]?.legendIndex
            if (item.y != 0.0)
                series.add(item)
        }

        if (count == 0)
            showEmptyChart()
        else {
            // Moods with no measurements still get a legend entry, without a slice
            val notMeasuredMoods = moodStyleMap.keys - series.map { it.name }.toSet()
            notMeasuredMoods.forEach {
                val item = ChartItem()
                item.name = it
                item.y = null
                item.color = moodStyleMap[it]?.color
                // These items are appended after the measured ones, but legendIndex, not list
                // order, decides where they appear in the legend.
                item.legendIndex = moodStyleMap[it]?.legendIndex
                series.add(item)
            }

            setupMoodChart(series)
        }
    }
}
