/*
 * Holds the criteria for one pharmacy search together with the EventBus handed to the
 * ParameterObject base. Every constructor chains to the full one and passes null for each
 * criterion it does not take. Only token is sure to be set, so code that reads any other field
 * must allow for null.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal.requests

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import org.greenrobot.eventbus.EventBus

class PharmacySearchParameter : ParameterizedRequest.ParameterObject<String> {
    val latitude: Double?
    val longitude: Double?
    val radius: Int?
    val name: String?
    val city: String?
    val zipCode: String?
    val isMetricRadius: Boolean?
    val includeOnly24Hour: Boolean?
    val token: Int

    /**
     * This is the only constructor that assigns fields. The token-only form reaches it with
     * latitude, longitude, radius, name, city, zipCode and both flags set to null.
     */
    constructor(listener: EventBus, latitude: Double?, longitude: Double?, radius: Int?, name: String?,
                city: String?, zipCode: String?, isMetricRadius: Boolean?, includeOnly24Hour: Boolean?, token: Int) : super(listener) {
        this.latitude = latitude
        this.longitude = longitude
        this.name = name
        this.city = city
        this.zipCode = zipCode
        this.radius = radius
        this.isMetricRadius = isMetricRadius
        this.includeOnly24Hour = includeOnly24Hour
        this.token = token
    }

    constructor(listener: EventBus, latitude: Double?, longitude: Double?, radius: Int?,
                isMetricRadius: Boolean?, includeOnly24Hour: Boolean?, token: Int) : this(listener, latitude, longitude, radius, null, null, null,
            isMetricRadius, includeOnly24Hour, token)

    constructor(listener: EventBus, radius: Int?, isMetricRadius: Boolean?, includeOnly24Hour: Boolean?, token: Int) : this(listener, null, null, radius, isMetricRadius, includeOnly24Hour, token)

    constructor(listener: EventBus, token: Int) : this(listener, null, null, null, token)

    /**
     * Coordinates and flags are non-null here, and radius is always passed as null.
     */
    constructor(listener: EventBus, latitude: Double, longitude: Double, name: String?, city: String?,
                zipCode: String?, isMetricRadius: Boolean, includeOnly24Hour: Boolean, token: Int) : this(listener, latitude, longitude, null, name, city, zipCode,
            isMetricRadius, includeOnly24Hour, token)
}
