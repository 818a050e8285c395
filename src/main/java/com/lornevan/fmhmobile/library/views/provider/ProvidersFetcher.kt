package com.lornevan.fmhmobile.library.views.provider

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.DBProcessor
import com.lornevan.fmhmobile.library.services.SessionState
import java.util.concurrent.CancellationException
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Helper class for fetching providers from the server for a given organization. Triggers an update to the database
 * with the list of returned providers. Only fetches providers for organizations that haven't been fetched yet.
 */
class ProvidersFetcher(private val statusMessenger: FetchStatusMessenger) {
    private val jobStartTime = JobStartTime()
    private val mutex = Mutex()

    var status: FetchStatus by Delegates.observable(FetchStatus.Idle) { _, oldValue, newValue ->
        if(newValue != oldValue) statusMessenger.broadcastFetchStatusChanged(newValue)
    }
        private set


    /** The job that will be responsible for fetching the providers collection */
    private var currentJob: Job? = null

    /** Asynchronously fetches the providers collection, if required. */
    fun fetchProviders() {
        status = FetchStatus.Loading

        val orgIdsToFetch = try {
            val patientDataStore = SessionState.getPatientDataStore()
            val patient = patientDataStore.patient
            patientDataStore
                .organizationForAppointments
                .map { it.id }
                .subtract(patient.orgsWithFetchedProviders)
        }
        catch(e: Throwable) {
            // A failure while reading the session data becomes a retryable error whose retry
            // reruns the whole fetch.
            status = FetchStatus.Error { fetchProviders() }
            return
        }

        // Every organization already has its providers recorded, so no job is started and the
        // fetch completes at once.
        if(orgIdsToFetch.isEmpty()) {
            status = FetchStatus.Success
            return
        }

        // The handler swallows failures so they do not crash the app; the outcome is read from the
        // completion cause instead.
        val handler = CoroutineExceptionHandler { _, _ -> }

        // Fetch the providers of each organization concurrently and update the DB with them.
        currentJob = CoroutineScope(Dispatchers.IO).launch(handler) {
            orgIdsToFetch.map { async { fetchProvidersAndUpdateDB(it, this) } }.awaitAll()
        }

        val update = jobStartTime.update()
        currentJob?.invokeOnCompletion { t ->
            // Check if any provider fetch jobs failed. Could technically partially succeed.
            // If a new fetchProviders request has superseded this job, we don't want to do anything.
            if(update != jobStartTime.startTime) return@invokeOnCompletion

            // invokeOnCompletion runs on the thread that completed the job, so the status change
            // is posted to the main thread, where the observer broadcasts it.
            MainScope().launch {
                status = when {
                    t == null -> FetchStatus.Success
                    // Cancellation through cancelFetch ends in Idle rather than Error, matching
                    // the status cancelFetch sets itself.
                    t is CancellationException -> FetchStatus.Idle
                    else -> FetchStatus.Error { fetchProviders() }
                }
            }
        }
    }

    /**
     * Fetch a group of providers from the server for a given organization. Pages through results if required.
     */
    private fun fetchProviders(orgId: Id, scope: CoroutineScope): OrgToProviders {
        var providers = mutableListOf<Provider>()

        var nextToken = ""
        do {
            // Checked before each page so cancellation stops paging between requests, since the
            // blocking call itself cannot be interrupted.
            scope.ensureActive()
            val (organizationToProviders, newToken) = fetchPageOfProviders(orgId, nextToken)
            nextToken = newToken
            providers.addAll(organizationToProviders.providers)
        } while(nextToken.isNotEmpty())

        return OrgToProviders(orgId, providers)
    }

    private fun fetchPageOfProviders(orgId: Id, nextToken: String): OrgToProvidersPage {
        val call = SessionState.getFMHRestService().getProvidersForOrganizationsSync(orgId.toString(), nextToken)

        val organizationToProviders = OrgToProviders(orgId, call.mm_Item1.`m$values`)
        return OrgToProvidersPage(organizationToProviders, call.mm_Item2 ?: "")
    }

    /** Fetch the providers associated with a given orgId and update the local DB with the providers, and update the
     * patient's provider lookup for this organization */
    private suspend fun fetchProvidersAndUpdateDB(orgId: Id, scope: CoroutineScope) =
        updateDB(fetchProviders(orgId, scope), scope)

    /** Commits the fetched providers to the database and records their ids for the organization in the patient's
     * additional providers */
    private suspend fun updateDB(orgToProviders: OrgToProviders, scope: CoroutineScope) {
        // Per-organization updates run concurrently, so the lock serializes the read-modify-write
        // of the patient's additional providers map; without it one organization's entry could
        // overwrite another's.
        mutex.withLock {
            // Checked inside the lock so a fetch cancelled while waiting writes nothing to the
            // database.
            scope.ensureActive()

            // Commit the providers to the database
            DBProcessor().performUpdateOperation(Provider::class.java, orgToProviders.providers)

            // Record the organization's provider ids in the patient's lookup table.
            val patient = SessionState.getPatient()
            val addlProvidersMap = patient.additionalProviders
            addlProvidersMap[orgToProviders.orgId] = orgToProviders.providers.map { it.id }
            val patientDao = FMHDBHelper.getFMHDao(Patient::class.java)
            patientDao.updateBuilder().run {
                updateColumnValue("col_additional_providers", patient.additionalProviders).where().eq("_id", patient.id)
                update()
            }

            // Reloads the patient so later reads see the updated provider lookup.
            SessionState.getPatientDataStore().refreshPatient()
        }
    }

    fun cancelFetch() {
        currentJob?.cancel()
        status = FetchStatus.Idle
    }
}
