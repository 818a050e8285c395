/*
 * Deprecated Retrofit interface whose single call posts URL-encoded organization, auth token and
 * submission JSON fields to an org's form page with navigation and progress bar hidden, returning
 * the raw response synchronously.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

@Deprecated
public interface FMHFormRestService
{
	@POST("/{orgId}/Form?hideFormNav=true&hideFormProgressBar=true")
	@FormUrlEncoded
    public Response getFormHTMLFilled(@Path("orgId") String orgId, @Query("formId") String interactiveFormId, @Field("ActiveOrganization") String activeOrganization, @Field("Authorization") String authToken, @Field("submissionJson") String submissionJson);
}
