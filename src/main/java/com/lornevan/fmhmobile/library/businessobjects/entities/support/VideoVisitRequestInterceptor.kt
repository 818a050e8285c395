/*
 * Adds a bearer Authorization header built from authToken, plus the user agent, to every outgoing
 * Retrofit request.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities.support

import com.lornevan.fmhmobile.library.utility.IOUtils
import retrofit.RequestInterceptor

class VideoVisitRequestInterceptor(var authToken: String) : RequestInterceptor {
    override fun intercept(request: RequestInterceptor.RequestFacade?) {
        // authToken is read on each call, so reassigning it changes later requests; a null request
        // throws.
        request!!.addHeader("Authorization", "Bearer $authToken")
        IOUtils.addUserAgent(request)
    }
}
