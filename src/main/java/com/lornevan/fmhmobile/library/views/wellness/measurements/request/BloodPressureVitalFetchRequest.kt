package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BloodPressureCombinedVital
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus

/**
 * Fetches blood pressure vitals for a set of IDs in one call.
 */
class BloodPressureVitalFetchRequest : SpecificVitalFetchRequest<BloodPressureCombinedVital>() {

    override fun performApiRequest(ids: Array<String>): List<BloodPressureCombinedVital> {
        return fmhRestService.getBloodPressureVitalsById(ids)
    }

    companion object {

        /**
         * Creates an instance of this request with the specified parameters.
         *
         * @param ids The IDs of the desired blood pressure vitals to fetch.
         * @param bus The bus used to communicate results of this request.
         * @return The request.
         */
        fun create(ids: Array<String>, bus: EventBus): BloodPressureVitalFetchRequest {
            // The ID array is stored as passed, so changing it before the request runs changes
            // what is fetched.
            val request = BloodPressureVitalFetchRequest()
            val param = GenericParameterObject(bus, ids)
            request.parameter = param
            return request
        }
    }
}
