/*
 * Fetches one page of blood pressure measurements. create stores the bus, the measurement kind and
 * a page token as the request parameter, and performApiRequest turns a kind and a token into one
 * REST call that returns a PagedWellnessResult.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.PagedWellnessResult
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureMeasurement
import org.greenrobot.eventbus.EventBus

class BloodPressureMeasurementFetchRequest : WellnessMeasurementsFetchRequest<BloodPressureMeasurement>() {

    override fun performApiRequest(measurementKind: MeasurementKind, token: String): PagedWellnessResult<BloodPressureMeasurement> {
        // The kind is sent as its enum constant name, so renaming a MeasurementKind constant
        // changes the value the server receives.
        return fmhRestService.getBloodPressureMeasurements(measurementKind.name, token)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(measurementKind: MeasurementKind, pageToken: String?, bus: EventBus): BloodPressureMeasurementFetchRequest {
            val request = BloodPressureMeasurementFetchRequest()
            // The kind and the page token, which may be null, travel together as one Pair.
            val param = GenericParameterObject(bus, Pair(measurementKind, pageToken))
            request.parameter = param
            return request
        }
    }
}
