/*
 * Holds the state for a health-source connections screen: the added sources, the available sources
 * and the outcome of removing one. Each list or removal result comes from PortalRepository on the
 * IO dispatcher and is posted to LiveData. Each public request first cancels the previous job of
 * its kind, and a cancelled job swallows its CancellationException without posting. A null value
 * marks a request in flight, and the lazy LiveEvent properties turn those same values into success
 * or error flags. The companion keeps one shared instance, which onCleared drops.
 */
package com.lornevan.fmhmobile.library.views.connections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSource
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSourceItemWithViewMoreFlag
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.asLiveData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.Pair
import kotlin.Unit

class HealthSourcesViewModel : ViewModel() {
    /**
     * Keeps viewModelScope's job but swaps in Dispatchers.IO, so the repository calls run off the
     * main thread and are still cancelled when the ViewModel is cleared.
     */
    private val coroutineContext: CoroutineContext = viewModelScope.coroutineContext.plus(Dispatchers.IO)
    private var getAddedHealthSourcesJob : Job? = null
    private var getAvailableHealthSourcesJob : Job? = null
    private var removeHealthSourceJob : Job? = null

    private val mAddedHealthSources = MutableLiveData<RepositoryWebRequest<List<HealthSource>>>()
    val addedHealthSources: LiveData<RepositoryWebRequest<List<HealthSource>>> = mAddedHealthSources.asLiveData()

    private val mAvailableHealthSources = MutableLiveData<RepositoryWebRequest<List<HealthSourceItemWithViewMoreFlag>>>()
    val availableHealthSources: LiveData<RepositoryWebRequest<List<HealthSourceItemWithViewMoreFlag>>> = mAvailableHealthSources.asLiveData()

    private val mRemoveHealthSourceConnection = LiveEvent<Pair<RepositoryWebRequest<Unit>?, HealthSource>>()
    val removeHealthSourceConnection: LiveData<Pair<RepositoryWebRequest<Unit>?, HealthSource>> = mRemoveHealthSourceConnection.asLiveData()

    fun getAddedHealthSources() {
        getAddedHealthSourcesJob?.cancel("Getting account's added health sources")
        getAddedHealthSourcesJob = viewModelScope.launch(coroutineContext) {
            try {
                // The null is posted from inside the job, so observers see a loading state before
                // the repository call.
                mAddedHealthSources.postValue(null)
                val response = PortalRepository.getAddedHealthSources()
                // Runs before the response is posted, so any missing-data report is logged before
                // observers react.
                reportMissingData(response)
                mAddedHealthSources.postValue(response)
            } catch (cancelException : CancellationException) {

            } catch (e : Throwable) {
                mAddedHealthSources.postValue(RepositoryWebRequest.error(e))
            }
        }
    }

    fun getAvailableHealthSources() {
        getAvailableHealthSourcesJob?.cancel("Getting account's available health sources")
        // Set synchronously, unlike the added-sources reset, so the list reads null (and
        // toggleDisplayMore would throw) from the moment this is called; LiveData requires
        // setValue on the main thread.
        mAvailableHealthSources.value = null
        getAvailableHealthSourcesJob = viewModelScope.launch(coroutineContext) {
            try {
                val response = PortalRepository.getAvailableHealthSources()
                if (response.isSuccessful){
                    // Wraps each source with its display-more flag; an unsuccessful response is
                    // assumed to carry a non-null failure.
                    val successResponse = RepositoryWebRequest(true, response.responseCache.map {it.withDisplayMoreFlag()})
                    mAvailableHealthSources.postValue(successResponse)
                }else {
                    mAvailableHealthSources.postValue(RepositoryWebRequest.error(response.failure!!))
                }
            } catch (cancelException : CancellationException) {

            } catch (e : Throwable) {
                mAvailableHealthSources.postValue(RepositoryWebRequest.error(e))
            }
        }
    }

