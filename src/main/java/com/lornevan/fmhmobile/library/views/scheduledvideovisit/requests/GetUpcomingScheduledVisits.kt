/*
 * Loads the user's upcoming virtual visits from the portal and drops any visit that is before
 * today or pending cancellation. It then returns one visit per patient: the one whose consult
 * status ranks highest under the companion comparator. Along the way doGet groups the kept visits
 * by patient in allUpcoming, fills in patient names from the local Patient table and collects
 * appointment summaries into realAppt. executeDBRequest then writes realAppt to the database and,
 * like doGet, queues an organization fetch for the ids it finds. Both repository calls block the
 * calling thread through runBlocking.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import com.lornevan.fmhmobile.library.views.videovisit.annotations.ConsultStatusUtil
import java.sql.SQLException
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.TreeSet
import kotlinx.coroutines.runBlocking

class GetUpcomingScheduledVisits : PersistableGetWebRequest<List<UpcomingVirtualAppointment>>() {

    /**
     * Appointment summaries gathered by doGet and written by executeDBRequest. Only this class can
     * replace the list, and doGet appends to it rather than resetting it between calls.
     */
    var realAppt : MutableList<AppointmentSummary> = arrayListOf()

    private set

    /**
     * Every kept visit per patient id, in fetch order, including visits of equal status that the
     * TreeSet groups drop. A patient's list is restarted the first time that patient appears in a
     * doGet call; patients missing from a later call keep their old list.
     */
    val allUpcoming : HashMap<String, MutableList<UpcomingVirtualAppointment>> = hashMapOf()

    override fun doGet(): List<UpcomingVirtualAppointment> {
        val toFetchOrgInfoFor = hashSetOf<Id>()
        // Per-patient sets ordered by the comparator. A TreeSet treats two visits with equal
        // status values as the same element, so only the first one added is kept.
        val sortedVirtualAppointments = hashMapOf<String, TreeSet<UpcomingVirtualAppointment>>()
        // Appointment ids per patient; below, only the keys and whether each list is empty are
        // read.
        val sortePhysicalAppointments = hashMapOf<String, LinkedList<Id>>()
        val patientNames = hashMapOf<String, String>()
        val serviceResult: RepositoryWebRequest<List<UpcomingVirtualAppointment>> = runBlocking {
            return@runBlocking PortalRepository.getUpcomingScheduledVisits()
        }
        if (!serviceResult.isSuccessful) {
            //If service results fails simply return an empty list
            return emptyList()
        }

        val virtualAppts:MutableList<UpcomingVirtualAppointment> = serviceResult.responseCache.toMutableList()
        // A null DAO only means that patient names stay unset.
        val patientsDao = try {
            FMHDBHelper.getFMHDao(Patient::class.java)
        } catch (ex: SQLException) {
            null
        }
        // Compare appointment time to the start of today. If it has passed, don't include the appointment.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // The cutoff is 00:00:00.001 today, so with the <= test a visit at exactly midnight is
        // dropped and one at 00:00:00.001 is kept.
        calendar[Calendar.MILLISECOND] = 1
        val today = calendar.time
        for (upcomingVirtualAppointment in virtualAppts) {
            if (today.time <= upcomingVirtualAppointment.mAppointmentTimeUtc.time ) {
                if (!upcomingVirtualAppointment.isPendingCancellation) {
                    //If isVideoVisitInJoinRange returns 0 and the state is new, then change it to checking in. Logic is all housed in AppointmentSummary.isVideoVisitInJoinRange(longMilis).
                    if (AppointmentSummary.isVideoVisitInJoinRange(upcomingVirtualAppointment.mAppointmentTimeUtc.time) == 0 && upcomingVirtualAppointment.consultStatus.lowercase(Locale.ROOT) == "new") {
                        upcomingVirtualAppointment.consultStatus = "checkingIn"
                    }
                    // Organization ids are collected only from visits that pass both filters.
                    toFetchOrgInfoFor.add(Id(upcomingVirtualAppointment.mOrganizationId))
                    //Grouping by patient id
                    if (!sortedVirtualAppointments.containsKey(upcomingVirtualAppointment.mPatientId)) {
                        sortedVirtualAppointments[upcomingVirtualAppointment.mPatientId] =
                            TreeSet(getVirtualAppointmentComparator(false))
                        allUpcoming[upcomingVirtualAppointment.mPatientId] = mutableListOf()
                    }

                    //This puts in the patient names so we don't do 2n db calls
                    if (!patientNames.containsKey(upcomingVirtualAppointment.mPatientId)) {
                        // Names are cached per patient id. When a patient has no row or no display
                        // name, nothing is cached, so the lookup runs again for that patient's
                        // next visit.
                        try {
                            if (patientsDao != null) {
                                patientsDao.queryForId(Id(upcomingVirtualAppointment.mPatientId))?.displayName?.let {
                                    patientNames[upcomingVirtualAppointment.mPatientId] = it
                                }
                            }
                        } catch (ex: SQLException) {
                            // If we don't have the patient in our database, just don't add their name to the list. This should never happen.
                        }
                    }
                    // The name passed is null when no name was found.
                    upcomingVirtualAppointment.setPatientName(patientNames.get(upcomingVirtualAppointment.mPatientId))
                    sortedVirtualAppointments[upcomingVirtualAppointment.mPatientId]?.add(upcomingVirtualAppointment)
                    allUpcoming[upcomingVirtualAppointment.mPatientId]?.add(upcomingVirtualAppointment)

                    if (!sortePhysicalAppointments.containsKey(upcomingVirtualAppointment.mPatientId)) {
                        sortePhysicalAppointments[upcomingVirtualAppointment.mPatientId] = LinkedList()
                    }
                    sortePhysicalAppointments[upcomingVirtualAppointment.mPatientId]?.add(Id(upcomingVirtualAppointment.mAppointmentId))
                }
            }
        }


        // The summary call takes no patient argument, so the same fetch runs once per patient key
        // here and each result is appended to realAppt.
        for (patientId in sortePhysicalAppointments.keys) {
            val mappedAppointmentId: MutableCollection<Id>? =
                sortePhysicalAppointments.get(patientId)
            if (mappedAppointmentId != null && !mappedAppointmentId.isEmpty()) {
                var realAppoint:RepositoryWebRequest<List<AppointmentSummary>>
                runBlocking {
                    realAppoint  = PortalRepository.getAppointmentSummary()
                }
                var realAppointments = realAppoint.responseCache.toMutableList()
                // The summary carries only its id; it is copied into mAppointmentId as
                // AppointmentsFetchRequest does, so these rows don't wipe the one the list opens.
                realAppointments.forEach { it.mAppointmentId = it.id }

                // The first batch replaces the empty list with the fresh mutable copy; later
                // batches are appended, including batches from earlier doGet calls.
                if (realAppt.isEmpty()) {
                    realAppt = realAppointments
                } else {
                    realAppt.addAll(realAppointments)
                }
            }

        }

        // The list is reused as the result, replacing the raw fetch with one visit per patient, in
        // hash-map order rather than by patient or time.
        virtualAppts.clear()

        for (upcomingAppointments in sortedVirtualAppointments.values) {
            // Every set holds at least one visit, so first() does not throw; it returns the
            // highest status value because the comparator sorts in descending order.
            val firstAppointment = upcomingAppointments.first()
            virtualAppts.add(firstAppointment)
        }

        // Organizations of the kept visits are fetched by a separate request handed to the
        // session's request processor.
        if (toFetchOrgInfoFor.size > 0) {
            SessionState.requestProcessor
                .acceptRequest(
                    SpecificOrganizationFetchRequest.createWithParameter(
                        eventBus,
                        toFetchOrgInfoFor
                    )
                )
        }
        return virtualAppts
    }

    /**
     * Works from realAppt as doGet left it: queues a fetch for the summaries' non-null
     * organization ids, then writes every summary through the executor.
     */
    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        val organizationId = hashSetOf<Id>()
        for (appointment in realAppt) {
            appointment.organization?.let { organizationId.add(it) }
        }
        if (organizationId.size > 0) {
            SessionState.requestProcessor.acceptRequest(SpecificOrganizationFetchRequest.createWithParameter(eventBus, organizationId))
        }
        dbExec.performUpdateOperation(AppointmentSummary::class.java, realAppt)
    }

    companion object {
        /**
         * With reverse false, compare(a, b) is status(b) - status(a), so values 3 and 1 sort with
         * 3 first; with reverse true the order is ascending. A null appointment passes a null
         * status to ConsultStatusUtil, and a result of 0 makes TreeSet keep only one of the two
         * visits.
         */
        @JvmStatic
        fun getVirtualAppointmentComparator(reverse: Boolean): java.util.Comparator<UpcomingVirtualAppointment?> {
            return java.util.Comparator { appt1, appt2 ->
                var lhs = if(reverse){
                    ConsultStatusUtil.getStatusIntValue(appt1?.mStatus)
                }else {
                    ConsultStatusUtil.getStatusIntValue(appt2?.mStatus)

                }
                var rhs = if(reverse){
                    ConsultStatusUtil.getStatusIntValue(appt2?.mStatus)
                }else {
                    ConsultStatusUtil.getStatusIntValue(appt1?.mStatus)
                }
                lhs - rhs
            }
        }
    }

    /**
     * Nothing is cleared here, so realAppt and allUpcoming keep their contents.
     */
    override fun clearCache() {

    }

}
