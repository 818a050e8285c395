/*
 * Base presenter for wellness measurement charts. establishView restores Icepick state and creates
 * the MeasurementChartView that the show methods later reach through baseView. The show methods
 * switch that view between the chart, the empty-data panel and the extras list. Each subclass
 * supplies a tooltip HIFunction, usually one of the lazy formatters, which read point properties
 * from the chart and pass them to getToolTip to build HTML. The companion holds the shared
 * Highcharts option builders: axes, marker, label formatter and base options.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.os.Bundle
import android.view.View
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HILabels
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotLines
import com.highsoft.highcharts.common.hichartsclasses.HITime
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.enums.EnumTranslator
import com.lornevan.fmhmobile.library.databinding.LayoutMeasurementChartExtraBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.wellness.goals.models.ViolatedRule
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartView
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartMarker
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.bind
import icepick.Icepick
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * measurementKind chooses the empty-state icon and fills the empty-state text.
 */
abstract class WellnessChartPresenter(activity: BaseActivity, protected val measurementKind: MeasurementKind) : DynamicViewActivity.DynamicPresenter<MeasurementChartView>(activity) {

    /**
     * The !! makes construction throw NullPointerException if the helper returns null.
     */
    protected val dateFormat = ResourceHelpers.dateToAbbreviatedDateNoTimeUTC.get()!!
    protected val dateTimeFormat = ResourceHelpers.dateToAbbreviatedDateTime.get()!!

    /**
     * Appended after the value in every tooltip, separated by a space, so when empty the value is
     * followed by a trailing space.
     */
    protected var units: String = ""

    /**
     * State is restored into this presenter before the view exists, and a fresh view is created on
     * every call.
     */
    override fun establishView(savedState: Bundle?): MeasurementChartView {
        savedState?.let { Icepick.restoreInstanceState(this, it) }

        return MeasurementChartView(activity)
    }

    override fun saveToBundle(bundle: Bundle) {
        Icepick.saveInstanceState(this, bundle)
    }

    /**
     * The trailing names list the point properties the function reads. "#.#" keeps at most one
     * decimal, so 72.46 shows as "72.5" and 70.0 as "70".
     */
    protected val weightTooltipFormatter by lazy { HIFunction({ it ->
        getToolTip(DecimalFormat("#.#").format(it.getProperty("y")), units, it.getProperty("point.displayDateTime") as String, it.getProperty("point.source") as String, it.extractViolations())
    }, "y", "point.displayDateTime", "point.source", "point.violatedRules") }

    /**
     * y is truncated to an Int and then grouped by the default locale, so 12345.7 shows as
     * "12,345" in a US locale.
     */
    protected val stepTooltipFormatter by lazy { HIFunction( { it ->
        getToolTip(NumberFormat.getNumberInstance().format((it.getProperty("y") as Number).toInt()), units, it.getProperty("point.displayDateTime") as String, it.getProperty("point.source") as String)
    }, "y", "point.displayDateTime", "point.source") }

    abstract fun getTooltipFormatter() : HIFunction

    /**
     * Builds the HTML popover: an outer span, an optional header, a value line, date and source
     * lines, then one line per violated rule.
     */
    protected fun getToolTip(y: String, units: String, displayDateTime: String, source: String, violatedRules : List<ViolatedRule> = arrayListOf(), header : String? = null) : String {
        var source = source
        // These two source names show the manual-entry string, and every other source goes through
        // EnumTranslator.
        if ("PatientEntered" == source || "FollowMyHealth" == source){
            source = activity.getString(R.string.manual_entry)
        }
        else
        {
            source = EnumTranslator.translate(source, true)
        }


        // A single violatedRules check adds the extra outer class here, the alert triangle and the
        // per-rule lines below.
        var result = if (violatedRules.isNotEmpty()) {
            "<span class=\"wellness-measurement-data-popover wellness-measurement-data-popover-with-violations\">"
        } else {
            "<span class=\"wellness-measurement-data-popover\">"
        }

        // Null and blank headers are both skipped, whereas the companion version checks only for
        // null.
        if(!header.isNullOrBlank()){
            result += "$header<br>"
        }

        result+= "<span class=\"wellness-measurement-data-popover-header\">"
        if (violatedRules.isNotEmpty()) {
            result += "<span class=\"wellness-alert-triangle\"></span>"
        }
        result += "<span class=\"wellness-measurement-data-popover-value\">$y $units</span>"
        result += "</span><br>"
        result += "<span class=\"wellness-measurement-data-popover-date\">$displayDateTime</span><br><span class=\"wellness-measurement-data-popover-source\">$source</span><br>"
        if (violatedRules.isNotEmpty()) {
            for (violatedRule in violatedRules) {
                result += "<span class=\"wellness-measurement-data-popover-rule\">${violatedRule.mText}</span><br>"
            }
        }
        // Closes the outer span opened at the start.
        result += "</span>"
        return result
    }

