/*
 * Fetches one page of mood measurements. The companion factory packs the bus, the kind and the
 * page token into the parameter, and performApiRequest passes a kind and a token to the mood
 * endpoint of the REST service.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.PagedWellnessResult
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodMeasurement
import org.greenrobot.eventbus.EventBus

class MoodMeasurementFetchRequest : WellnessMeasurementsFetchRequest<MoodMeasurement>() {

    override fun performApiRequest(measurementKind: MeasurementKind, token: String): PagedWellnessResult<MoodMeasurement> {
        // The server receives the constant's name, not its ordinal, so the string depends on how
        // the MeasurementKind constant is spelled.
        return fmhRestService.getMoodMeasurements(measurementKind.name, token)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(measurementKind: MeasurementKind, pageToken: String?, bus: EventBus): MoodMeasurementFetchRequest {
            val request = MoodMeasurementFetchRequest()
            // A null pageToken is accepted here and stored as is inside the Pair.
            val param = GenericParameterObject(bus, Pair(measurementKind, pageToken))
            request.parameter = param
            return request
        }
    }
}
