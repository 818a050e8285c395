/*
 * Gives repositories shared helpers for local database writes and for HTTP request headers. The
 * two database helpers get an OrmLite Dao for the given entity class from FMHDBHelper, then delete
 * or create-or-update either one object or every element of a List. The api value passed to the
 * constructor is one of the ApiDef constants. It decides which session token headers() puts in
 * Authorization when the caller passes none. buildHeaders then adds the language, user agent and
 * time zone, read from the device at call time.
 */
package com.lornevan.fmhmobile.library.services.repositories

import com.j256.ormlite.dao.Dao
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.IOUtils
import java.sql.SQLException
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

abstract class BaseRepository internal constructor(@field:ApiDef private val api: Int) {

    /**
     * The class is cast unchecked to Class<Any?> so one Dao type serves any entity. A List is
     * deleted as one collection; any other value is deleted as a single row.
     */
    fun <RequestType, ResponseType> performDeleteOperation(clazz: Class<RequestType>,
                                                           data: ResponseType) {
        val dao = FMHDBHelper.getInstance().getDao<Dao<Any?, *>, Any?>(clazz as Class<Any?>)
        if (data is List<*>) {
            dao.delete(data as Collection<Any?>)
        } else {
            dao.delete(data)
        }
    }

    fun <RequestType, ResponseType> performUpdateOperation(clazz: Class<RequestType>,
                                                           data: ResponseType): Int {
        val dao = FMHDBHelper.getInstance().getDao<Dao<Any?, *>, Any?>(clazz as Class<Any?>)
        // A single object is created or updated directly. A list runs inside callBatchTasks, and
        // its per-row numLinesChanged values are summed, e.g. three rows changing one line each
        // return 3.
        return if (data !is List<*>) {
            dao.createOrUpdate(data).numLinesChanged
        } else try {
            dao.callBatchTasks { data.fold(0) { acc, t ->
                    acc + dao.createOrUpdate(t).numLinesChanged
                }
            }
        } catch (e: SQLException) {
            // SQLException is rethrown unchanged; any other exception from the batch is wrapped in
            // RuntimeException.
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    protected fun headers(authToken: String? = null): Map<String, String> {
        // A non-null authToken argument always wins. Otherwise the token comes from the session
        // according to api. TELEMED adds a "Bearer " prefix, or yields an empty string when there
        // is no session instance. An unrecognised api value gives an empty Authorization header.
        val _authToken: String = authToken ?:
                when (api) {
                    ApiDef.PORTAL, ApiDef.GOALS -> SessionState.getInstance().patientData.authToken
                    ApiDef.TELEMED -> {
                        if (SessionState.getInstance() != null)
                            "Bearer " + SessionState.getInstance().patientData.currentVideoVisitAuthToken
                        else
                            ""
                    }
                    ApiDef.FORMS -> SessionState.getInstance().formAuthToken
                    else -> ""
                }

        return buildHeaders(_authToken)
    }

    companion object {

        const val TOKEN_IS_EMPTY = "Token should not be empty"
        const val ORG_ID_BLANK = "Organization Id should not be blank"
        const val USER_ID_BLANK = "User Id should not be blank"
        const val APPT_REQUEST_BODY_NULL = "Appointment Request Body should not be null"
        const val APPT_ID_BLANK = "Appointment Id should not be blank"
        const val PROVIDER_ID_BLANK = "Provider Id should not be blank"
        const val BEGIN_DATE_EMPTY = "Begin Date should not be empty"
        const val END_DATE_EMPTY = "End Date should not be empty"
        const val SCHED_APPT_REQUEST_BODY_NULL = "Schedule Appointment Request Body should not be null"
        const val PATIENT_REASON_BLANK = "Patient reason should not be blank"
        const val APPT_CODES_EMPTY = "Appointment Codes should not be empty"

        /**
         * Default arguments are evaluated on every call, so the language and time zone follow the
         * current device settings. The time zone is the short, standard-time display name, because
         * daylight is passed as false.
         */
        private fun buildHeaders(authToken: String,
                                 lang: String = Locale.getDefault().language,
                                 userAgent: String = IOUtils.getUserAgent(),
                                 timezone: String = Calendar.getInstance().timeZone.getDisplayName(false, TimeZone.SHORT))
                : Map<String, String> = mapOf(
                "Authorization" to authToken,
                "x-lornevan-lang" to lang,
                "User-Agent" to userAgent,
                "followmyhealth-timezone" to timezone
        )
    }
}
