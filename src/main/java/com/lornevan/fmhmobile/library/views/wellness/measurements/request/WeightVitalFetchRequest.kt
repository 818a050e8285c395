/*
 * Looks up weight vitals by id through the REST service. create stores the id array with the event
 * bus as the request parameter, and performApiRequest supplies the ids-to-vitals call for the
 * SpecificVitalFetchRequest base.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WeightVital
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import org.greenrobot.eventbus.EventBus

class WeightVitalFetchRequest: SpecificVitalFetchRequest<WeightVital>() {

    override fun performApiRequest(ids: Array<String>): List<WeightVital> {
        return fmhRestService.getWeightVitalsById(ids)
    }

    companion object {

        fun create(ids: Array<String>, bus: EventBus): WeightVitalFetchRequest {
            val ret = WeightVitalFetchRequest()
            ret.parameter = GenericParameterObject(bus, ids)
            return ret
        }
    }
}
