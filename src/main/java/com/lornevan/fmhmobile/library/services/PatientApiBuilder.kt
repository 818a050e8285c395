package com.lornevan.fmhmobile.library.services

import com.lornevan.fmhmobile.library.utility.IOUtils
import com.lornevan.fmhmobile.library.utility.Util
import retrofit2.Retrofit

/**
 * Builds the Retrofit 2 clients of the portal, telemedicine, forms and goals APIs. Headers travel
 * with each call (see BaseRepository), so the client carries only the connection checks and the
 * converter that the call's marker picks.
 */
class PatientApiBuilder {

    /**
     * Builds a client for the given root; without one, the root set through setBaseUrl, else the
     * portal's.
     */
    fun getRetrofit(url: String? = baseUrl): Retrofit {
        val root = url ?: Util.getResourcePath()
        return Retrofit.Builder()
            // Relative paths resolve under the root only when it ends with a slash.
            .baseUrl(if (root.endsWith("/")) root else "$root/")
            .client(IOUtils.createBasicOkHttpClientBuilder()
                .addInterceptor(NetworkConnectionInterceptor())
                .build())
            .addConverterFactory(AnnotatedConverter())
            .build()
    }

    companion object {
        private var baseUrl: String? = null

        /**
         * Sets the root of the clients built without one (a visit's telemedicine root); null
         * returns them to the portal's.
         */
        fun setBaseUrl(url: String?) {
            baseUrl = url
        }
    }
}
