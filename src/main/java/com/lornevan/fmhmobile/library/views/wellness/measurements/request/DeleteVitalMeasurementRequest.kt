package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

/**
 * Deletes one measurement by ID, choosing the endpoint by measurement kind.
 */
class DeleteVitalMeasurementRequest : ParameterizedGetWebRequest<GenericParameterObject<String>, Response>() {

    private var kind: MeasurementKind? = null

    /**
     * If create was bypassed, kind stays null and the vitals endpoint is used.
     */
    override fun doGet(): Response? {
        // Blood glucose readings are stored as results, everything else as vitals.
        return if (kind == MeasurementKind.BloodGlucose) {
            // The results endpoint takes an array, so the single ID is wrapped in a one-element
            // array.
            fmhRestService.deleteHealthRecordItem("Results", arrayOf(parameter.parameterObject))
        } else {
            fmhRestService.deleteHealthRecordVital("Vitals", parameter.parameterObject)
        }

    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param id The ID of the measurement to delete.
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(id: String, bus: EventBus, measurementKind: MeasurementKind): DeleteVitalMeasurementRequest {
            val request = DeleteVitalMeasurementRequest()
            val param = GenericParameterObject(bus, id)
            request.parameter = param
            // Kind must be set here because it decides which delete endpoint doGet calls.
            request.kind = measurementKind
            return request
        }
    }
}
