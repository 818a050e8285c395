package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus

/**
 * Fetches a single result by ID and exposes it as a one-item list, matching the list shape of the
 * other vital requests.
 */
class MeasurementVitalFetchRequest : SpecificVitalFetchRequest<com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital>() {

    override fun performApiRequest(ids: Array<String>): List<com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital> {
        // Only the first ID is used; an empty array throws an index exception, and extra IDs are
        // ignored.
        return listOf(fmhRestService.getResultById(ids[0]))
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param id The ID of the result to fetch.
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(id: String, bus: EventBus): MeasurementVitalFetchRequest {
            val request = MeasurementVitalFetchRequest()
            // Wraps the single ID in an array to fit the shared array-of-IDs parameter.
            val param = GenericParameterObject(bus, arrayOf(id))
            request.parameter = param
            return request
        }
    }
}