    /**
     * Sets the chart height to the screen height divided by 2.25, so 1920 px gives 853 px.
     * requestLayout is needed so the changed layoutParams take effect.
     */
    open fun showChart() {
        baseView.viewDecline.show()
        baseView.chartProgress.visibility = View.GONE
        baseView.altText.visibility = View.GONE
        baseView.layoutEmpty.visibility = View.GONE
        baseView.hichartView.visibility = View.VISIBLE
        baseView.hichartView.layoutParams.height = (activity.resources.displayMetrics.heightPixels / 2.25).toInt()
        baseView.hichartView.requestLayout()
        baseView.goalMeasurementDataScroll.visibility = View.VISIBLE
    }

    fun showChartExtras(show : Boolean){
        baseView.rvExtras.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * friendlyName fills the placeholder in the string resource.
     */
    open fun emptyChartText(): String = activity.getString(R.string.wellness_chart_data_empty, measurementKind.friendlyName)

    /**
     * Hides the chart, progress, alt text, data scroll and extras before showing the empty panel.
     */
    open fun showEmptyChart() {

        baseView.viewDecline.hide()
        baseView.chartProgress.visibility = View.GONE
        baseView.goalMeasurementDataScroll.visibility = View.GONE
        baseView.hichartView.visibility = View.GONE
        baseView.altText.visibility = View.GONE
        showChartExtras(false)

        // Kinds not listed map to null.
        val resource = when (measurementKind){
            MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
            MeasurementKind.Mood -> R.drawable.ic_wellness_happy
            MeasurementKind.Steps -> R.drawable.ic_wellness_steps
            MeasurementKind.Something -> R.drawable.ic_wellness_reminder
            MeasurementKind.Weight -> R.drawable.ic_wellness_weight
            MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
            else -> null
        }

        // A null drawable falls back to resource id 0.
        baseView.ivEmpty.setImageResource(resource ?: 0)
        baseView.tvNoData.text = emptyChartText()
        baseView.layoutEmpty.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Stored without '#' because it is passed to HIColor.initWithHexValue.
         */
        const val primaryHexColor: String = "007988"
        const val hexWhite = "ffffff"
        /**
         * Lives in the companion, so one value is shared by every presenter; the label helpers
         * below take their own onceADay argument instead.
         */
        var onceADay : Boolean = false

        /**
         * Context-free variant using the application for strings. Apart from the manual-entry
         * mapping the source is not translated, and a blank but non-null header still adds a line
         * break.
         */
        fun getToolTip(y: String, units: String, displayDateTime: String, source: String, violatedRules: List<ViolatedRule> = arrayListOf(), header : String? = null) : String{

            var source = source
            if ("PatientEntered" == source || "FollowMyHealth" == source){
                source = BaseApplication.getApp().getString(R.string.manual_entry)
            }

            var result = if (violatedRules.isNotEmpty()) {
                "<span class=\"wellness-measurement-data-popover wellness-measurement-data-popover-with-violations\">"
            } else {
                "<span class=\"wellness-measurement-data-popover\">"
            }

            if(header != null){
                result += "$header<br>"
            }

            result+= "<span class=\"wellness-measurement-data-popover-header\">"
            if (violatedRules.isNotEmpty()) {
                result += "<span class=\"wellness-alert-triangle\"></span>"
            }
            result += "<span class=\"wellness-measurement-data-popover-value\">$y $units</span>"
            result += "</span><br>"
            result += "<span class=\"wellness-measurement-data-popover-date\">$displayDateTime</span><br><span class=\"wellness-measurement-data-popover-source\">$source</span><br>"
            if (violatedRules.isNotEmpty()) {
                for (violatedRule in violatedRules) {
                    result += "<span class=\"wellness-measurement-data-popover-rule\">${violatedRule.mText}</span><br>"
                }
            }
            result += "</span>"
            return result
        }

        /**
         * Changes the marker on each violating item in place and returns a new list holding the
         * same items in the same order. Items without a violation keep their existing marker.
         */
        fun addViolationMarkersToSeries(series: ArrayList<ChartItem>): ArrayList<ChartItem> {

            val result = arrayListOf<ChartItem>()

            for (item in series){
                if(item.hasViolation){
                    item.marker = ChartMarker.createViolationMarker()
                }
                result.add(item)
            }

            return result
        }

        /**
         * A null value falls back to the current time. The first label and any label on the 1st of
         * a month show the month, for example "Mar 1", and all other labels show only the day,
         * such as "15".
         */
        fun chartLabelFormatter(pointValue : Number?, isFirst : Boolean, onceADay : Boolean) : String{
            var value : Date = if(pointValue == null){ Date() } else {
                Date(pointValue.toLong())
            }

            // The onceADay charts plot in UTC (useUTC on), the others in local time, so the
            // calendar reads month and day in the zone the chart's ticks are placed in.
            var c = Calendar.getInstance(if (onceADay) TimeZone.getTimeZone("UTC") else TimeZone.getDefault())
            c.time = value

            // onceADay reads the day from the UTC calendar. Otherwise the deprecated Date.date
            // getter uses the default time zone, like the chart's local time.
            var day = if(onceADay){
                c.get(Calendar.DAY_OF_MONTH)
            } else {
                value.date
            }
            var month = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())


            if(isFirst || day == 1){
                return "$month $day"
            }
            return "$day"
        }

        /**
         * A tick interval of 86,400,000 ms puts one tick on each day. The label formatter captures
         * onceADay and reads the "value" and "isFirst" properties of each tick.
         */
        fun getDefaultXAxis(onceADay : Boolean = false) : HIXAxis {
            val x = HIXAxis()
            x.tickInterval = 1000L * 60 * 60 * 24
            x.type = "datetime"

            val labels = HILabels()
            labels.formatter = HIFunction ({ pointValue -> chartLabelFormatter(pointValue.getProperty("value") as Number, pointValue.getProperty("isFirst") as Boolean, onceADay) }, "value", "isFirst")
            x.labels = labels
            x.isShowFirstLabel = true
            // The axis may start at the first data point but is extended to end on a full tick.
            x.isStartOnTick = false
            x.isEndOnTick = true
            return x
        }

        /**
         * Empty title and transparent grid lines, so only the plotted data and plot lines show.
         */
        fun getDefaultYAxis() : HIYAxis {
            val y = HIYAxis()
            val yTitle = HITitle()
            yTitle.text = ""
            y.title = yTitle
            y.gridLineColor = HIColor.initWithName("transparent")
            return y
        }

        /**
         * Enabled circle marker, radius 4, with a 2 px outline in the primary color.
         */
        fun getDefaultMarker() : HIMarker {
            val hiMarker = HIMarker()
            hiMarker.symbol = "circle"
            hiMarker.lineColor = HIColor.initWithHexValue(primaryHexColor)
            hiMarker.lineWidth = 2
            hiMarker.radius = 4
            hiMarker.isEnabled = true
            return hiMarker
        }

        /**
         * Allows zoom and panning along x only. Credits, exporting, the legend and the title are
         * turned off or blanked so the chart shows just the series.
         */
        fun getBasicChartOptions(chartType : String, tooltipFormatter : HIFunction) : HIOptions {
            val options = HIOptions()

            val chart = HIChart()
            chart.type = chartType
            chart.zoomType = "x"
            chart.panning = true
            options.chart = chart

            val credits = HICredits()
            credits.isEnabled = false
            options.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val legend = HILegend()
            legend.isEnabled = false
            options.legend = legend

            val title = HITitle()
            title.text = ""
            options.title = title

            val time = HITime()
            // Point times are plotted in local time; the onceADay charts turn useUTC on, and the
            // axis labels above read the same zone.
            time.useUTC = false;
            options.time = time

            // An empty headerFormat and useHTML let the HTML string from the formatter render as
            // the whole tooltip. The tooltip is not shared across series and does not follow touch
            // moves.
            val tooltip = HITooltip()
            tooltip.headerFormat = ""
            tooltip.backgroundColor = HIColor.initWithName("white")
            tooltip.borderColor = HIColor.initWithName("grey")
            tooltip.isShared = false
            tooltip.useHTML = true
            tooltip.formatter = tooltipFormatter
            tooltip.isFollowTouchMove = false
            options.tooltip = tooltip

            return options
        }
    }

