/*
 * Fetches one page of pharmacies from the REST service and joins it to the pages fetched before. A
 * create factory pairs a search type with a PharmacySearchParameter. doGet then picks the service
 * call by that type and prepends the results held by the sticky PagedPharmacyFetchRequest event on
 * the bus, so the result it returns holds every page so far.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.requests

import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PagedPharmacyResult
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import org.greenrobot.eventbus.EventBus

class PagedPharmacyFetchRequest(val type: String) : ParameterizedGetWebRequest<PharmacySearchParameter, PagedPharmacyResult>() {

    override fun clearCache() {
    }

    /**
     * Only the exact strings "Near Me", "Near My Home" and "Mail Order" select their calls; any
     * other string, including one with different casing, runs the name, city and zip search, which
     * sends no radius. Both nearby calls need a non-null radius, so they throw if the request was
     * built with the token-only factory.
     */
    override fun doGet(): PagedPharmacyResult? {
        // The previous pages come from the sticky event of this same class; with none posted or no
        // response on it, nothing is merged.
        val r = eventBus.getStickyEvent(PagedPharmacyFetchRequest::class.java)?.response
        // Old results go first: 20 held and a new page of 10 gives 30, with the held 20 leading; a
        // null service result skips the merge and returns null.
        val results = r?.mResults ?: emptyList()
        // New page results are appended to those of the previously posted page
        return when (type) {
            "Near Me" -> fmhRestService.getPharmaciesNearCurrentLocation(parameter.latitude, parameter.longitude, parameter.radius!!, parameter.isMetricRadius, parameter.includeOnly24Hour, parameter.token)
            "Near My Home" -> fmhRestService.getPharmaciesNearHomeLocation(parameter.radius!!, parameter.isMetricRadius, parameter.includeOnly24Hour, parameter.token)
            "Mail Order" -> fmhRestService.getMailOrderPharmacies(parameter.token)
            else -> fmhRestService.getPharmacies(parameter.latitude, parameter.longitude,
                    parameter.name, parameter.city, parameter.zipCode, parameter.isMetricRadius, parameter.includeOnly24Hour, parameter.token)
        }?.apply { mResults = results + mResults }
    }

    companion object {

        fun create(latitude: Double, longitude: Double, radius: Int, isMetric: Boolean, is24Hour: Boolean,
                   token: Int, bus: EventBus, searchType: String): PagedPharmacyFetchRequest {
            val t = PagedPharmacyFetchRequest(searchType)
            t.parameter = PharmacySearchParameter(bus, latitude, longitude, radius, isMetric, is24Hour, token)
            return t
        }

        fun create(radius: Int, isMetric: Boolean, is24Hour: Boolean, token: Int, bus: EventBus, searchType: String): PagedPharmacyFetchRequest {
            val t = PagedPharmacyFetchRequest(searchType)
            t.parameter = PharmacySearchParameter(bus, radius, isMetric, is24Hour, token)
            return t
        }

        fun create(token: Int, bus: EventBus, searchType: String): PagedPharmacyFetchRequest {
            val t = PagedPharmacyFetchRequest(searchType)
            t.parameter = PharmacySearchParameter(bus, token)
            return t
        }

        fun create(latitude: Double, longitude: Double, name: String?, city: String?, zipCode: String?, isMetric: Boolean, is24Hour: Boolean, token: Int, bus: EventBus, searchType: String): PagedPharmacyFetchRequest {
            val t = PagedPharmacyFetchRequest(searchType)
            t.parameter = PharmacySearchParameter(bus, latitude, longitude, name, city, zipCode, isMetric, is24Hour, token)
            return t
        }
    }
}
