/*
 * Fetches one page of weight measurements for a measurement kind. The create factory packs the
 * kind and optional page token into the parameter that the base class doGet unpacks before calling
 * performApiRequest.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.PagedWellnessResult
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightMeasurement
import org.greenrobot.eventbus.EventBus

class WeightMeasurementFetchRequest: WellnessMeasurementsFetchRequest<WeightMeasurement>() {

    override fun performApiRequest(measurementKind: MeasurementKind, token: String): PagedWellnessResult<WeightMeasurement> {
        // The enum constant's name is sent as the kind string, and the token is empty when no page
        // token was given.
        return fmhRestService.getWeightMeasurements(measurementKind.name, token)
    }

    companion object {

        fun create(measurementKind: MeasurementKind, pageToken: String?, bus: EventBus): WeightMeasurementFetchRequest {
            val ret = WeightMeasurementFetchRequest()
            ret.parameter = GenericParameterObject(bus, Pair(measurementKind, pageToken))
            return ret
        }
    }
}