    /**
     * Logs at most one non-fatal per response. The break stops after the first source that shows
     * fewer readings than it has. For example, a source with 3 lastReadings and 2 to display is
     * reported, and later sources are skipped.
     */
    private fun reportMissingData (response : RepositoryWebRequest<List<HealthSource>>) {
        if (!response.isSuccessful) return
        for(source in response.responseCache) {
            if (source.lastReadingsToDisplay().size < source.lastReadings.size) {
                BaseApplication.mCrashlytics.log("Readings: ${source.lastReadings}")
                BaseApplication.mCrashlytics.recordException(Throwable("Missing data in readings."))
                break
            }
        }
    }

    fun getUserHasConnectedHealthSource () : Boolean {
        // False while loading (null value), on failure without cached data, or for an empty list.
        return mAddedHealthSources.value?.responseCache.isNullOrEmpty().not()
    }

    override fun onCleared() {
        super.onCleared()
        vm = null
    }

    companion object {
        var vm : HealthSourcesViewModel? = null
            private set
        /**
         * Creates the instance only on the first call; later owners get the same one until
         * onCleared resets it.
         */
        fun buildHealthSourcesViewModel(owner : ViewModelStoreOwner) : HealthSourcesViewModel {
            if (vm == null) {
                vm = ViewModelProvider(owner).get(HealthSourcesViewModel::class.java)
            }
            return vm!!
        }
    }

    fun removeHealthSourceConnection(healthSource: HealthSource) {
        removeHealthSourceJob?.cancel("Removing account's health source")
        // The null request in the pair marks the removal as pending for this source.
        mRemoveHealthSourceConnection.value = Pair(null, healthSource)
        removeHealthSourceJob = viewModelScope.launch(coroutineContext) {
            try {
                // Ids 2 and 6 have dedicated removal calls; every other source is removed by name.
                val request = when(healthSource.healthSourceId) {
                    2 -> PortalRepository.removeIHealthSourceConnection()
                    6 -> PortalRepository.removeTelcareHealthSourceConnection()
                    else -> PortalRepository.removeHealthSourceConnection(healthSource.name)
                }
                mRemoveHealthSourceConnection.postValue(Pair(request, healthSource))
            } catch (cancelException : CancellationException) {

            } catch (e : Throwable) {
                mRemoveHealthSourceConnection.postValue(Pair(RepositoryWebRequest.error(e), healthSource))
            }
        }
    }

    fun toggleDisplayMore(healthSourceId : Int) {
        // Needs a loaded list, since a null value throws here. Only the copy matching the id has
        // its flag flipped. For example, with ids [1, 4], toggling 4 flips just the second item.
        // The result is posted as a new successful request.
        val modifiedAvailableSources = mAvailableHealthSources.value!!.responseCache.toMutableList().map {
            val mutableAvailableSource = it.copy()
            if (mutableAvailableSource.item.healthSourceId == healthSourceId) {
                mutableAvailableSource.displayMore = !mutableAvailableSource.displayMore
            }
            mutableAvailableSource
        }
        mAvailableHealthSources.postValue(RepositoryWebRequest(true, modifiedAvailableSources))
    }

    val successfulAddedHealthSourceLiveEvent by lazy {
        // Loading (null) posts false, so this is true only for a non-null successful result.
        LiveEvent<Boolean>().apply { addSource(mAddedHealthSources) {postValue(it?.isSuccessful ?: false)} }
    }

    val errorAddedHealthSourcesLiveEvent by lazy {
        // Null is excluded, so the loading state is never reported as an error.
        LiveEvent<Boolean>().apply { addSource(mAddedHealthSources) {postValue(it != null && !it.isSuccessful)} }
    }

    val errorAvailableHealthSourcesLiveEvent by lazy {
        LiveEvent<Boolean>().apply { addSource(mAvailableHealthSources) {postValue(it != null && !it.isSuccessful)} }
    }

    val errorRemoveHealthSourceLiveEvent by lazy {
        // A pending removal (null request) yields false; the flag is true only when a finished
        // request was not successful, and it always carries the source.
        LiveEvent<Pair<Boolean, HealthSource>>().apply { addSource(mRemoveHealthSourceConnection) {postValue(Pair((it.first != null && it.first?.isSuccessful != true), it.second))} }
    }
}
