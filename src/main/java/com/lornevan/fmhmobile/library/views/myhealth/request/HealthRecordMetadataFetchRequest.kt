/*
 * Fetches health record metadata through fmhRestService. create wraps a filter string and the
 * event bus in a GenericParameterObject, and doGet reads the string back as parameterObject.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthRecordMetadata
import org.greenrobot.eventbus.EventBus

class HealthRecordMetadataFetchRequest: ParameterizedGetWebRequest<GenericParameterObject<String>, HealthRecordMetadata>() {

    companion object {
        fun create(listener: EventBus, filter: String): HealthRecordMetadataFetchRequest {
            val request = HealthRecordMetadataFetchRequest()
            request.parameter = GenericParameterObject(listener, filter)
            return request
        }

        fun createForMyHealth(bus: EventBus): HealthRecordMetadataFetchRequest {
            // Passes the literal filter "None", so this path never sends an empty or null filter.
            return create(bus, "None")
        }
    }

    override fun doGet(): HealthRecordMetadata {
        return fmhRestService.getHealthRecordMetadata(parameter.parameterObject)
    }

    /**
     * Left empty, so this request has nothing to clear.
     */
    override fun clearCache() {

    }
}
