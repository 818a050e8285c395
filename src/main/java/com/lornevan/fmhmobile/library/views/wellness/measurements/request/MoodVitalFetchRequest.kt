package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.MoodVital
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus

/**
 * Fetches mood vitals for the given IDs in one call.
 */
class MoodVitalFetchRequest : SpecificVitalFetchRequest<MoodVital>() {

    override fun performApiRequest(ids: Array<String>): List<MoodVital> {
        return fmhRestService.getMoodVitalsById(ids)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param ids The IDs of the desired mood vitals to fetch.
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(ids: Array<String>, bus: EventBus): MoodVitalFetchRequest {
            // The ID array is not copied, so later edits to it change the request.
            val request = MoodVitalFetchRequest()
            val param = GenericParameterObject(bus, ids)
            request.parameter = param
            return request
        }
    }
}
