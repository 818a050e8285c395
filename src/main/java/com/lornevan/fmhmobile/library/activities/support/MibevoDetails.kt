/*
 * Interprets an incoming deep-link Uri for a video visit. build sorts the Uri into a visit type
 * and a command, reads an invite id only for scheduled visits, and caches the last result.
 * createVSC copies the recognized query parameters into a new VideoSessionConnection. The sorting
 * reads path segments, the scheme and query parameter names, and the older fmhsvv and fmhvv
 * schemes still map straight to visit types. The two entry points share nothing but the Path and
 * MibevoScheme constants and can be called in either order.
 */
package com.lornevan.fmhmobile.library.activities.support

import android.net.Uri
import android.util.Log
import com.lornevan.fmhmobile.library.views.videovisit.data.models.VideoSessionConnection

/**
 * The constructor is private, so instances come only from build, which also sets uri after
 * construction.
 */
class MibevoDetails private constructor(
    val visitType: VisitType = VisitType.UNKNOWN
    , val mibevoCommand: MibevoCommand = MibevoCommand.UNKNOWN
    , val inviteId: String? = null
){

    enum class VisitType {
        SCHEDULED
        , ON_DEMAND
        , UNKNOWN
    }

    enum class MibevoCommand {
        GET_PERMISSIONS
        , LAUNCH_VISIT
        , UNKNOWN
    }

    /**
     * build compares this against the next Uri it receives to decide whether to return the cached
     * instance.
     */
    var uri: Uri? = null
        private set

    object MibevoScheme {
        const val FMHAPP = "fmhapp"

        @Deprecated(
            message = "Left for backward compatibility. Replaced with the `FMHAPP` MibevoScheme. Path components from the new scheme are used to determine the visit type."
        ) const val FMHSVV = "fmhsvv"
        @Deprecated(
            message = "Left for backward compatibility. Replaced with the `FMHAPP` MibevoScheme. Path components from the new scheme are used to determine the visit type."
        ) const val FMHVV = "fmhvv"
    }

    object Path {
        const val ON_DEMAND_VIDEO = "ondemandvideo"
        const val SCHEDULED_VIDEO = "scheduledvideo"
        const val VALIDATE_MIBEVO = "validateMibevoPermissions"

        const val INVITE_ID = "inviteId"
        const val RETURN_URL = "returnUrl"

        const val TELEMED_TOKEN = "telemedToken"
        const val TELEMED_BASE_URL = "telemedBaseUrl"

        const val MIBEVO_HOST = "mibevoHost"

        @Deprecated("This is left for backward compatibility. MIBEVO_ROOM_KEY and MIBEVO_ROOM_PIN should be used instead.")
        const val MIBEVO_TOKEN = "mibevoToken"

        const val MIBEVO_ROOM_KEY = "mibevoRoomKey"
        const val MIBEVO_ROOM_PIN = "mibevoRoomPin"
        const val MIBEVO_SESSION_ID = "mibevoSessionId"

        const val ON_DEMAND_ID = "onDemandId"
        const val DISPLAY_NAME = "displayName"
    }

    companion object {

        private const val TAG = "VideoVisit"

        /**
         * Holds only the most recent build result; each build with a different Uri replaces it.
         */
        private var detailsInstance: MibevoDetails? = null

        private fun getInviteId(uri: Uri): String? {
            var inviteId: String? = null
            try {
                val url: String? = uri.getQueryParameter(Path.RETURN_URL)
                if (url != null) {
                    val end = url.indexOf('?').let { if (it < 0) url.length else it }
                    inviteId = url.substring(
                        url.lastIndexOf('/', end - 1) + 1, end
                    )
                }
                if (inviteId != null) {
                    Log.d(TAG, "Found inviteId from URI. InviteID: $inviteId")
                }
            } catch (e: Exception) {
                // A failure such as getQueryParameter throwing on a non-hierarchical Uri is only
                // logged, and null is returned.
                Log.d(
                    TAG,
                    "Exception encountered. URI does not contain an inviteID or the format is unexpected. URI:\n\t$uri"
                )
            }
            return inviteId
        }

        private fun getMibevoCommand(uri: Uri): MibevoCommand {
            // The check looks at the whole Uri text, so validateMibevoPermissions anywhere, even
            // inside a parameter value, wins over auth parameters. A link that carries both
            // becomes GET_PERMISSIONS.
            val mibevoCommand: MibevoCommand = if (uri.toString().contains(Path.VALIDATE_MIBEVO)) {
                Log.d(TAG, "URI requests app permission checking.")
                MibevoCommand.GET_PERMISSIONS

            // If we didn't request app permissions, see whether the URI carries Mibevo auth info to launch a visit.
            } else if (uri.queryParameterNames.any { parameter ->
                    parameter == Path.MIBEVO_TOKEN || parameter == Path.MIBEVO_ROOM_KEY
                }) {
                // Either the deprecated mibevoToken or mibevoRoomKey alone is enough;
                // mibevoRoomPin is not checked.
                Log.d(TAG, "URI Contains Mibevo auth info.")
                MibevoCommand.LAUNCH_VISIT

            // Otherwise, unknown.
            } else {
                Log.d(TAG, "Unable to determine URI command. URI:\n\t$uri")
                MibevoCommand.UNKNOWN
            }
            return mibevoCommand
        }

        private fun getVisitType(uri: Uri): VisitType {
            // On-demand is tested first, so a path containing both ondemandvideo and
            // scheduledvideo becomes ON_DEMAND. Path segments must match exactly, while the scheme
            // compares case-insensitively, and a null scheme compares as false.
            return if (uri.pathSegments.contains(Path.ON_DEMAND_VIDEO)
                || uri.scheme.equals(MibevoScheme.FMHVV, ignoreCase = true)
            ) {
                Log.d(TAG, "URI suggests on-demand video visit.")
                VisitType.ON_DEMAND
            } else if (uri.pathSegments.contains(Path.SCHEDULED_VIDEO)
                || uri.scheme.equals(MibevoScheme.FMHSVV, ignoreCase = true)
            ) {
                Log.d(TAG, "URI suggests scheduled video visit.")
                VisitType.SCHEDULED
            } else {
                Log.d(TAG, "Unable to determine visit type from URI:\n\t$uri")
                VisitType.UNKNOWN
            }
        }

        fun build(uri: Uri): MibevoDetails {
            // Equality is Uri.equals, so passing the same link again returns the same object
            // without parsing it again.
            if (detailsInstance?.uri == uri) return detailsInstance!!

            val visitType: VisitType = getVisitType(uri)
            val mibevoCommand: MibevoCommand = getMibevoCommand(uri)
            // Non-scheduled visits get a null inviteId even when returnUrl is present.
            val inviteId: String? = if (visitType == VisitType.SCHEDULED) getInviteId(uri) else null

            val details: MibevoDetails = MibevoDetails(visitType, mibevoCommand, inviteId)
            // uri must be set before the instance is cached, or the reuse check above would never
            // match.
            details.uri = uri
            detailsInstance = details

            return details
        }

        /**
         * Builds a fresh connection on every call, with no caching, even for a Uri seen before.
         */
        fun createVSC(uri: Uri): VideoSessionConnection {
            val vsc = VideoSessionConnection()

            // Each parameter name appears once here; for a repeated parameter, getQueryParameter
            // returns its first value.
            for (param in uri.queryParameterNames) {

                val value: String? = uri.getQueryParameter(param)
                Log.d(TAG, "Parsing Param: $param")

                // Each matching branch continues to the next parameter, so the UNUSED log below
                // runs only for names that match no branch.
                when (param) {
                    Path.TELEMED_TOKEN -> {
                        // Blank string rather than null when the parameter has no value, unlike
                        // the Mibevo token, key, pin and session id, which stay nullable.
                        vsc.mTelemedAuthToken = value ?: ""
                        Log.d(TAG, "Parsed $param.")
                        continue
                    }

                    // The deprecated token is still copied, alongside room key and pin when both
                    // are present.
                    Path.MIBEVO_TOKEN -> {
                        vsc.mtoken = value // @Deprecated
                        Log.d(TAG, "Parsed $param.")
                        continue
                    }

                    Path.MIBEVO_ROOM_KEY -> {
                        vsc.mroomKey = value
                        Log.d(TAG, "Parsed $param.")
                        continue
                    }

                    // The token, key and pin branches log only the parameter name, while the later
                    // branches also log the value.
                    Path.MIBEVO_ROOM_PIN -> {
                        vsc.mroomPin = value
                        Log.d(TAG, "Parsed $param.")
                        continue
                    }

                    Path.MIBEVO_SESSION_ID -> {
                        vsc.msessionId = value
                        Log.d(TAG, "Parsed $param, Assigned $value.")
                        continue
                    }

                    Path.TELEMED_BASE_URL -> {
                        // A base URL parameter without a value becomes an empty string; the
                        // on-demand id and host below follow the same rule.
                        vsc.mTelemedBaseUrl = value ?: ""
                        Log.d(TAG, "Parsed $param, Assigned $value.")
                        continue
                    }

                    Path.DISPLAY_NAME -> {
                        // A valueless display name leaves vsc.name at whatever
                        // VideoSessionConnection starts with.
                        if (value != null) vsc.name = value
                        Log.d(TAG, "Parsed $param, Assigned $value")
                        continue
                    }

                    Path.ON_DEMAND_ID -> {
                        vsc.mOnDemandId = value ?: ""
                        Log.d(TAG, "Parsed $param, Assigned $value.")
                        continue
                    }

                    Path.MIBEVO_HOST -> {
                        vsc.mhost = value ?: ""
                        Log.d(TAG, "Parsed $param, Assigned $value.")
                        continue
                    }
                }


                // Parameters not matched above are not used.
                Log.d(TAG, "UNUSED Param: $param: $value.")
            }

            return vsc
        }
    }
}
