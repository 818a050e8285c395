/*
 * Fetches the patient's appointment summaries from the portal repository and, for each distinct
 * organization and type pair with no stored definition, fetches an appointment definition. It then
 * clears the stored summaries and waits up to a minute for the upcoming scheduled visits request
 * to post on the event bus. executeDBRequest writes the cached list through doDBWork, re-applies
 * the isSVV and isFuture flags captured before that write and inserts the definitions that doGet
 * collected. When summaries name organizations, it also waits for an organization fetch whose
 * handler flags video-type appointments and marks finished upcoming visits as past. Three
 * populators then build the upcoming, past and other cursors, whose getters rebuild a cursor that
 * has been closed.
 */
package com.lornevan.fmhmobile.library.views.appointments.requests

import androidx.core.util.Pair
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.UpdateBuilder
import com.j256.ormlite.stmt.Where
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentDefinition
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.DBRequest.DBRequestExecutor
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.views.appointments.DisplayableOnDemandVisit
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import com.lornevan.fmhmobile.library.views.appointments.models.EventType
import com.lornevan.fmhmobile.library.views.appointments.populator.AppointmentPopulator
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetUpcomingScheduledVisits
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.RetrofitError
import java.sql.SQLException
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AppointmentsFetchRequest : PersistableGetWebRequest<List<AppointmentSummary>>() {
    /**
     * Counted down once by onEventBackgroundThread; doGet waits on it for at most one minute.
     */
    private val latch = CountDownLatch(1)
    /**
     * Stays empty when the summary request fails, so doGet then returns an empty list.
     */
    private var appointmentList = listOf<AppointmentSummary>()
    /**
     * Holds only the definitions that doGet had to fetch from the portal because no local row
     * matched; doDBWork inserts them.
     */
    private val appointmentDefinitions = ArrayList<AppointmentDefinition>()
    private lateinit var appointmentSummaryList: RepositoryWebRequest<List<AppointmentSummary>>
    /**
     * Injected in doGet; the organization handler in doDBWork reads the video visit service from
     * its sessionState.
     */
    var holder = TemporarySessionStateHolder()

    override fun doGet(): List<AppointmentSummary> {
        // runBlocking runs the suspending repository call to completion on the calling thread,
        // because doGet must return synchronously.
        runBlocking {
            appointmentSummaryList = PortalRepository.getAppointmentSummary()
        }

        if (appointmentSummaryList.isSuccessful) {
            appointmentList = appointmentSummaryList.responseCache

            // The set removes duplicate pairs, so three summaries that share an organization and a
            // type code cause only one definition lookup.
            val requestedDefinitions = HashSet<Pair<Id, String>>()
            val patientId = SessionState.getPatient().id
            BaseApplication.mCrashlytics.log("Appointments retrieved: ${appointmentList.size}")
            for (summary in appointmentList) {
                val type = AppointmentType(summary.mAppointmentTypeName, summary.mAppointmentTypeCode)
                summary.setPatientId(patientId.toString())
                // The summary's id is copied into mAppointmentId, which the video visit status
                // lookup in doDBWork passes as the appointment id.
                summary.mAppointmentId = summary.id
                requestedDefinitions.add(Pair(summary.organization, type.type))
            }


            //now fetch the appointment definitions if they aren't already there.
            var definitionDao: Dao<AppointmentDefinition, *>? = null
            var whereBuilder: Where<AppointmentDefinition, *>? = null
            val loadedDefOrgs = HashSet<Id>()
            // If getting the DAO throws, definitionDao stays null, so whereBuilder is null, every
            // query step is skipped and each pair is fetched from the network.
            try {
                definitionDao = FMHDBHelper.getFMHDao(AppointmentDefinition::class.java)
            } catch (e: SQLException) {
            }

            whereBuilder = definitionDao?.queryBuilder()?.where()
            for (pair in requestedDefinitions) {
                loadedDefOrgs.add(pair.first)
                var appointmentDefinition: AppointmentDefinition? = AppointmentDefinition()

                try {
                    // Where clauses accumulate on the same builder. The reset in finally also runs
                    // after continue, so each pair starts from an empty clause.
                    whereBuilder?.eq("col_appt_type", pair.second)?.and()
                        ?.eq("col_owning_org", pair.first)

                    val results = whereBuilder?.query()
                    // When the local query throws, the error is dropped and the pair falls through
                    // to the network fetch.
                    if (results != null && !results.isEmpty()) {
                        // already stored locally
                        continue
                    }
                } catch (e: SQLException) {
                } finally {
                    whereBuilder?.reset()
                }

                // Only the first definition returned is kept. An empty or null response adds
                // nothing for that pair.
                val definitionsRequest = runBlocking { PortalRepository.getAppointmentDefinitions(pair.first.toString(), pair.second) }

                val responseCache = definitionsRequest.responseCache
                if (responseCache != null && responseCache.isNotEmpty()) {
                    appointmentDefinition = responseCache[0]
                    val localDef = appointmentDefinition
                    if (localDef != null) {
                        // The owning organization is set from the requested pair, so the stored
                        // definition matches the col_owning_org lookup made on later runs.
                        localDef.owningOrganization = (pair.first)
                        appointmentDefinitions.add(localDef)
                    }
                }
            }
            BaseApplication.getSessionComponent().inject(holder)
            // Registration happens before acceptRequest so that the GetUpcomingScheduledVisits
            // event cannot arrive before this subscriber is listening.
            eventBus.register(this)

            try {
                //Remove any existing summaries:
                var apptsDao: Dao<AppointmentSummary, *> = FMHDBHelper.getFMHDao(AppointmentSummary::class.java)
                // A delete builder with no where clause removes every summary row, for every
                // patient, not only this one.
                apptsDao.deleteBuilder().delete()
                SessionState.removeStaticEventFromAllBuses(AppointmentsFetchRequest::class.java)
                SessionState.requestProcessor.acceptRequest(GetUpcomingScheduledVisits::class.java, eventBus)
                // The return value is ignored, so after a timeout the method goes on and returns
                // the fetched list anyway.
                latch.await(1, TimeUnit.MINUTES)
            } catch (ie: InterruptedException) {
            } catch (e: SQLException) {
                // SQL failures surface as a RuntimeException. An interruption is dropped, and the
                // list is still returned.
                throw RuntimeException(e)
            } finally {
                // The subscriber may already have unregistered itself on receiving the event,
                // hence the guard.
                if (eventBus.isRegistered(this)) {
                    eventBus.unregister(this)
                }
            }
        }

        return appointmentList
    }


    /**
     * doDBWork must come first, because the populators read the rows and flags it writes.
     */
    override fun executeDBRequest(dbExec: DBRequestExecutor) {
        try {
            doDBWork(dbExec)
            val populator: AppointmentPopulator
                    = AppointmentPopulator.createForUpcoming()
            upcoming = populateCursor(populator, dbExec)

            val past = AppointmentPopulator.createForPast()
            this.past = populateCursor(past, dbExec)

            val other = AppointmentPopulator.createForOther()
            this.other = populateCursor(other, dbExec)
        } catch (th: Throwable) {
            // The throwable is rethrown unchanged.
            throw th
        }

    }

    /**
     * Returns the given cursor unless it is closed, in which case it returns a rebuilt one, so the
     * getters never hand out a closed cursor.
     */
    private fun check(cursor: OrmCursorWrapper<AppointmentSummary>): OrmCursorWrapper<AppointmentSummary>
    {
        var acursor = cursor
        if (acursor.isClosed) {
            acursor = acursor.rebuildCursor()
        }

        return acursor
    }

    private fun populateCursor(
        populator: AppointmentPopulator, dbExec: DBRequestExecutor
    ): OrmCursorWrapper<AppointmentSummary> {
        // Each populator runs its own doGet before its DB step, using the same executor as this
        // request.
        populator.doGet()
        populator.executeDBRequest(dbExec)

        // Only the upcoming populator supplies a video visit, so upcomingVideoVisit is set by the
        // first of the three calls.
        if (populator is UpcomingAppointmentPopulator) {
            upcomingVideoVisit = populator.upcomingVideoVisit
        }

        return populator.cache as OrmCursorWrapper<AppointmentSummary>
    }


    fun doDBWork(dbExec: DBRequestExecutor) {
        // A null cache gives a size of 0, so no organizations are collected and the organization
        // fetch is skipped.
        val tempSummaryList = this.cache as List<AppointmentSummary>?
        val size = tempSummaryList?.size ?: 0
        val organizations = HashSet<Id>()

        val apptDao: Dao<AppointmentSummary, Id> = FMHDBHelper.getFMHDao(AppointmentSummary::class.java)
        // The ids of flagged rows are captured before performUpdateOperation writes the cache, so
        // the flags can be re-applied afterwards. If every summary was deleted beforehand, as
        // doGet does, both lists are empty.
        val isSvvList: List<AppointmentSummary> = apptDao.queryBuilder().selectColumns(
            "_id", "orgId"
        ).where().isNotNull("isSVV").query()
        val isSvvColumnSelector = AppointmentSummary()
        val isSvvIds: List<Id> =
            isSvvColumnSelector.getListOfItemsToListOfIds(isSvvList)
        // This is the subset of flagged rows that are also marked Upcoming; their isFuture value
        // is restored after the write.
        val isSvvUpcomingList = apptDao.queryBuilder().selectColumns(
            "_id", "orgId"
        ).where().isNotNull("isSVV").and().eq("isFuture", "Upcoming").query()
        val upcomingColumnSelector = AppointmentSummary()
         val isSvvUpcomingIds: List<Id> =
            upcomingColumnSelector.getListOfItemsToListOfIds(isSvvUpcomingList)

        for (i in 0 until size) {
            val summary = tempSummaryList!![i]
            summary.organization?.let { organizations.add(it) }
        }
        if (organizations.size > 0) {
            // The organization fetch is queued here but handled further down. Because the
            // subscriber there is sticky, a result posted before it registers is still delivered.
            SessionState.requestProcessor.acceptRequest(SpecificOrganizationFetchRequest.createWithParameter(eventBus, organizations))
        }

        dbExec.performUpdateOperation(AppointmentSummary::class.java, this.cache)

        var updateBuilder: UpdateBuilder<AppointmentSummary, Id> = apptDao.updateBuilder()
        if (!isSvvIds.isEmpty()) {
            updateBuilder.updateColumnValue("isSVV", true).where().`in`(
                "_id",
                isSvvIds
            )
        } else {
             // With no flagged rows, every row's isSVV is set to SQL NULL.
             updateBuilder.updateColumnValue("isSVV", null)
        }
        updateBuilder.update()

        updateBuilder = apptDao.updateBuilder()
        // Only rows whose ids were captured as flagged and upcoming get isFuture set back to
        // Upcoming.
        updateBuilder.updateColumnValue("isFuture", "Upcoming").where().`in`(
            "_id",
            isSvvUpcomingIds
        )
        updateBuilder.update()
        // The cache is replaced by the stored rows for requesterId, so it reflects the re-applied
        // flags rather than the fetched objects.
        overrideCache(apptDao.queryForEq("patient_id", requesterId))

        val defDao = FMHDBHelper.getInstance().getDao(AppointmentDefinition::class.java)
        for (def in appointmentDefinitions) {
            defDao.create(def)
        }

        // The cache is reloaded again after the definition inserts.
        overrideCache(apptDao.queryForEq("patient_id", requesterId))

        if (organizations.size > 0) {
            // A single-count latch plus a one-slot array lets the event handler pass a failure
            // back to the thread that is waiting here.
            val orgLatch = CountDownLatch(1)
            val throwable = arrayOfNulls<Throwable>(1)
            val orgSubscriber = object : Any() {
                @Subscribe(sticky = true)
                fun onEvent(sofr: SpecificOrganizationFetchRequest) {
                    try {
                        if (sofr.isSuccessful) {
                            val orgs = sofr.cache as List<Organization>
                            val update: UpdateBuilder<AppointmentSummary, Id> = apptDao.updateBuilder()
                            // single stays true when the fetch returns no organizations, and then
                            // the cache is not reloaded.
                            var single = true
                            for (org in orgs) {
                                // This flags rows whose apptTypeId is among the organization's
                                // video appointment types and whose orgId is that organization.
                                update.updateColumnValue("isSVV", true).where().`in`("apptTypeId", org.videoAppointmentTypes).and().eq(
                                    "orgId", org.id
                                )
                                update.prepareStatementString()
                                update.update()
                                single = false
                            }

                            // ask the video visit service for the status of each upcoming appointment
                            val isUpcoming: List<AppointmentSummary> = UpcomingAppointmentPopulator.whereForUpcoming(apptDao.queryBuilder(), true).query()
                            var isSvvReportedRemovedList = LinkedList<AppointmentSummary>()
                            for (summary in isUpcoming) {
                                try {
                                    val status =
                                        holder.sessionState.videoVisitRestService.getVirtualAppointment(
                                            summary.organization.toString(), summary.mAppointmentId.toString()
                                        ).mvirtualAppointmentSession.mstatus.lowercase(Locale.getDefault())
                                    // Statuses are lowercased first, so for example "Completed"
                                    // counts. Any of the three listed statuses marks the summary
                                    // as Past.
                                    if ("systemcompleted" == status || "completed" == status || "cancelled" == status) {
                                        summary.mCategory = EventType.Past
                                        isSvvReportedRemovedList.add(summary)
                                    }
                                } catch (rex: RetrofitError) {
                                }
                            }
                            if (!isSvvReportedRemovedList.isEmpty()) {
                                // Writes back the full upcoming list, the summaries reported
                                // completed or cancelled now marked past, once there is any.
                                dbExec.performUpdateOperation(AppointmentSummary::class.java, isUpcoming)
                            }

                            if (!single) {
                                overrideCache(apptDao.queryForEq("patient_id", requesterId))
                            }
                        } else {
                            throwable[0] = sofr.failure
                        }
                    } catch (th: Throwable) {
                        throwable[0] = th
                    }

                    // The handler unregisters itself and releases the latch on the success path
                    // and on both failure paths.
                    eventBus.unregister(this)
                    orgLatch.countDown()
                }
            }
            eventBus.register(orgSubscriber)
            try {
                orgLatch.await(1, TimeUnit.MINUTES)
                // After a timeout the slot is still null, so doDBWork returns normally without the
                // organization updates.
                if (throwable[0] != null) {
                    throw RuntimeException(throwable[0])
                }
            } catch (ie: InterruptedException) {
            } finally {
                if (eventBus.isRegistered(orgSubscriber)) {
                    eventBus.unregister(orgSubscriber)
                }
            }
        }
    }

    /**
     * Only the arrival of the event matters; its payload is ignored. It is handled on a background
     * thread so the countdown does not depend on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventBackgroundThread(ignored: GetUpcomingScheduledVisits?) {
        eventBus.unregister(this)
        latch.countDown()
    }

    /**
     * These getters throw UninitializedPropertyAccessException if they are read before
     * executeDBRequest has assigned the cursors.
     */
    val upcomingCursor: OrmCursorWrapper<AppointmentSummary>
        get() = check(upcoming)
    val pastCursor: OrmCursorWrapper<AppointmentSummary>
        get() = check(past)
    val otherCursor: OrmCursorWrapper<AppointmentSummary>
        get() = check(other)

    private lateinit var upcoming: OrmCursorWrapper<AppointmentSummary>
    private lateinit var past: OrmCursorWrapper<AppointmentSummary>
    private lateinit var other: OrmCursorWrapper<AppointmentSummary>
    /**
     * Only populateCursor writes this field, using the value from the upcoming populator.
     */
    var upcomingVideoVisit: DisplayableOnDemandVisit? = null
        private set

    companion object {
        private val TAG = "AppointmentsFetch"
        private val NULL = "null"
    }
}
