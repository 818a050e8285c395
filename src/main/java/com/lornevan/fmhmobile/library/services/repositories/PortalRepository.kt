/*
 * Wraps portal web calls in suspend functions that each return a RepositoryWebRequest, so callers
 * receive either a wrapped response or an error value. Every method shares one PortalApi instance,
 * built once when the object is first used. Methods that take identifiers first run an ordered
 * when-check; on the first blank string or empty list they return an error request without
 * contacting the server. Otherwise they forward the arguments plus headers() to the matching
 * PortalApi call and pass that call's result to RepositoryWebRequest.create.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentDefinition
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentType
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSource
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderType
import com.lornevan.fmhmobile.library.services.PortalApi
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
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

/**
 * Kotlin object, so one instance serves the whole process; ApiDef.PORTAL is passed to the
 * BaseRepository constructor.
 */
object PortalRepository : BaseRepository(ApiDef.PORTAL) {
    /**
     * Evaluated once, during object initialization on first access, using the authentication token
     * current at that moment; every method below reuses this instance rather than fetching one per
     * call.
     */
    private val portalApi: PortalApi = SessionState
        .getPortalApi(SessionState.getInstance().currentUserAuthenticationToken)

    /**
     * Both the id and the reason are checked before any request; proxyToId may be null and is
     * forwarded unchanged.
     */
    suspend fun cancelUpcomingAppointment(apptId: String, proxyToId: String?, patientReason: String): RepositoryWebRequest<Unit> =
        when {
            // isBlank treats empty and whitespace-only strings alike, so an id of "  " is rejected
            // here and nothing is sent.
            apptId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
            // Reached only after apptId passes, so with both blank the caller sees the
            // APPT_ID_BLANK error.
            patientReason.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PATIENT_REASON_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.cancelUpcomingAppointment(apptId, proxyToId, patientReason, headers()))
        }

    /**
     * Recipient and ids are bundled into one EmailData body; neither is checked, so an empty id
     * list is sent as is.
     */
    suspend fun emailClinicalItems(recipient: String, clinicalItemIds: List<String>): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.emailClinicalItems(EmailData(recipient, clinicalItemIds), headers()))

    /**
     * No arguments to validate, so the call always goes to the server.
     */
    suspend fun get2FAPreferences(): RepositoryWebRequest<TwoFactorDTO> = RepositoryWebRequest.create(portalApi.get2FAPreferences(headers()))

    /**
     * Returns a list of access records without any precheck.
     */
    suspend fun getAIWhoAccessYourAccount(): RepositoryWebRequest<List<PatientAndProxyAccess>> = RepositoryWebRequest.create(portalApi.getAIWhoAccessYourAccount(headers()))

    /**
     * Fetches the health sources already added; compare getAvailableHealthSources, which uses a
     * different endpoint.
     */
    suspend fun getAddedHealthSources(): RepositoryWebRequest<List<HealthSource>> = RepositoryWebRequest.create(portalApi.getAddedHealthSources(headers()))

    /**
     * Only orgId is checked; apptCode is forwarded even when blank.
     */
    suspend fun getAppointmentDefinitions(orgId: String, apptCode: String): RepositoryWebRequest<List<AppointmentDefinition>> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getAppointmentDefinitions(orgId, apptCode, headers()))
        }

    /**
     * Checks run top to bottom and the first match wins. For example, orgId "42", providerId " "
     * and an empty code list yield PROVIDER_ID_BLANK, not APPT_CODES_EMPTY. apptTypeGroupId may be
     * null.
     */
    suspend fun getAppointmentOptions(orgId: String, providerId: String, appointmentCodes: List<String>, apptTypeGroupId: String?): RepositoryWebRequest<SchedulableAppointmentOptionsResponse> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            providerId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PROVIDER_ID_BLANK), null)
            appointmentCodes.isEmpty() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_CODES_EMPTY), null)
            else -> RepositoryWebRequest.create(portalApi.getAppointmentOptions(orgId, providerId, appointmentCodes, apptTypeGroupId, headers()))
        }

    /**
     * Same three checks in the same order as getAppointmentOptions, but the optional last argument
     * is a proxy id instead of a type group id.
     */
    suspend fun getAppointmentOptionsReschedule(orgId: String, providerId: String, appointmentCode: List<String>, proxyToId: String?): RepositoryWebRequest<SchedulableAppointmentOptionsResponse> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            providerId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PROVIDER_ID_BLANK), null)
            appointmentCode.isEmpty() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_CODES_EMPTY), null)
            else -> RepositoryWebRequest.create(portalApi.getAppointmentOptionsReschedule(orgId, providerId, appointmentCode, proxyToId, headers()))
        }

    /**
     * Returns summaries with no precheck.
     */
    suspend fun getAppointmentSummary(): RepositoryWebRequest<List<AppointmentSummary>> = RepositoryWebRequest.create(portalApi.getAppointmentSummary(headers()))

    /**
     * Runs five checks in order. apptTypeGroupId is non-null but not tested for blankness, so an
     * empty group id still reaches the server. The dates are plain strings checked only for
     * blankness, not for format or for begin preceding end.
     */
    suspend fun getAppointmentTimes(orgId: String, providerId: String, appointmentCodes: List<String>, apptTypeGroupId: String, beginDate: String, endDate: String): RepositoryWebRequest<List<SchedulableAppointmentSlot>> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            providerId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PROVIDER_ID_BLANK), null)
            appointmentCodes.isEmpty() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_CODES_EMPTY), null)
            beginDate.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(BEGIN_DATE_EMPTY), null)
            endDate.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(END_DATE_EMPTY), null)
            else -> RepositoryWebRequest.create(portalApi.getAppointmentTimes(orgId, providerId, appointmentCodes, apptTypeGroupId, beginDate, endDate, headers()))
        }

    /**
     * A blank orgId short-circuits to an error; otherwise the types for that organization are
     * requested.
     */
    suspend fun getAppointmentTypes(orgId: String): RepositoryWebRequest<List<SchedulableAppointmentType>> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getAppointmentTypes(orgId, headers()))
        }

    /**
     * Returns the feature response with no arguments and no precheck.
     */
    suspend fun getAvailableFeatures(): RepositoryWebRequest<AvailableFeatureResponse> = RepositoryWebRequest.create(portalApi.getAvailableFeatures(headers()))

    suspend fun getAvailableHealthSources(): RepositoryWebRequest<List<HealthSource>> = RepositoryWebRequest.create(portalApi.getAvailableHealthSources(headers()))

    /**
     * Forwards to getPrepopulateJson and returns the raw ResponseBody, leaving parsing to the
     * caller; none of the ids are validated.
     */
    suspend fun getFormJson(orgId: String, formId: String, patientId: String, forAuthIndividual: Boolean): RepositoryWebRequest<ResponseBody> = RepositoryWebRequest.create(portalApi
            .getPrepopulateJson(orgId, formId, patientId, forAuthIndividual, headers()))

    /**
     * Sends the whole list of support names in one request and gets one PortalSettingsDTO list
     * back.
     */
    suspend fun getL1SupportInfo(supportNames: List<String>): RepositoryWebRequest<List<PortalSettingsDTO>> = RepositoryWebRequest.create(portalApi.getL1SupportInfo(supportNames, headers()))

    /**
     * orgId is checked before providerId, so if both are blank ORG_ID_BLANK is reported.
     */
    suspend fun getProviderInformation(orgId: String, providerId: String): RepositoryWebRequest<ProviderInformation> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            providerId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PROVIDER_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getProviderInformation(orgId, providerId, headers()))
        }

    /**
     * A blank orgId returns an error before the search options are requested.
     */
    suspend fun getProviderSearchOptions(orgId: String): RepositoryWebRequest<ProviderSearchOptions> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getProviderSearchOptions(orgId, headers()))
        }

    /**
     * Only orgId and appointmentCodes are validated. The nullable searchText, gender and
     * continuationToken, the boolean and both filter lists go straight through; empty location or
     * specialty lists are not rejected.
     */
    suspend fun getProvidersForAppointmentType(orgId: String, appointmentCodes: List<String>, acceptsNewPatients: Boolean, searchText: String?, gender: GenderType?, locations: List<String>, specialties: List<String>, continuationToken: String?): RepositoryWebRequest<PagedProviderResult<SchedulableProviderDto>> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            appointmentCodes.isEmpty() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_CODES_EMPTY), null)
            else -> RepositoryWebRequest.create(portalApi.getProvidersForAppointmentType(orgId, appointmentCodes, acceptsNewPatients, searchText, gender, locations, specialties, continuationToken, headers()))
        }

    /**
     * Neither pageSize nor continuationToken is checked; here the token is non-null, unlike in the
     * provider search.
     */
    suspend fun getResourceCenterItems(pageSize: Int, continuationToken: String): RepositoryWebRequest<ResourceCenterResponse> = RepositoryWebRequest.create(portalApi.getResourceCenterItems(pageSize, continuationToken, headers()))

    /**
     * The name and id travel together as one list, and the document comes back as a String.
     */
    suspend fun getRevocationOfAuthorizationDocument(nameAndId: List<String>): RepositoryWebRequest<String> = RepositoryWebRequest.create(portalApi.getRevocationOfAuthorizationDocument(nameAndId, headers()))

    /**
     * Same two checks, in the same order, as getProvidersForAppointmentType, but with no filters.
     */
    suspend fun getSchedulableProviders(orgId: String, appointmentCodes: List<String>): RepositoryWebRequest<List<SchedulableProviderDto>> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            appointmentCodes.isEmpty() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_CODES_EMPTY), null)
            else -> RepositoryWebRequest.create(portalApi.getSchedulableProviders(orgId, appointmentCodes, headers()))
        }

    /**
     * Returns organization names as plain strings, with no precheck.
     */
    suspend fun getSsoOrganizations(): RepositoryWebRequest<List<String>> = RepositoryWebRequest.create(portalApi.getSsoOrganizations(headers()))

    /**
     * Only apptId must be non-blank; proxyToId is optional.
     */
    suspend fun getUpcomingAppointment(apptId: String, proxyToId: String?): RepositoryWebRequest<UpcomingAppointmentResponse> =
        when {
            apptId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getUpcomingAppointment(apptId, proxyToId, headers()))
        }

    /**
     * This is the only method that passes an argument to headers(). It hands over
     * SessionState.getMainDataStore().authToken, read at call time, rather than relying only on
     * the token used when portalApi was built.
     */
    suspend fun getUpcomingScheduledVisits(): RepositoryWebRequest<List<UpcomingVirtualAppointment>> = RepositoryWebRequest.create(portalApi.getUpcomingScheduledVisits(headers(SessionState.getMainDataStore().authToken)))

    /**
     * A blank orgId returns an error; otherwise the terms for that organization are fetched.
     */
    suspend fun getVideoVisitTermsOfService(orgId: String): RepositoryWebRequest<TOSResponse> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            else -> RepositoryWebRequest.create(portalApi.getVideoVisitTermsOfService(orgId, headers()))
        }

    /**
     * This and the remove calls below skip validation and are typed RepositoryWebRequest<Unit>, so
     * callers learn only whether the request succeeded.
     */
    suspend fun removeAIWhoAccessYourAccount(idAndToS: List<String>): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeAIWhoAccessYourAccount(idAndToS, headers()))

    /**
     * The proxy id is sent even if blank.
     */
    suspend fun removeAuthorizedIndividual(proxyId: String): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeAuthorizedIndividual(proxyId, headers()))

    /**
     * The source is identified by name, not by id.
     */
    suspend fun removeHealthSourceConnection(healthSourceName: String): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeHealthSourceConnection(healthSourceName, headers()))

    /**
     * Takes no arguments; the target connection is fixed by the endpoint.
     */
    suspend fun removeIHealthSourceConnection(): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeIHealthSourceConnection(headers()))

    /**
     * The organization to remove is chosen by providerType.
     */
    suspend fun removeSsoOrganization(providerType: String): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeSsoOrganization(providerType, headers()))

    /**
     * Takes no arguments, like removeIHealthSourceConnection.
     */
    suspend fun removeTelcareHealthSourceConnection(): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.removeTelcareHealthSourceConnection(headers()))

    /**
     * orgId is checked before providerId, so if both are blank ORG_ID_BLANK is reported and
     * nothing is sent.
     */
    suspend fun requestIndirectAppointment(orgId: String, providerId: String, body: AppointmentRequestBody): RepositoryWebRequest<Unit> =
        when {
            orgId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
            providerId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(PROVIDER_ID_BLANK), null)
            body == null -> RepositoryWebRequest.error(IllegalArgumentException(APPT_REQUEST_BODY_NULL), null)
            else -> RepositoryWebRequest.create(portalApi.requestIndirectAppointment(orgId, providerId, body, headers()))
        }

    /**
     * Only apptId is checked for blankness; proxyToId stays optional and the body is sent as
     * given.
     */
    suspend fun rescheduleUpcomingAppointment(apptId: String, proxyToId: String?, body: AppointmentRequestBody): RepositoryWebRequest<Unit> =
        when {
            apptId.isBlank() -> RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
            body == null -> RepositoryWebRequest.error(IllegalArgumentException(APPT_REQUEST_BODY_NULL), null)
            else -> RepositoryWebRequest.create(portalApi.rescheduleUpcomingAppointment(apptId, proxyToId, body, headers()))
        }

    /**
     * Unlike requestIndirectAppointment, this takes no separate org or provider ids and returns a
     * ScheduleAppointmentResponse instead of Unit.
     */
    suspend fun scheduleDirectAppointment(body: ScheduleAppointmentRequestBody): RepositoryWebRequest<ScheduleAppointmentResponse> =
        when {
            body == null -> RepositoryWebRequest.error(IllegalArgumentException(SCHED_APPT_REQUEST_BODY_NULL), null)
            else -> RepositoryWebRequest.create(portalApi.scheduleDirectAppointment(body, headers()))
        }

    /**
     * The invite details travel as a list of strings, with no check of count or content.
     */
    suspend fun sendAuthIndividualInvite(newAuthIndividualInfo: List<String>): RepositoryWebRequest<Unit> = RepositoryWebRequest.create(portalApi.sendAuthIndividualInvite(newAuthIndividualInfo, headers()))

    /**
     * code defaults to null, so set2FAMethod(method) sends the method with a null code; both
     * values are wrapped in one TwoFactorUpdateModelDTO body.
     */
    suspend fun set2FAMethod(method: String, code: String? = null): RepositoryWebRequest<TwoFactorResponseDTO> = RepositoryWebRequest.create(portalApi.set2FAMethod(TwoFactorUpdateModelDTO(method, code), headers()))
}
