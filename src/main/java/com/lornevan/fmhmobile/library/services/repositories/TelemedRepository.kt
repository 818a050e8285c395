/*
 * Wraps the telemed video-visit web calls: token renewal, organization lookup, re-entry
 * registration, user verification, session connection, visit details, participant management and
 * attachment deletion. Each suspend method returns a RepositoryWebRequest. Most methods check
 * their required arguments first and return an error result holding an IllegalArgumentException
 * before any API call is made. Otherwise they build headers and pass the API call's result to
 * RepositoryWebRequest.create. The companion hands out one shared instance, which stays until
 * destroyInstance clears it.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.TelemedApi
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.views.videovisit.data.models.OrganizationSummaryModel
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection
import okhttp3.ResponseBody

class TelemedRepository: BaseRepository(ApiDef.TELEMED) {
    /**
     * Chosen once, at construction: the session's patient telemedApi if one exists, otherwise a
     * new Retrofit-built TelemedApi. Because getInstance caches the repository, a later session
     * change is only seen after destroyInstance.
     */
    private val telemedApi = SessionState.getInstance()?.patientData?.telemedApi ?: PatientApiBuilder().getRetrofit().create(TelemedApi::class.java)

    suspend fun renewTelemedToken(map: Map<String, String>,
                                  token: String? = null): RepositoryWebRequest<String> {
        // An empty map ends the call here with an error result and no request.
        if (map.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException("Map must not be empty"), null)

        // A null or blank token uses plain headers(). Any other token gets a "Bearer " prefix, so
        // "abc" becomes headers("Bearer abc"). A token of only spaces counts as absent because
        // isBlank is true for it.
        val tok = if (token == null || token.isBlank()){ headers()} else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.renewTelemedToken(map, tok))
    }

    suspend fun getMibevoOrgName(orgId: String, token: String? = null): RepositoryWebRequest<OrganizationSummaryModel> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)

        val tok = if (token == null || token.isBlank()){ headers()} else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.getMibevoOrgName(orgId, tok))
    }

    suspend fun registerForReentry(
        orgId: String,
        apptId: String,
        jwk: Map<String, String>,
        token: String
    ): RepositoryWebRequest<Unit> {
        // The checks run in order and the first failure is returned, so if orgId and apptId are
        // both empty, only the orgId error comes back.
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(USER_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
        if (jwk.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException("Jwk map should not be empty"), null)
        if (token.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(TOKEN_IS_EMPTY), null)

        // Unlike the optional-token methods, the token goes to headers unchanged, with no "Bearer
        // " prefix added. Any prefix the header needs must already be in the token.
        return RepositoryWebRequest.create(telemedApi.registerForReentry(orgId, apptId, jwk, headers(token)))
    }

    suspend fun verifyUser(orgId: String, apptId: String, token: String): RepositoryWebRequest<String> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(USER_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
        // The token is required and checked with isEmpty, so a token of only whitespace passes
        // this check.
        if (token.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(TOKEN_IS_EMPTY), null)

        // The token is passed to the API as its own argument, and headers() is built without a
        // token.
        return RepositoryWebRequest.create(telemedApi.verifyUser(orgId, apptId, token, headers()))
    }

    suspend fun getVideoSessionConnection(orgId: String, apptId: String, token: String? = null): RepositoryWebRequest<VideoSessionConnection> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)

        // Same rule as in the other optional-token methods: a null or blank token gives plain
        // headers(), and any other token is sent as a Bearer value.
        val tok = if (token == null || token.isBlank()) headers() else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.getScheduledMibevoSessionData(orgId, apptId, tok))
    }

    suspend fun getVisitDetails(orgId: String, apptId: String, token: String? = null): RepositoryWebRequest<ScheduledVisitDetails> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)

        val tok = if (token == null || token.isBlank()) headers() else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.getDetails(orgId, apptId, tok))
    }

    suspend fun getVisitParticipants(
        orgId: String,
        apptId: String,
        token: String? = null
    ): RepositoryWebRequest<List<VirtualAppointmentParticipant>> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)

        val tok = if (token == null || token.isBlank()) headers() else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.getVisitParticipants(orgId, apptId, tok))
    }

    suspend fun removeParticipant(
        orgId: String,
        apptId: String,
        userId: String,
        token: String? = null
    ): RepositoryWebRequest<Unit> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)
        // userId is checked only after orgId and apptId pass, so an earlier failure hides this
        // one.
        if (userId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(USER_ID_BLANK), null)

        val tok = if (token == null || token.isBlank()) headers() else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.removeParticipant(orgId, apptId, userId, tok))
    }

    suspend fun addParticipant(
        orgId: String,
        apptId: String,
        participant: VirtualAppointmentParticipant,
        token: String? = null
    ): RepositoryWebRequest<VirtualAppointmentParticipant> {
        if (orgId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(ORG_ID_BLANK), null)
        // Only the ids are checked. The participant object is passed through without validation.
        if (apptId.isEmpty()) return RepositoryWebRequest.error(IllegalArgumentException(APPT_ID_BLANK), null)

        val tok = if (token == null || token.isBlank()) headers() else headers("Bearer $token")
        return RepositoryWebRequest.create(telemedApi.addParticipant(orgId, apptId, participant, tok))
    }

    suspend fun deleteAttachment(visitId: String, attachmentId: String): RepositoryWebRequest<ResponseBody> {
        // There are no argument checks here, so empty ids reach the API call as they are.
        return RepositoryWebRequest.create(telemedApi.deleteAttachment(visitId, attachmentId, headers()))
    }

    companion object{
        private var _instance: TelemedRepository? = null

        /**
         * Builds the repository on the first call, or on the first call after destroyInstance, and
         * returns the cached one after that.
         */
        fun getInstance(): TelemedRepository{
            if (_instance == null) _instance = TelemedRepository()
            return _instance!!
        }

        fun destroyInstance(){
            // The next getInstance builds a new repository, which reads the session's telemedApi
            // again.
            _instance = null
        }
    }
}
