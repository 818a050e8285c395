package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Carries the measurement kind and the start and end dates of a chart request, plus the event bus
 * handed to the ParameterObject base.
 */
class WellnessChartParameter(
    bus: EventBus,
    val measurementKind: MeasurementKind,
    val start: Date,
    val end: Date
) : ParameterizedRequest.ParameterObject<String>(bus)
