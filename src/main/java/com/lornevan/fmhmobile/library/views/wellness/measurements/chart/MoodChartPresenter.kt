/*
 * Turns a mood measurement's per-mood percentages into a Highcharts pie chart whose legend lists
 * the known moods in a fixed order. setupChart converts each mood entry into a ChartItem colored
 * and ordered from moodStyleMap. It then pads the list with null-valued items for known moods the
 * data lacks and hands it to setupMoodChart, which builds the options, reloads the view, shows it
 * and then resizes it. viewEstablished first stretches the chart view to its parent's height, and
 * setupMoodChart later replaces that with a height taken from the screen.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.common.hichartsclasses.HIEvents
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIPie
import com.highsoft.highcharts.common.hichartsclasses.HIPoint
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.core.HIFunction
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodChartMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement

class MoodChartPresenter(activity: BaseActivity) : MeasurementChartPresenter(activity, MeasurementKind.Mood )
{

    /**
     * Maps each known mood name to its slice color and legend position; its key set is also the
     * list of moods setupChart pads into the data.
     */
    private val moodStyleMap =  ArrayMap<String,MoodStyle>()

    init
    {
        // All six colors share one RGB value and differ only in alpha; legendIndex orders the
        // legend excited (0), happy (1), ok (2), anxious (3), sad (4), angry (5).
        moodStyleMap["angry"] = MoodStyle("rgba(4, 83, 96, 1)",5)
        moodStyleMap["anxious"] = MoodStyle("rgba(4, 83, 96, 0.67)",3)
        moodStyleMap["excited"] = MoodStyle("rgba(4, 83, 96, 0.17)",0)
        moodStyleMap["happy"] = MoodStyle("rgba(4, 83, 96, 0.34)",1)
        moodStyleMap["ok"] = MoodStyle("rgba(4, 83, 96, 0.5)",2)
        moodStyleMap["sad"] = MoodStyle("rgba(4, 83, 96, 0.83)",4)

    }

    override fun viewEstablished(view: MeasurementChartView)
    {
        super.viewEstablished(view)
        // The chart fills its parent until data is charted; setupMoodChart then overrides this
        // height once the chart is shown.
        view.hichartView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun getMoodLegendFormat(): String?
    {
        return MoodChartFormatter.getChartMoodLegendFormat()
    }

    private fun setupMoodChart(series: ArrayList<ChartItem>)
    {
        val baseOptions = WellnessChartPresenter.getBasicChartOptions("pie",getTooltipFormatter())

        val pieSeries = HIPie()
        pieSeries.setData(series)
        pieSeries.setAllowPointSelect(true)

        val dataLabels = HIDataLabels()
        // Slice labels are turned off, so mood names appear in the legend rather than on the pie.
        dataLabels.setEnabled(false)
        pieSeries.dataLabels = dataLabels
        pieSeries.setShowInLegend(true)


        val point = HIPoint()
        val events = HIEvents()

        // By default Highcharts toggles a point's visibility when its legend item is clicked;
        // cancelling the event keeps every slice visible.
        val func = HIFunction("function(e){e.preventDefault();}")
        events.legendItemClick = func

        point.events = events
        pieSeries.point = point

        // Orientation is read on each setup, so the legend layout follows the orientation at the
        // time data is charted.
        val config: Int = activity.resources.configuration.orientation


        baseOptions.tooltip.enabled = true


        val legend = HILegend()
        legend.enabled = true
        // In landscape the legend floats as a vertical list at the top left over the chart area;
        // in portrait it sits as a horizontal row below the pie and takes its own space.
        if( config == Configuration.ORIENTATION_LANDSCAPE)
        {
            legend.align = "left"
            legend.verticalAlign = "top"
            legend.layout = "vertical"
            legend.floating = true
        }
        else
        {
            legend.align = "center"
            legend.verticalAlign = "bottom"
            legend.layout = "horizontal"
            legend.floating = false
        }

        legend.squareSymbol = true
        legend.symbolRadius = 0
        legend.useHTML = true
        // The label format comes from MoodChartFormatter and is rendered as HTML because useHTML
        // is set above.
        legend.labelFormat = getMoodLegendFormat()
        legend.itemDistance = 50
        val styles = HICSSObject()
        styles.fontSize = "24px"
        legend.itemStyle = styles
        legend.setItemMarginTop(5)
        legend.setItemMarginBottom(5)

        baseOptions.legend = legend

        val seriesList = arrayListOf<HISeries>()
        seriesList.add(pieSeries)
        baseOptions.series = seriesList
        baseView.hichartView.options = baseOptions
        baseView.hichartView.reload()

        // after the reload, size the chart to two thirds of the screen height
        this.showChart()
        // For example, a 1920-pixel-tall display gives 1920 / 1.5 = 1280 pixels; the division is
        // done in Double and truncated by toInt.
        baseView.hichartView.layoutParams.height =(activity.resources.displayMetrics.heightPixels/1.5).toInt()
    }

    override fun getTooltipFormatter() : HIFunction
    {
        return MoodChartFormatter.getMoodTooltipFormatter()
    }

    override fun saveToBundle(bundle: Bundle)
    {
        super.saveToBundle(bundle)

    }

    /**
     * Input of any other measurement type leaves the view unchanged.
     */
    override fun setupChart( chartData: WellnessChartMeasurement)
    {
        if ( chartData is MoodChartMeasurement)
        {
            val data = arrayListOf<ChartItem>()
            chartData.mMoodPercentages.forEach {
                val(mood,percentage) = it
                val chartItem = ChartItem()
                chartItem.name = mood
                chartItem.y = percentage
                // A mood name not in moodStyleMap still becomes a slice, but with a null color and
                // legendIndex.
                chartItem.color = moodStyleMap[mood]?.color
                chartItem.legendIndex = moodStyleMap[mood]?.legendIndex

                data.add(chartItem)
            }

            // Only an empty percentage list counts as no data; the check runs before padding
            // because padding would always make the list non-empty.
            if( data.isEmpty())
            {
                showEmptyChart()
                return
            }

            // see what moods are missing
            val expected = moodStyleMap.keys
            val received = data.map { it.name }.toList()
            // This is a set minus a list. For example, data holding only happy and sad yields the
            // other four moods, and each of them is added below with a null y.
            val missing = expected - received

            missing.forEach {
                val chartItem = ChartItem()
                chartItem.name = it
                chartItem.y = null
                chartItem.color = moodStyleMap[it]?.color
                chartItem.legendIndex = moodStyleMap[it]?.legendIndex
                data.add( chartItem)

            }

           setupMoodChart(data)
        }
        else
            return

    }

}