    /**
     * Dashed orange line, 2 px wide, placed at the axis value plotY.
     */
    protected fun createPlotLine(plotY: Float) : HIPlotLines {
        val plotLine = HIPlotLines()
        plotLine.value = plotY
        plotLine.width = 2
        plotLine.dashStyle = "ShortDash"
        plotLine.color = HIColor.initWithName("orange")
        return plotLine
    }

    /**
     * Binds the list to rvExtras and returns the adapter. Only ChartExtraItem entries match this
     * row layout.
     */
    fun addExtrasData(extras : List<Any>) : FastListAdapter<*> {
        val adapter = baseView.rvExtras.bind(extras)
        adapter.map(R.layout.layout_measurement_chart_extra,
            { item, index ->
                item is ChartExtraItem
            }, { item ->

                    item as ChartExtraItem
                    // The row view is the lambda's receiver, so the binding attaches to that row.
                    val binding  = LayoutMeasurementChartExtraBinding.bind(this)

                binding.tvLabel.text = item.label

                // Whole numbers print as grouped integers, "1234" giving "1,234". Other numbers
                // keep one decimal, "12.34" giving "12.3". Non-numeric text is shown as is.
                val dValue = item.value.toDoubleOrNull()
                // Whole numbers are shown without a decimal part
                val numberValue = if(dValue != null && dValue % 1.0 == 0.0){
                    dValue.toInt()
                } else { null }

                binding.tvValue.text = numberValue?.run {"%,d".format(this)}
                    ?: dValue?.run { "%,.1f".format(this) }
                    ?: item.value
            })
        return adapter
    }
}
