package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject

/**
 * Base abstract class for WebRequest's that fetch a specific vital by ID.
 *
 * @param T The type of vital to be fetched.
 */
abstract class SpecificVitalFetchRequest<T : Vital> : ParameterizedGetWebRequest<GenericParameterObject<Array<String>>, List<T>>() {

    /**
     * Base for requests that fetch vitals by ID; subclasses supply only the API call.
     */
    override fun doGet(): List<T> {
        val ids = parameter.parameterObject

        return performApiRequest(ids)
    }

    override fun clearCache() {
        // No-op, since this doesn't support caching.
    }

    /**
     * {@inheritDoc}
     */
    override fun isSticky(): Boolean {
        // Not sticky, so a late subscriber does not get a previous result from the bus.
        return false
    }

    abstract fun performApiRequest(ids: Array<String>): List<T>
}
