/*
 * Declares the Retrofit endpoints for the telemedicine service. They cover token renewal,
 * organization summary, waiting-room verification, re-entry registration, the video-session
 * connection, visit details, attachment deletion, and adding, listing, updating and removing visit
 * participants. Every method takes a caller-built header map and carries
 * AnnotatedConverter.Telemed, and all paths are relative to the base URL. Most calls return the
 * Response wrapper for status checks, but updateParticipant does not, so failures there arrive as
 * exceptions.
 */
package com.lornevan.fmhmobile.library.services

import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.views.videovisit.data.models.OrganizationSummaryModel
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TelemedApi {

    /**
     * The token request is sent as a PUT whose body is the string map, and the result comes back
     * converted to a String.
     */
    @PUT("api/authenticationtoken/renew")
    @AnnotatedConverter.Telemed
    suspend fun renewTelemedToken(
        @Body mapOf: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET("api/organization/{orgId}/summary")
    @AnnotatedConverter.Telemed
    suspend fun getMibevoOrgName(
        @Path("orgId") orgId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<OrganizationSummaryModel>

    /**
     * Verify a user is authorized to enter the virtual waiting room.
     *
     * Authentication information is provided as a jwt token in the request body.
     **/
    @POST("api/organization/{orgId}/appointment/{apptId}/mobileauthentication")
    @AnnotatedConverter.Telemed
    suspend fun verifyUser(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @Body jwt: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /**
     * Register a mobile device to capture re-entry notifications.
     *
     * All registration information is submitted in the request body.
     **/
    @POST("api/organization/{orgId}/appointment/{apptId}/mobileregistration")
    @AnnotatedConverter.Telemed
    suspend fun registerForReentry(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @Body mapOf: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * Get endpoint used to start the video session for the virtual appointment.
     **/
    @GET("api/organization/{orgId}/consultation/appointment/{apptId}/videosessionconnection")
    @AnnotatedConverter.Telemed
    suspend fun getScheduledMibevoSessionData(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<VideoSessionConnection>

    /**
     * The ResponseBody is returned unconverted, so the caller must close it. Both ids are
     * URL-encoded into the path.
     */
    @DELETE("api/consultation/ondemand/{visitId}/attachment/{attachId}")
    @AnnotatedConverter.Telemed
    suspend fun deleteAttachment(
        @Path("visitId") visitId: String,
        @Path("attachId") attachmentId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    @GET("api/organization/{orgId}/consultation/appointment/{apptId}/details")
    @AnnotatedConverter.Telemed
    suspend fun getDetails(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ScheduledVisitDetails>

    /**
     * Listing, adding, updating and removing participants all share the
     * organization/appointment/participant path and differ only in HTTP method and the optional
     * userId segment.
     */
    @GET("api/organization/{orgId}/consultation/appointment/{apptId}/participant")
    @AnnotatedConverter.Telemed
    suspend fun getVisitParticipants(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<VirtualAppointmentParticipant>>

    /**
     * The participant built by the server is returned, so any fields it fills in can be read from
     * the result.
     */
    @POST("api/organization/{orgId}/consultation/appointment/{apptId}/participant")
    @AnnotatedConverter.Telemed
    suspend fun addParticipant(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @Body participant: VirtualAppointmentParticipant,
        @HeaderMap headers: Map<String, String>
    ): Response<VirtualAppointmentParticipant>

    /**
     * There is no Response return type, so Retrofit throws HttpException on a non-2xx status, and
     * the caller gets no status or body on success.
     */
    @PUT("api/organization/{orgId}/consultation/appointment/{apptId}/participant/{userId}")
    @AnnotatedConverter.Telemed
    suspend fun updateParticipant(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @Path("userId") userId: String,
        @Body virtualAppointmentParticipant: VirtualAppointmentParticipant,
        @HeaderMap headers: Map<String, String>
    )

    /**
     * Unlike updateParticipant, this returns Response<Unit>, so a failed removal is reported
     * through the status code.
     */
    @DELETE("api/organization/{orgId}/consultation/appointment/{apptId}/participant/{userId}")
    @AnnotatedConverter.Telemed
    suspend fun removeParticipant(
        @Path("orgId") orgId: String,
        @Path("apptId") apptId: String,
        @Path("userId") userId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>
}
