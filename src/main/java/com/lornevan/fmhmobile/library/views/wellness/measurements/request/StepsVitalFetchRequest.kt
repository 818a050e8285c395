package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.StepsVital
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus

/**
 * Fetches steps vitals for the given IDs in one call.
 */
class StepsVitalFetchRequest : SpecificVitalFetchRequest<StepsVital>() {

    override fun performApiRequest(ids: Array<String>): List<StepsVital> {
        return fmhRestService.getStepsVitalsById(ids)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param ids The IDs of the desired steps vital to fetch.
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(ids: Array<String>, bus: EventBus): StepsVitalFetchRequest {
            // The ID array is not copied, so later edits to it change the request.
            val request = StepsVitalFetchRequest()
            val param = GenericParameterObject(bus, ids)
            request.parameter = param
            return request
        }
    }
}
