/*
 * Sends an edited wellness vital back to the server. The constructor binds the vital and the bus
 * as the request parameter, and doGet picks the update call from the vital's measurement kind.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.WellnessVital
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

class UpdateWellnessVital(wv: WellnessVital, eventBus: EventBus) : ParameterizedGetWebRequest<GenericParameterObject<WellnessVital>, Response>() {

    init {
        // The parameter is set at construction, so it is already in place when doGet reads it and
        // no factory step is needed.
        setParameter(GenericParameterObject(eventBus, wv))
    }

    override fun doGet(): Response {
        val vital = parameter.parameterObject

        when (vital.kind) {
            MeasurementKind.BloodGlucose -> {
                // A blood glucose vital is saved through the result update call, with its id
                // turned into a string for that call.
                return fmhRestService.updateResult("GlucoseResult", vital.id.toString(), vital)
            }
            else -> TODO("not implement yet")
        }
    }
}
