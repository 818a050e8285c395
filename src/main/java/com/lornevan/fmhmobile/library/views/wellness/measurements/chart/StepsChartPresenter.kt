/*
 * Charts step counts as a Highcharts column series and, when any count is positive, shows total
 * and average extras beneath it. setupChart maps each entry into a ChartItem with a UTC-formatted
 * date and a display source, then sorts the list and stores the units. It then either calls
 * setupStepsChart and adds the extras or shows the empty-chart state. setupStepsChart builds
 * options from the WellnessChartPresenter defaults, loads them into the shared hichartView,
 * reloads it and shows it.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.os.Bundle
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIColumn
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.ChartExtraItem
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepChartMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement
import java.text.NumberFormat
import java.util.TimeZone

class StepsChartPresenter(activity: BaseActivity) : MeasurementChartPresenter(activity,MeasurementKind.Steps)
{

    private fun setupStepsChart(series: ArrayList<ChartItem>)
    {
        val baseOptions = WellnessChartPresenter.getBasicChartOptions("column",getTooltipFormatter())

        val xAxis = WellnessChartPresenter.getDefaultXAxis(true)

        baseOptions.xAxis = arrayListOf(xAxis)
        baseOptions.yAxis = arrayListOf( WellnessChartPresenter.getDefaultYAxis())
        // Chart times are read as UTC, matching the UTC dateFormat set in setupChart, so the axis
        // and displayDateTime use the same zone.
        baseOptions.time.setUseUTC(true)

        val chartSeries = HIColumn()
        chartSeries.setData(series)
        chartSeries.setPointStart(series[0].y)
        val dataLabels = HIDataLabels()
        dataLabels.setEnabled(false)
        chartSeries.setDataLabels(dataLabels)
       chartSeries.setColor(HIColor.initWithHexValue("007988"))
        // Caps each column at 20 pixels wide, so a small number of points does not render as very
        // wide bars.
        chartSeries.setMaxPointWidth(20)

        chartSeries.setMarker(WellnessChartPresenter.getDefaultMarker())
        chartSeries.setConnectNulls(true)

        baseOptions.setSeries(arrayListOf(chartSeries))

        baseView.hichartView.setOptions(baseOptions)
        // The plugin list is set before reload so that the reloaded chart picks it up.
        baseView.hichartView.plugins = mutableListOf("highChartStyles")

        baseView.hichartView.reload()
        showChart()
    }

    override fun getTooltipFormatter() : HIFunction
    {
        return stepTooltipFormatter
    }

    override fun saveToBundle(bundle: Bundle)
    {
        super.saveToBundle(bundle)

    }

    override fun setupChart(chartData: WellnessChartMeasurement)
    {
        if ( chartData is StepChartMeasurement)
        {
            // The shared dateFormat is switched to UTC before any item is formatted, so every
            // displayDateTime uses the same zone as the chart.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

            var userData = false
            val data = arrayListOf<ChartItem>()
            chartData.mData.forEach()
            {
                val chartItem = ChartItem()
                chartItem.x = it.mEpochDateMs
                chartItem.y = it.mValue
                // One specific source value is replaced with the localized manual-entry label; any
                // other source is shown as its string form.
                chartItem.source = when( it.mSource.toString())
                {
                    "FollowMyHealth" -> activity.getString(R.string.manual_entry)
                    else ->  it.mSource.toString()
                }
                chartItem.displayDateTime = dateFormat.format( it.mEpochDateMs)


                // Only a positive count marks real data, so a list of all nulls or all zeros shows
                // the empty chart instead.
                if ( it.mValue != null && it.mValue >0)
                    userData = true

                data.add( chartItem)
            }

            // Sorts with ChartItem's own ordering before charting, so points reach Highcharts in
            // that order.
            data.sort()
            // units is set before the chart and extras are built; a null mUnits becomes the empty
            // string.
            units = chartData.mUnits ?: ""

            if( userData)
            {
                setupStepsChart(data)
                // Formatting follows the device locale; for example, 12345 becomes "12,345" in a
                // US English locale.
                val numberFormat = NumberFormat.getNumberInstance()

                // Both labels insert the measurement kind's friendly name into a string resource.
                val total = ChartExtraItem(activity.getString(R.string.wellness_total, measurementKind.friendlyName),numberFormat.format(chartData.mTotal))
                val average = ChartExtraItem(activity.getString(R.string.wellness_average, measurementKind.friendlyName),numberFormat.format(chartData.mAverage))
                val series  = mutableListOf<ChartExtraItem>( total,average)
                addExtrasData(series)
                showChartExtras(true)
            }
            else
            {
                showEmptyChart()
            }
        }
        else
            return

    }

}
