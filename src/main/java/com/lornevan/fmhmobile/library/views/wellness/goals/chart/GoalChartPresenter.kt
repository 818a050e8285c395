/*
 * Draws a patient's goal measurements as a Highcharts column chart. The chart is fed by a sticky
 * GoalMeasurementsFetchRequest event. On success, setupChart turns the response into sorted
 * ChartItems, builds options whose y-axis stretches to show every goal plot line, fills the
 * statistics extras, and then turns chart accessibility off. On failure, it shows error text and
 * offers a retry that clears the sticky event and resubmits the same request. Subclasses choose
 * the chart type and can adjust items, options and series through the open hooks, while goal
 * decline is delegated to masterPresenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.chart

import android.view.View
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIAccessibility
import com.highsoft.highcharts.common.hichartsclasses.HIColumn
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.common.hichartsclasses.HILang
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotLine
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.ChartExtraItem
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalAnnotation
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurementResponse
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartView
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

abstract class GoalChartPresenter(activity: BaseActivity, measurementKind: MeasurementKind,
                              protected val masterPresenter: GoalsDetailsPresenter):
    WellnessChartPresenter(activity, measurementKind) {

    @HunterDebug
    override fun viewEstablished(view: MeasurementChartView) {
        super.viewEstablished(view)
        // Read-only patients cannot decline, so both decline controls are hidden for them.
        if(sessionState.patientData.patient.isReadOnly) {
            hide(view.viewDecline)
            hide(view.btnDeclineGoal)
        } else {
            show(view.viewDecline)
            show(view.btnDeclineGoal)
        }

        // The listener is attached even when the button is hidden.
        view.btnDeclineGoal.setOnClickListener {
            declineGoal()
        }

        // Goal charts hide the time-period picker.
        hide(view.spinnerTimePeriod)
    }

    private fun declineGoal() {
        masterPresenter.declineGoal(true)
    }

    abstract fun chartTypeToUse(): String

    /**
     * Back press and finish both only unregister this presenter from the patient event bus.
     */
    override fun finish() {
        sessionState.patientEventBus?.unregister(this)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun emptyChartText(): String {
        return activity.getString(R.string.wellness_chart_goal_data_empty, measurementKind.friendlyName)
    }

    open fun measurementsToChartItems(data: GoalMeasurementResponse): ArrayList<ChartItem> {
        val result = ArrayList<ChartItem>()

        for(reading in data.mMeasurements) {
            val item = measurementToChartItem(reading)
            result.add(item)
        }

        return result
    }

    /**
     * Matching ignores case, so "KG" and "kg" give the same abbreviation; any unrecognised unit
     * yields an empty label.
     */
    private fun getDisplayUnits(unit: String): String {
        return when (unit.lowercase(Locale.US)) {
            "kg" -> activity.getString(R.string.abbrev_kilogram)
            "lbs" -> activity.getString(R.string.abbrev_pound)
            "mgdl" -> activity.getString(R.string.abbrev_glucose)
            "stepcount" -> activity.getString(R.string.steps)
            else -> ""
        }
    }

    /**
     * Each annotation becomes a plot line, and the axis is widened only for goals outside the data
     * range. For data spanning 60 to 80 with goals 55, 50 and 85, the min becomes 45 (50 − 5), the
     * max becomes 90, and a goal of 70 changes nothing.
     */
    private fun getGoalYAxis(series: ArrayList<ChartItem>, annotations: List<GoalAnnotation>): HIYAxis {
        val yAxis = getDefaultYAxis()

        val plotLines = arrayListOf<HIPlotLine>()
        var lowestGoal: Float? = null
        var highestGoal: Float? = null

        for(annotation in annotations) {
            val value = annotation.mValue.toFloat()
            val plotLine = createPlotLine(value)
            plotLines.add(plotLine)

            // Items that carry only ys have a null y and are skipped; if no item has a y, min and
            // max stay null and the axis limits are left alone.
            val doubleSeries = series.mapNotNull { it.y }

            val min = doubleSeries.minOrNull()
            val max = doubleSeries.maxOrNull()

            if (min != null && value < min && (lowestGoal == null || value < lowestGoal)) {
                // Only a goal farther out than earlier ones moves the limit, so the farthest goal
                // outside the data wins.
                lowestGoal = value
                yAxis.setMin(value - 5)
            }
            if (max != null && value > max && (highestGoal == null || value > highestGoal)) {
                highestGoal = value
                yAxis.setMax(value + 5)
            }
        }

        yAxis.plotLines = plotLines

        return yAxis
    }

    private fun measurementToChartItem(reading: GoalMeasurement): ChartItem {
        val item = ChartItem()
        item.x = reading.mDate.time
        // Plain readings are rounded to one decimal place with half-even rounding, so 72.46 plots
        // as 72.5. Readings with a calculated value set ys instead and leave y unset.
        if (reading.calculatedValue.isNullOrEmpty()) {
            item.y = BigDecimal(reading.mValue)
                .setScale(1, RoundingMode.HALF_EVEN).toDouble()
        } else {
            item.ys = reading.calculatedValue
        }
        // Falls back to the source type when the source has no name.
        item.source = reading.mSource.mName ?: reading.mSource.mType

        // Steps and Mood show a date without a time, matching the once-a-day x-axis chosen in
        // setupKindChart.
        val dateTime = when (measurementKind) {
            MeasurementKind.Steps,
            MeasurementKind.Mood -> dateFormat.format(reading.mDate.time)
            else -> dateTimeFormat.format(reading.mDate.time)
        }

        item.displayDateTime = dateTime
        item.hasViolation = reading.mViolatedRules?.isNotEmpty() ?: false
        // violatedRules is only copied when the list is non-null and non-empty.
        if (reading.mViolatedRules?.isNotEmpty() == true) {
            item.hasViolation = true
            item.violatedRules = reading.mViolatedRules!!
        } else {
            item.hasViolation = false
        }

        // The hook runs last, so overrides see a fully filled item.
        modifyChartItem(reading, item)

        return item
    }

    private fun setupChartAccessibility() {
        //force accessibility off on the chart
        baseView.hichartView.lang = HILang()
        baseView.hichartView.lang.accessibility = HIAccessibility()
        baseView.hichartView.lang.accessibility.enabled = false
    }

    private fun setupKindChart(series: ArrayList<ChartItem>, annotations: List<GoalAnnotation>) {
        val options = getBasicChartOptions(chartTypeToUse(), getTooltipFormatter())

        //Add in axis information
        val xAxis = getDefaultXAxis(onceADay = measurementKind == MeasurementKind.Steps
                                                    || measurementKind == MeasurementKind.Mood)

        options.xAxis = arrayListOf(xAxis)
        options.yAxis = arrayListOf(getGoalYAxis(series, annotations))

        // Times are drawn in the device's local zone rather than UTC.
        options.time.useUTC = false

        // The hook runs before the series is assigned, so series set here would be replaced on the
        // next line.
        modifyOptions(options)

        options.series = buildChartData(series)

        baseView.hichartView.options = options
        baseView.hichartView.plugins = mutableListOf("highChartStyles")
        // Reload is needed for the new options and plugins to be applied to the view.
        baseView.hichartView.reload()
        showChart()
    }

    protected open fun modifyChartItem(measurement: GoalMeasurement, chartItem: ChartItem) {

    }

    protected open fun modifyOptions(options: HIOptions) {

    }

    open fun buildChartData(series: ArrayList<ChartItem>): ArrayList<HISeries> {
        val column = HIColumn()
        column.data = series
        // The series must be non-empty; setupChart only gets this far when the response has
        // measurements.
        column.pointStart = series[0].y

        val datalabels = HIDataLabels()
        datalabels.enabled = false

        column.dataLabels = datalabels
        column.color = HIColor.initWithHexValue("007988")
        column.maxPointWidth = 20
        column.marker = getDefaultMarker()
        column.connectNulls = true

        return arrayListOf(column)
    }

    /**
     * Being sticky, a request posted before this presenter subscribed is still delivered, and
     * always on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @HunterDebug
    fun onEvent(request: GoalMeasurementsFetchRequest) {
        if (request.isSuccessful) {
            setupChart(request.cache)
            setupChartAccessibility()
        } else {
            // Every chart area is hidden, so only the error text remains visible.
            baseView.chartProgress.visibility = View.GONE
            baseView.goalMeasurementDataScroll.visibility = View.GONE
            baseView.hichartView.visibility = View.GONE
            baseView.layoutEmpty.visibility = View.GONE
            showChartExtras(false)
            baseView.altText.visibility = View.VISIBLE
            baseView.altText.setText(R.string.wellness_data_error)

            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity,
                    request,
                    activity.getString(R.string.wellness_chart_error_message),
                    { retry ->
                        if(retry) {
                            baseView.chartProgress.visibility = View.VISIBLE
                            // The failed sticky event is removed first; otherwise it could be
                            // delivered again alongside the retried result. The request is then
                            // reset and resubmitted.
                            sessionState.patientEventBus.removeStickyEvent(request)
                            request.resetToReady()
                            sessionState.requestProcessor.acceptRequest(request)
                        }
                    })
        }
    }

    @HunterDebug
    open fun setupChart(data: GoalMeasurementResponse) {
        // With no measurements, only the empty state is shown, and extras and units are left
        // untouched.
        if (data.mMeasurements.isEmpty()) {
            showEmptyChart()
        } else {
            val series = measurementsToChartItems(data)

            // Violation markers are merged in before sorting, so they are ordered together with
            // the readings.
            val combined = addViolationMarkersToSeries(series)

            combined.sort()

            // Units come from the first measurement only and are assumed to apply to the whole
            // series.
            units = getDisplayUnits(data.mMeasurements[0].mUnits)
            setupKindChart(combined, data.mAnnotations)

            val chartExtras = data.mStatistics
                    .map { ChartExtraItem(label = it.mLabel, value = it.mValue) }
            setupExtras(chartExtras = chartExtras)
            showChartExtras(true)
            showChart()
        }
    }

    protected fun setupExtras(chartExtras: List<ChartExtraItem>,
                              showDecline: Boolean = true) {
        // The extras are copied into a new ArrayList before being handed to addExtrasData.
        val list = ArrayList<ChartExtraItem>()

        list.addAll(chartExtras)

        addExtrasData(list)
    }

    override fun showEmptyChart() {
        super.showEmptyChart()
        // The empty-state decline button follows the same read-only rule as the chart's decline
        // button.
        val view = baseView.emptyBtnDeclineGoal
        if(sessionState.patientData.patient.isReadOnly) {
            hide(view)
        } else {
            show(view)
        }
    }
}
