/*
 * Declares one Retrofit GET for the mobile support topics, returning the Response wrapper so the
 * caller checks the status and body.
 */
package com.lornevan.fmhmobile.library.services

import com.lornevan.fmhmobile.library.views.support.model.SupportTopicDTO

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface PublicApi {

    @AnnotatedConverter.Portal
    @GET("api/InternalServiceRESTAPI/MobileSupportLinks")
    suspend fun getSupportLinks(
        @HeaderMap headers: Map<String, String>
    ): Response<List<SupportTopicDTO>>
}
