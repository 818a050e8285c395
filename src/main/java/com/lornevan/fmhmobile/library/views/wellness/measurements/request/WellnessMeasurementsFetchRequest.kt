/*
 * Base for paged measurement fetches. doGet unpacks the kind and optional page token and has the
 * subclass fetch one page through performApiRequest. It returns that page with the items of the
 * last sticky request of the same class placed in front.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.request

import com.lornevan.fmhmobile.library.services.requests.PagedWellnessResult
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessMeasurement

abstract class WellnessMeasurementsFetchRequest<T: WellnessMeasurement>: ParameterizedGetWebRequest<GenericParameterObject<Pair<MeasurementKind, String?>>, PagedWellnessResult<T>>() {

    override fun clearCache() {}

    override fun doGet(): PagedWellnessResult<T> {
        val measurementKind = parameter.parameterObject.first
        // A null token means the first page, and it is sent as an empty string.
        val token = parameter.parameterObject.second ?: ""

        // Pages already loaded by the previous sticky request are kept in front of the new page,
        // except when the first page is fetched again.
        val previousRequest = eventBus.getStickyEvent(javaClass)
        val previousResults = previousRequest?.takeIf { parameter.parameterObject.second != null }?.response?.mPage ?: listOf()

        val result = performApiRequest(measurementKind, token)
        // For example, if the sticky request held 20 items and the new page has 10, the result has
        // 30, with the old items first.
        result.mPage = previousResults + result.mPage

        return result
    }

    abstract fun performApiRequest(measurementKind: MeasurementKind, token: String): PagedWellnessResult<T>
}
