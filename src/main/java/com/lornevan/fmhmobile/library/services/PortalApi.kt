/*
 * Declares the Retrofit endpoints the app calls on the patient portal. They cover form
 * prepopulation, emailing clinical items, proxy and authorized-individual management, appointment
 * search, booking, rescheduling and cancellation, two-factor preferences, feature lists,
 * resource-center paging, portal settings, health-source connections and sign-on types. Retrofit
 * generates the implementation, and each suspend method turns its annotations into one HTTP
 * request. Most methods return the Response wrapper, so a non-2xx status does not throw: callers
 * must check isSuccessful and expect a null body on failure, while network failures are thrown.
 * Every method takes a header map built by the caller and carries AnnotatedConverter.Portal.
 */
package com.lornevan.fmhmobile.library.services

import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentDefinition
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentType
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSource
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderType
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import com.lornevan.fmhmobile.library.views.appointments.models.SchedulableAppointmentOptionsResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.AppointmentRequestBody
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.AvailableFeatureResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.PagedProviderResult
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ProviderInformation
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ProviderSearchOptions
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ScheduleAppointmentRequestBody
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ScheduleAppointmentResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse
import com.lornevan.fmhmobile.library.views.documents.request.EmailData
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterResponse
import com.lornevan.fmhmobile.library.views.settings.TwoFactorDTO
import com.lornevan.fmhmobile.library.views.settings.TwoFactorResponseDTO
import com.lornevan.fmhmobile.library.views.settings.TwoFactorUpdateModelDTO
import com.lornevan.fmhmobile.library.views.support.PortalSettingsDTO
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths here mix leading-slash and relative forms. Retrofit resolves a leading-slash path from the
 * host root of the base URL, but appends a relative one to the base URL's path, so the two differ
 * whenever the base URL has a path segment.
 */
interface PortalApi {

