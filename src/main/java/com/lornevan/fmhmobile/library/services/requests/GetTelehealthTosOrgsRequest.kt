package com.lornevan.fmhmobile.library.services.requests

import com.lornevan.fmhmobile.library.businessobjects.connections.TosOrg
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe

/**
 * Lists the patient's telehealth organizations whose terms of service still wait for acceptance,
 * each with its terms and the upcoming video visits that declining them would cancel. The patient
 * is then marked as checked, so the check runs once per sign-in.
 */
class GetTelehealthTosOrgsRequest : PersistableGetWebRequest<MutableList<TosOrg>>() {

    private val latch = CountDownLatch(1)

    override fun doGet(): MutableList<TosOrg> {
        // The organizations are read from the database, so wait (up to a minute) for their fetch.
        eventBus.register(this)
        try {
            latch.await(1, TimeUnit.MINUTES)
        } catch (e: InterruptedException) {
        }
        eventBus.unregister(this)

        val sessionState = SessionState.getInstance()
        val store = sessionState.getPatientDataStore(requesterId) ?: SessionState.getPatientDataStore()
        val patientId = store.patientId.toString()
        val upcoming = runBlocking { PortalRepository.getUpcomingScheduledVisits() }
        val visits: List<UpcomingVirtualAppointment> =
            if (upcoming.isSuccessful && upcoming.isResponseCacheInitialized) upcoming.responseCache else emptyList()

        val tosOrgs = ArrayList<TosOrg>()
        for (org in store.organizations) {
            if (!org.isScheduledVisitLicensed && org.virtualOrgId == null) continue

            val tos = getFMHRestService().getVideoVisitTermsOfService(org.id)
            if (tos.mExpired) {
                val cancellable = visits.filter {
                    it.mPatientId == patientId && it.mOrganizationId == org.id.toString() && !it.isPendingCancellation
                }
                cancellable.forEach { it.providerName = sessionState.getProvider(it.providerId)?.printablePersonName }
                tosOrgs.add(TosOrg(org, tos, cancellable))
            }
        }
        return tosOrgs
    }

    @Subscribe(sticky = true)
    fun onEvent(request: OrganizationsFetchRequest) {
        latch.countDown()
    }

    override fun executeDBRequest(executor: DBRequest.DBRequestExecutor) {
        SessionState.getInstance().getPatientById(requesterId)?.isTelehealthTosChecked = true
        val updateBuilder = FMHDBHelper.getFMHDao(Patient::class.java).updateBuilder()
        updateBuilder.updateColumnValue(Patient.COL_TOSCHECKED, true).where().eq("_id", requesterId)
        updateBuilder.update()
    }

    /**
     * The terms screen reads and shrinks the list after the request is done, so the cache is kept.
     */
    override fun clearCache() {
    }
}
