/*
 * Builds a request that adds one health record item through fmhRestService and returns the raw
 * Retrofit response. Either factory sets the parameter, and the second also stores a simplified
 * wellness item. When that item is present, doGet sends it under its own id in place of the
 * parameter's clinical item.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BloodPressureCombinedVital
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import org.greenrobot.eventbus.EventBus
import retrofit.client.Response

class AddHealthRecordItemRequest : ParameterizedGetWebRequest<AddHealthRecordItemParameter, Response>() {

    companion object {
        fun create(bus: EventBus, itemType: String, item: BaseClinicalItem<*>): AddHealthRecordItemRequest {
            val request = AddHealthRecordItemRequest()
            request.parameter = AddHealthRecordItemParameter(item, itemType, bus)
            return request
        }

        fun create(bus: EventBus, itemType: String, item: SimplifiedWellnessItem): AddHealthRecordItemRequest {
            val request = AddHealthRecordItemRequest()
            // Placeholder clinical item; the simplified item is what gets sent
            request.parameter = AddHealthRecordItemParameter(BloodPressureCombinedVital(), itemType, bus)
            request.simplifiedItem = item
            return request
        }

    }

    /**
     * Set only by the SimplifiedWellnessItem factory and left uninitialized by the other, which is
     * the state doGet tests.
     */
    lateinit var simplifiedItem: SimplifiedWellnessItem

    override fun doGet(): Response {
        // This check picks the payload, so the placeholder vital from the second factory is never
        // sent.
        if (::simplifiedItem.isInitialized)
            return fmhRestService.addHealthRecordItem(parameter.itemType, simplifiedItem.mId.toString(), simplifiedItem)
        else
            return fmhRestService.addHealthRecordItem(parameter.itemType, parameter.item.id.toString(), parameter.item )
    }
}