    /**
     * The ResponseBody is returned unconverted, so the caller reads the raw payload itself and
     * must close it. The Boolean is sent as the text true or false.
     */
    @GET("api/patientaccess/FormPrepopulate")
    @AnnotatedConverter.Portal
    suspend fun getPrepopulateJson(
        @Query("organizationId") orgId: String,
        @Query("formId") formId: String,
        @Query("patientId") patientId: String,
        @Query("forAuthIndividual") forAuthIndividual: Boolean,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    /**
     * With Response<Unit> any response body is discarded, so success can be judged only from the
     * status code.
     */
    @POST("/api/patientaccess/EmailClinicalItems")
    @AnnotatedConverter.Portal
    suspend fun emailClinicalItems(
        @Body emailData: EmailData,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    @GET("/api/patientaccess/ReverseProxies")
    @AnnotatedConverter.Portal
    suspend fun getAIWhoAccessYourAccount(
        @HeaderMap headers: Map<String, String>
    ): Response<List<PatientAndProxyAccess>>

    @HTTP(method = "DELETE", path = "/api/patientaccess/ReverseProxies", hasBody = true)
    @AnnotatedConverter.Portal
    suspend fun removeAIWhoAccessYourAccount(
        @Body idAndToS: List<String>,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * The invite is a PUT whose whole payload is the string list in the body, serialized by the
     * converter.
     */
    @PUT("/api/patientaccess/Proxies")
    @AnnotatedConverter.Portal
    suspend fun sendAuthIndividualInvite(
        @Body newAuthIndividualInfo: List<String>,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * The proxyId is URL-encoded into the path, so a value containing "/" becomes %2F instead of
     * adding a path segment.
     */
    @DELETE("/api/patientaccess/Proxies/{proxyId}")
    @AnnotatedConverter.Portal
    suspend fun removeAuthorizedIndividual(
        @Path("proxyId") proxyId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * This call uses the query key organizationId, while the neighbouring scheduling calls use
     * organizationIdString.
     */
    @GET("api/patientaccess/AppointmentProviderSearchOptions")
    @AnnotatedConverter.Portal
    suspend fun getProviderSearchOptions(
        @Query("organizationId") orgId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ProviderSearchOptions>

    /**
     * Retrofit repeats a list query once per element, so ["A","B"] becomes
     * appointmentCodes[]=A&appointmentCodes[]=B. An empty list adds no parameter.
     */
    @GET("api/patientaccess/SchedulableProvider")
    @AnnotatedConverter.Portal
    suspend fun getSchedulableProviders(
        @Query("organizationIdString") orgId: String,
        @Query("appointmentCodes[]") appointmentCodes: List<String>,
        @HeaderMap headers: Map<String, String>
    ): Response<List<SchedulableProviderDto>>

    @GET("api/patientaccess/SchedulableAppointmentType")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentTypes(
        @Query("organizationIdString") orgId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<SchedulableAppointmentType>>

    /**
     * Null searchText, gender or continuationToken values are left out of the URL. Gender is
     * turned into text by Retrofit's string conversion, which falls back to toString(). Empty
     * locations or specialties lists add nothing, while acceptsNewPatients is always sent.
     */
    @GET("api/patientaccess/AppointmentProviderSearch")
    @AnnotatedConverter.Portal
    suspend fun getProvidersForAppointmentType(
        @Query("organizationId") orgId: String,
        @Query("appointmentCodes[]") appointmentCodes: List<String>,
        @Query("acceptsNewPatients") acceptsNewPatients: Boolean,
        @Query("searchText") searchText: String?,
        @Query("gender") gender: GenderType?,
        @Query("locations") locations: List<String>,
        @Query("specialties") specialties: List<String>,
        @Query("continuationToken") continuationToken: String?,
        @HeaderMap headers: Map<String, String>
    ): Response<PagedProviderResult<SchedulableProviderDto>>

    /**
     * All six query values are non-null and always sent. The begin and end values are passed
     * through as given, so their format is set by the caller.
     */
    @GET("api/patientaccess/SchedulableAppointment")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentTimes(
        @Query("organizationIdString") orgId: String,
        @Query("providerIdString") providerId: String,
        @Query("appointmentCodes[]") appointmentCodes: List<String>,
        @Query("appointmentTypeGroupIdString") apptTypeGroupId: String,
        @Query("beginDateTimeUtcString") beginDate: String,
        @Query("endDateTimeUtcString") endDate: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<SchedulableAppointmentSlot>>

    @GET("api/patientaccess/ProviderInformation")
    @AnnotatedConverter.Portal
    suspend fun getProviderInformation(
        @Query("organizationId") orgId: String,
        @Query("providerId") providerId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ProviderInformation>

    /**
     * Direct booking sends everything in the body and gets a ScheduleAppointmentResponse back,
     * whereas requestIndirectAppointment below puts the organization and provider in the query and
     * returns no body.
     */
    @POST("api/patientaccess/SchedulableAppointment")
    @AnnotatedConverter.Portal
    suspend fun scheduleDirectAppointment(
        @Body body: ScheduleAppointmentRequestBody,
        @HeaderMap headers: Map<String, String>
    ): Response<ScheduleAppointmentResponse>

    @POST("api/patientaccess/AppointmentRequest")
    @AnnotatedConverter.Portal
    suspend fun requestIndirectAppointment(
        @Query("organizationIdString") orgId: String,
        @Query("providerIdString") providerId: String,
        @Body body: AppointmentRequestBody,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    @GET("api/patientaccess/upcomingvirtualappointments")
    @AnnotatedConverter.Portal
    suspend fun getUpcomingScheduledVisits(
        @HeaderMap headers: Map<String, String>
    ): Response<List<UpcomingVirtualAppointment>>

    /**
     * The value passed as orgId is sent under the key appointmentIdString. A null proxyToIdString
     * omits that parameter.
     */
    @GET("api/patientaccess/UpcomingAppointment")
    @AnnotatedConverter.Portal
    suspend fun getUpcomingAppointment(
        @Query("appointmentIdString") orgId: String,
        @Query("proxyToIdString") proxyToIdString: String?,
        @HeaderMap headers: Map<String, String>
    ): Response<UpcomingAppointmentResponse>

    @HTTP(method = "DELETE", path = "api/patientaccess/UpcomingAppointment", hasBody = true)
    @AnnotatedConverter.Portal
    suspend fun cancelUpcomingAppointment(
        @Query("appointmentIdString") apptIdString: String,
        @Query("proxyToIdString") proxyToIdString: String?,
        @Body patientReason: String,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * Rescheduling reuses AppointmentRequestBody and targets the same path as the get and cancel
     * calls, using PUT.
     */
    @PUT("api/patientaccess/UpcomingAppointment")
    @AnnotatedConverter.Portal
    suspend fun rescheduleUpcomingAppointment(
        @Query("appointmentIdString") apptIdString: String,
        @Query("proxyToIdString") proxyToIdString: String?,
        @Body body: AppointmentRequestBody,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * The same path is read with GET here and written with POST in set2FAMethod, which returns a
     * TwoFactorResponseDTO.
     */
    @GET("api/patientaccess/TwoFactorPreferences")
    @AnnotatedConverter.Portal
    suspend fun get2FAPreferences(
        @HeaderMap headers: Map<String, String>
    ): Response<TwoFactorDTO>

    @POST("api/patientaccess/TwoFactorPreferences")
    @AnnotatedConverter.Portal
    suspend fun set2FAMethod(
        @Body body: TwoFactorUpdateModelDTO,
        @HeaderMap headers: Map<String, String>
    ): Response<TwoFactorResponseDTO>

    @GET("api/patientaccess/AvailableFeatures")
    @AnnotatedConverter.Portal
    suspend fun getAvailableFeatures(
        @HeaderMap headers: Map<String, String>
    ): Response<AvailableFeatureResponse>

    /**
     * The orgId is placed in the path and URL-encoded.
     */
    @GET("api/patientaccess/TelehealthTermsOfService/{orgId}")
    @AnnotatedConverter.Portal
    suspend fun getVideoVisitTermsOfService(
        @Path("orgId") orgId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<TOSResponse>

    @GET("api/patientaccess/AppointmentSummary")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentSummary(
        @HeaderMap headers: Map<String, String>
    ): Response<List<AppointmentSummary>>

    /**
     * The codes are repeated under appointmentCodes without brackets. A null apptTypeGroupId is
     * omitted.
     */
    @GET("api/patientaccess/SchedulableAppointmentOptions")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentOptions(
        @Query("organizationIdString") orgId: String,
        @Query("providerIdString") providerId: String,
        @Query("appointmentCodes") appointmentCodes: List<String>,
        @Query("appointmentTypeGroupIdString") apptTypeGroupId: String?,
        @HeaderMap headers: Map<String, String>
    ): Response<SchedulableAppointmentOptionsResponse>

    /**
     * This call hits the same endpoint as getAppointmentOptions, but repeats the codes under
     * appointmentCode and sends proxyToIdString, omitted when null, in place of a type group.
     */
    @GET("api/patientaccess/SchedulableAppointmentOptions")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentOptionsReschedule(
        @Query("organizationIdString") orgId: String,
        @Query("providerIdString") providerId: String,
        @Query("appointmentCode") appointmentCodes: List<String>,
        @Query("proxyToIdString") proxyToIdString: String?,
        @HeaderMap headers: Map<String, String>
    ): Response<SchedulableAppointmentOptionsResponse>

    /**
     * A single String is sent under the key apptCodes, so several codes must already be joined by
     * the caller.
     */
    @GET("api/patientaccess/Appointments")
    @AnnotatedConverter.Portal
    suspend fun getAppointmentDefinitions(
        @Query("orgIdString") orgId: String,
        @Query("apptCodes") apptCode: String,
        @HeaderMap headers: Map<String, String>
    ): Response<List<AppointmentDefinition>>

    /**
     * The continuationToken is non-null, so it is always present in the query. pageSize is sent as
     * a decimal number.
     */
    @GET("/api/patientaccess/ResourceCenterItems")
    @AnnotatedConverter.Portal
    suspend fun getResourceCenterItems(
        @Query("pageSize") pageSize: Int,
        @Query("continuationToken") continuationToken: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResourceCenterResponse>


    /**
     * Each setting name becomes its own portalSettingNames parameter.
     */
    @GET("api/patientaccess/FilteredPortalSettings")
    @AnnotatedConverter.Portal
    suspend fun getL1SupportInfo(
        @Query("portalSettingNames") settingNames: List<String>,
        @HeaderMap headers: Map<String, String>
    ): Response<List<PortalSettingsDTO>>

    /**
     * This call and getAddedHealthSources below return the same element type from two catalog
     * paths.
     */
    @GET("/api/patientaccess/AvailableHealthSourceCatalog")
    @AnnotatedConverter.Portal
    suspend fun getAvailableHealthSources(
        @HeaderMap headers: Map<String, String>
    ): Response<List<HealthSource>>

    @GET("/api/patientaccess/AddedHealthSourceCatalog")
    @AnnotatedConverter.Portal
    suspend fun getAddedHealthSources(
        @HeaderMap headers: Map<String, String>
    ): Response<List<HealthSource>>

    /**
     * Each string in nameAndId becomes a repeated patientAndProxyData parameter. The document
     * comes back as a converted String.
     */
    @GET("/api/patientaccess/ProxyRevocationOfAuthorization")
    @AnnotatedConverter.Portal
    suspend fun getRevocationOfAuthorizationDocument(
        @Query("patientAndProxyData") nameAndId: List<String>,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /**
     * This path lies outside /api/patientaccess. The revocation is a GET that names the system in
     * the query.
     */
    @GET("/DeviceRegistration/Revoke")
    @AnnotatedConverter.Portal
    suspend fun removeHealthSourceConnection(
        @Query("system") healthSourceName: String,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * This call and the one below take no parameters besides headers, and each targets one fixed
     * path.
     */
    @GET("/HealthLabs/RevokeAuthorizationAsync")
    @AnnotatedConverter.Portal
    suspend fun removeIHealthSourceConnection(
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    @GET("/Telcare/Disconnect")
    @AnnotatedConverter.Portal
    suspend fun removeTelcareHealthSourceConnection(
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>

    /**
     * The GET here lists the sign-on types, and the DELETE below removes the one named by
     * providerType.
     */
    @GET("/api/patientaccess/AuthenticationTypes")
    @AnnotatedConverter.Portal
    suspend fun getSsoOrganizations(
        @HeaderMap headers: Map<String, String>
    ): Response<List<String>>

    @DELETE("/api/patientaccess/AuthenticationTypes")
    @AnnotatedConverter.Portal
    suspend fun removeSsoOrganization(
        @Query("providerType") providerType: String,
        @HeaderMap headers: Map<String, String>
    ): Response<Unit>
}
