package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.StepsDto
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

/**
 * Makes a request to the server to add a new steps measurement value. If the
 * request completes, it returns the server's [Response].
 */
class AddStepsMeasurementRequest: ParameterizedGetWebRequest<GenericParameterObject<StepsDto>, Response>() {
    override fun doGet(): Response {
        // Make the request to the API via Retrofit.
        return fmhRestService.addStepsMeasurement("FollowMyHealth", parameter.parameterObject)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param bus The EventBus used to communicate asynchronous results.
         * @param item The [StepsDto] instance specifying the data to send
         * to the server.
         * @return The request.
         */
        fun create(bus: EventBus, item: StepsDto): AddStepsMeasurementRequest {
            // The parameter must be set before the request runs, since doGet reads
            // parameter.parameterObject directly.
            val request = AddStepsMeasurementRequest()
            val param = GenericParameterObject(bus, item)
            request.parameter = param
            return request
        }
    }
}
