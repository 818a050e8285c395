/*
 * Charts weight readings as a Highcharts line series and, when any reading exists, shows the
 * average beneath it. setupChart maps each entry into a ChartItem with a formatted date-time,
 * sorts the items and stores the units. It then calls setupWeightChart and adds the average extra,
 * or shows the empty state. setupWeightChart builds options from the WellnessChartPresenter
 * defaults, loads them into hichartView and reloads it before showing it.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.os.Bundle
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HILine
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.ChartExtraItem
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightChartMeasuremnt
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement

class WeightChartPresenter(activity: BaseActivity) : MeasurementChartPresenter(activity, MeasurementKind.Weight)
{

    private fun setupWeightChart(series: ArrayList<ChartItem>)
    {
        val baseOptions = WellnessChartPresenter.getBasicChartOptions("line",getTooltipFormatter())
        baseOptions.xAxis =  arrayListOf(WellnessChartPresenter.getDefaultXAxis())
        baseOptions.yAxis =  arrayListOf(WellnessChartPresenter.getDefaultYAxis())

        val lineSeries = HILine()
        lineSeries.setData(series)
        lineSeries.setPointStart(series[0].y)

        lineSeries.setColor(HIColor.initWithHexValue("007988"))
        lineSeries.setMarker(WellnessChartPresenter.getDefaultMarker())
        // A null reading leaves a gap that the line is drawn across rather than breaking at.
        lineSeries.setConnectNulls(true)



        baseOptions.series = arrayListOf(lineSeries)

        baseView.hichartView.options = baseOptions
        // The plugin list is set before reload so that the reloaded chart picks it up.
        baseView.hichartView.plugins = mutableListOf("highChartStyles")
        baseView.hichartView.reload()
        showChart()

    }

    override fun getTooltipFormatter() : HIFunction
    {
        return weightTooltipFormatter
    }

    override fun saveToBundle(bundle: Bundle)
    {
        super.saveToBundle(bundle)

    }

    /**
     * Input of any other measurement type leaves the view unchanged.
     */
    override fun setupChart(chartData: WellnessChartMeasurement)
    {
        if ( chartData is WeightChartMeasuremnt)
        {
            var userData = false
            val data = arrayListOf<ChartItem>()
            chartData.mData.forEach()
            {
                val chartItem = ChartItem()
                chartItem.x = it.mEpochDateMs
                chartItem.y = it.mValue
                // Unlike the steps chart, the source string is used as it is, with no
                // substitution.
                chartItem.source =  it.mSource.toString()
                // No time zone is assigned to dateTimeFormat here, so it formats with whatever
                // zone it already carries.
                chartItem.displayDateTime = dateTimeFormat.format(it.mEpochDateMs)
                // Any non-null reading counts as data, including zero, whereas the steps chart
                // needs a positive value.
                if ( it.mValue  != null)
                    userData = true

                data.add( chartItem)
            }
            // Sorts with ChartItem's own ordering before the chart is built.
            data.sort()
            // A null mUnits becomes the empty string.
            units = chartData.mUnits ?: ""
            if( userData)
            {
                setupWeightChart(data)
                // Unformatted average plus units, e.g. "172.5 lb"; a null mUnits leaves the unit
                // out.
                val avgExtraValue = chartData.mAverage.toString() + (chartData.mUnits?.let { " $it" } ?: "")
                // Only an average extra is added; unlike the steps chart, no total is shown.
                val average = ChartExtraItem(activity.getString(R.string.wellness_average, measurementKind.friendlyName),avgExtraValue)
                val series  = mutableListOf<ChartExtraItem>( average)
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
