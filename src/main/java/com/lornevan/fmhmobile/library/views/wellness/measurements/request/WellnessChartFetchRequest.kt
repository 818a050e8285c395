/*
 * Fetches chart data for one measurement kind over a date range. create bundles the kind, start,
 * end and bus into a WellnessChartParameter, and doGet formats both dates with the shared UTC
 * formatter before routing to the REST call for that kind.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement
import org.greenrobot.eventbus.EventBus
import java.util.Date

class WellnessChartFetchRequest: ParameterizedGetWebRequest<WellnessChartParameter, WellnessChartMeasurement>() {

    /**
     * No cache is kept, so there is nothing to clear.
     */
    override fun clearCache() {}

    override fun doGet(): WellnessChartMeasurement {
        val isoFormatter = ResourceHelpers.utcLongDateFormat
        // If the formatter holder or its instance is null, start and end are passed on as null
        // instead of failing here.
        val start = isoFormatter?.get()?.format(parameter.start)
        val end = isoFormatter?.get()?.format(parameter.end)

        // Only BloodPressure, Steps, Weight and Mood have chart calls, and any other kind throws
        // IllegalArgumentException.
        return when (parameter.measurementKind) {
            MeasurementKind.BloodPressure -> fmhRestService.getBloodPressureChartMeasurement(parameter.measurementKind.name, start, end)
            MeasurementKind.Steps -> fmhRestService.getStepsChartMeasurement(parameter.measurementKind.name, start, end)
            MeasurementKind.Weight -> fmhRestService.getWeightChartMeasurement(parameter.measurementKind.name, start, end)
            MeasurementKind.Mood -> fmhRestService.getMoodChartMeasurement(parameter.measurementKind.name, start, end)
            else -> throw IllegalArgumentException("cannot fetch chart type ${parameter.measurementKind}")
        }
    }

    companion object {

        fun create(measurementKind: MeasurementKind, start: Date, end: Date, bus: EventBus): WellnessChartFetchRequest {
            val ret = WellnessChartFetchRequest()
            ret.parameter = WellnessChartParameter(bus, measurementKind, start, end)
            return ret
        }
    }
}
