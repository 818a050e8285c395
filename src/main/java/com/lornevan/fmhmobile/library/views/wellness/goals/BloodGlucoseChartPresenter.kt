/*
 * Builds a blood glucose scatter chart with one series per measurement-time tag. modifyChartItem
 * first names each chart item after its tag, or after the no-tag string when the tag is missing.
 * buildChartData then groups the items by that name. Each group gets a translated legend name and
 * a tag-specific marker. The tooltip reads per-point properties supplied by the chart, and
 * modifyOptions places the legend horizontally at the bottom.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.core.HIChartContext
import com.highsoft.highcharts.core.HIFunction
import com.highsoft.highcharts.core.HIFunctionInterface
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.extractViolations
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.GoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodGlucoseTag
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import java.text.NumberFormat

class BloodGlucoseChartPresenter(
        activity: BaseActivity,
        masterPresenter: GoalsDetailsPresenter) : GoalChartPresenter(activity, MeasurementKind.BloodGlucose, masterPresenter) {

    var goalMeasurement: GoalMeasurementResponse? = null

    /**
     * Translated tag labels, read once at construction and indexed by the value that
     * toDisplayString returns for a tag.
     */
    val translatedTags: Array<String> = resources.getStringArray(R.array.bloodglucose_tags)

    override fun buildChartData(chartItems: ArrayList<ChartItem>) : ArrayList<HISeries> {
        // Keyed by the raw item name, so each distinct tag string, including null, gets exactly
        // one series.
        val seriesWithTag = hashMapOf<String?, HISeries?>()

        for (i in chartItems) {
            val tag = i.name
            var series = seriesWithTag[tag]

            if (series == null) {
                series = HISeries()
                series.data = arrayListOf<ChartItem>()

                // The tag is looked up once per new series and serves both the legend name and the
                // marker below.
                val enum = BloodGlucoseTag.getEnumFromString(i.name) as BloodGlucoseTag
                // A blank or null tag is labelled with the no-tag string instead of a translated
                // tag.
                val nameToUse = if (tag.isNullOrBlank())
                    resources.getString(R.string.wellness_no_tag)
                else translatedTags[enum.toDisplayString()]
                series.name = nameToUse
                series.showInLegend = true

                series.pointStart = i.y

                series.marker = BloodGlucoseTag.getMarkerForTag(enum)

                // Every series gets the same colour, so only the marker shape and the legend tell
                // tags apart.
                series.color = HIColor.initWithHexValue("007988")

                seriesWithTag[tag] = series
            }

            // Items are appended in input order, so each series keeps the order of chartItems.
            series!!.data.add(i)
        }

        // Series come out in HashMap iteration order, which is not the order tags first appeared
        // in chartItems.
        return ArrayList(seriesWithTag.values.filterNotNull())
    }

    override fun chartTypeToUse() = "scatter"

    override fun getTooltipFormatter(): HIFunction {
        // The array lists the point properties the formatter reads, so they are passed into the
        // context. The y value is truncated to an integer and formatted with locale grouping, so
        // 1234.7 shows as "1,234" in a US locale.
        return HIFunction(HIFunctionInterface<HIChartContext, String> { ctx ->
            val percentFormatter = NumberFormat.getNumberInstance()
            val y = percentFormatter.format((ctx.getProperty("y") as Number).toInt())
            val units = units
            val date = ctx.getProperty("point.displayDateTime") as String
            val source = ctx.getProperty("point.source") as String
            val failedRules = ctx.extractViolations()

            getToolTip(y, units, date, source, failedRules, ctx.getProperty("point.name") as String)
        }, arrayOf("y", "point.displayDateTime", "point.source", "point.violatedRules", "point.name"))
    }
    
    override fun modifyChartItem(measurement: GoalMeasurement, chartItem: ChartItem) {
        // Uses the glucose measurement time as the item name, which buildChartData uses as its
        // grouping key.
        chartItem.name = measurement.mGlucoseMeasurementTime ?: resources.getString(R.string.wellness_no_tag)
    }

    /**
     * Force legend onto the bottom of the chart
     */
    override fun modifyOptions(options: HIOptions) {
        val legend = HILegend()
        legend.enabled = true
        legend.layout = "horizontal"
        legend.verticalAlign = "bottom"
        legend.itemMarginBottom = 3
        options.legend = legend
    }
}
