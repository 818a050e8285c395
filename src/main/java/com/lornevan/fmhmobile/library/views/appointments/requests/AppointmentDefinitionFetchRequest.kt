/*
 * Fetches one upcoming appointment's details for an organization, looking first in the local
 * database and asking the portal repository only when no stored row is found. doGet reads the
 * parameter that a create factory must set beforehand and tags a server result with the
 * organization id. It then marks the response as a video visit when the organization's video
 * appointment types contain the appointment id. executeDBRequest writes the cached response to the
 * database only when addToDatabase is true.
 */
package com.lornevan.fmhmobile.library.views.appointments.requests

import android.database.sqlite.SQLiteConstraintException

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse

import java.sql.SQLException

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus

class AppointmentDefinitionFetchRequest :
    ParameterizedPersistableGetWebRequest<AppointmentDefinitionParameter, UpcomingAppointmentResponse>() {

    /**
     * Starts false; executeDBRequest inserts the cached response only while this is true.
     */
    private var addToDatabase = false

    override fun doGet(): UpcomingAppointmentResponse {
        val param = parameter
        var upcomingAppointmentResponse: UpcomingAppointmentResponse? = null
        try {
            // Matches on both appointment id and owning organization; queryForFirst yields null
            // when no row matches, which sends control to the server fetch below.
            upcomingAppointmentResponse = FMHDBHelper.getInstance().getDao(UpcomingAppointmentResponse::class.java)
                .queryBuilder().where().eq("col_appt_id", param!!.appointmentId)
                .and().eq("col_owning_org", param.orgId).queryForFirst()
        } catch (ex: SQLException) {
            // A failed local lookup falls back to the server
        }
        if(upcomingAppointmentResponse == null) {
            var result: RepositoryWebRequest<UpcomingAppointmentResponse>? = null
            // runBlocking holds the calling thread until the suspend repository call returns, so
            // doGet stays synchronous.
            runBlocking {
                result = PortalRepository.getUpcomingAppointment(param!!.appointmentId.toString(), null)
            }
            upcomingAppointmentResponse = result!!.responseCache as UpcomingAppointmentResponse
            // The server call is made with the appointment id alone, so the organization id is
            // copied onto the result here.
            upcomingAppointmentResponse.mOrganizationId = param?.orgId
        }
        try {
            val dao = FMHDBHelper.getFMHDao(Organization::class.java)
            val org = dao.queryForId(param!!.orgId) as Organization
            // With video types containing "123" and appointment id 123, the flag is set; it is
            // only ever set to true here, never cleared, so a stored row already marked video
            // keeps that flag.
            if (org.videoAppointmentTypes.contains(param.appointmentId.toString())) {
                upcomingAppointmentResponse.mIsVideoVisit = true
            }
            return upcomingAppointmentResponse
        } catch (ex: SQLException) {
            // Database errors are logged first, then rethrown wrapped in a RuntimeException, so
            // the caller sees a failure instead of a partial result.
            Util.logFMHException(ex)
            throw RuntimeException(ex)
        }
    }

    /**
     * Left empty, so clearing the cache has no effect for this request.
     */
    override fun clearCache() {

    }

    companion object {


        /**
         * Builds a request to fetch the appointment definition for the given appointment
         *
         * @param listener
         * EventBus to listen for the response on
         * @param appointment
         * Appointment summary to get definition for
         */
        @JvmStatic
        fun create(
            listener: EventBus,
            appointment: AppointmentSummary
        ): AppointmentDefinitionFetchRequest {
            val obj = AppointmentDefinitionFetchRequest()
            obj.parameter = AppointmentDefinitionParameter(listener, appointment)
            return obj
        }

        /**
         * Builds the request from raw appointment and organization ids when no summary is at hand.
         */
        @JvmStatic
        fun create(listener: EventBus, apptId: Id, orgId: Id): AppointmentDefinitionFetchRequest {
            val obj = AppointmentDefinitionFetchRequest()
            obj.parameter = AppointmentDefinitionParameter(listener, apptId, orgId)
            return obj
        }
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        // An already stored row is left as it is
        if (addToDatabase) {
            try {
                // A constraint violation during the insert is caught and ignored, so the request
                // still completes.
                DatabaseUtil.createObject(
                    UpcomingAppointmentResponse::class.java,
                    cache
                )
            } catch (se: SQLiteConstraintException) {
            }
        }
    }

    /**
     * Not sticky, so EventBus does not keep the posted result for subscribers that register after
     * it is sent.
     */
    override fun isSticky(): Boolean {
        return false
    }
}
