/*
 * Singleton for public endpoints that does not extend BaseRepository. It builds its own Retrofit
 * PublicApi once, from the resource path, at initialisation.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.services.PublicApi
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.support.model.SupportTopicDTO

object PublicRepository {

    private val publicApi: PublicApi

    init {
        publicApi = PatientApiBuilder().getRetrofit(Util.getResourcePath()).create(PublicApi::class.java)
    }

    suspend fun getSupportLinks(language: String): RepositoryWebRequest<List<SupportTopicDTO>> {
        // Only an Accept-Language header built from language is sent, with none of the base auth
        // headers.
        return RepositoryWebRequest.create(publicApi.getSupportLinks(mapOf("Accept-Language" to language)))
    }
}
