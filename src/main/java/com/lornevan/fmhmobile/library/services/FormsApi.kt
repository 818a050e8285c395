package com.lornevan.fmhmobile.library.services

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service of the form viewer. The form is picked by the organization path segment and the
 * formId query; the token and the submission travel as form fields.
 */
interface FormsApi {

    /**
     * Returns the form's page filled with the given submission; the caller reads and closes the
     * body.
     */
    @POST("{orgId}/Form?hideFormNav=true&hideFormProgressBar=true")
    @FormUrlEncoded
    @AnnotatedConverter.Portal
    suspend fun getFormHTMLFilled(
        @Path("orgId") orgId: String,
        @Query("formId") formId: String,
        @Field("ActiveOrganization") activeOrganization: String,
        @Field("Authorization") authToken: String,
        @Field("submissionJson") submissionJson: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>
}
