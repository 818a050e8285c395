/*
 * Loads the resource center items for the current patient on an IO-backed coroutine, caches them
 * by patient id and posts results or errors through one-shot LiveData. It also builds single
 * sign-on URLs and keeps a per-item "display more" flag. toggleDisplayMore edits the cached list
 * and then calls getResourceCenterItems, which finds the cache and posts the edited list without a
 * network call. A companion holder returns one shared instance until onCleared drops it.
 */
package com.lornevan.fmhmobile.library.views.home

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterItem
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterItemWithDisplayMoreFlag
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel : ViewModel() {
    /**
     * Latest fetch; a new fetch cancels it, and isGetResourceCenterItemsInProgress reads it.
     */
    private var getResourceCenterItemsJob: Job? = null

    /**
     * The scope's context keeps work tied to this view model's lifetime, and IO moves it off the
     * main thread.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    private val mFeedBackSubmitted = LiveEvent<Boolean>()
    internal val feedBackSubmitted = mFeedBackSubmitted.asLiveData()

    private val mResourceCenterItemsLiveData = LiveEvent<RepositoryWebRequest<List<ResourceCenterItemWithDisplayMoreFlag>>>()
    val resourceCenterItemsLiveData = mResourceCenterItemsLiveData.asLiveData()
    /**
     * Keyed by patient id, so switching patients does not show another patient's items.
     */
    private var cachedResourceCenterItemsToDisplay = hashMapOf<Id, List<ResourceCenterItemWithDisplayMoreFlag>>()

    fun feedbackSubmitFinished(success: Boolean) {
        // postValue lets callers on any thread report the result.
        mFeedBackSubmitted.postValue(success)
    }

    fun getResourceCenterItems() {
        // Only the newest request may post. The older coroutine gets a CancellationException,
        // which the catch below ignores.
        getResourceCenterItemsJob?.cancel("cancelled before another get")
        getResourceCenterItemsJob = viewModelScope.launch(coroutineContext) {
            try {
                val patient = SessionState.getPatient()
                // These patients get a successful empty list with no web call and nothing cached.
                if (patient.isReadOnly || patient.isYoungAdult) {
                    mResourceCenterItemsLiveData.postValue(RepositoryWebRequest(true, emptyList()))
                    return@launch
                }
                // Inside this method the cache is only read and written on the main dispatcher,
                // never on IO threads.
                val resourceCenterItemsToDisplay = withContext(Dispatchers.Main) { cachedResourceCenterItemsToDisplay[patient.id] }
                if (resourceCenterItemsToDisplay != null) {
                    mResourceCenterItemsLiveData.postValue(RepositoryWebRequest(true, resourceCenterItemsToDisplay))
                    return@launch
                }
                // The largest page size and an empty continuation token ask for every item in one
                // call.
                val webCall = PortalRepository.getResourceCenterItems(MAX_ITEMS_PER_PAGE, CONTINUATION_TOKEN)
                if (!webCall.isSuccessful) {
                    // Uses the request's own failure if it has one; the catch below posts it as an
                    // error.
                    throw webCall.failure ?: Throwable("Error getting resource center items. Check okhttp logs for more info.")
                }
                val resourceCenterItems = webCall.responseCache!!.results.let  {
                    // Non-main accounts keep only the items that allow authorized individuals. For
                    // example, three results with one set to false leave two.
                    if (SessionState.isMainAccount()) it else it.filter { resourceCenterItem -> resourceCenterItem.allowAuthorizedIndividual }
                }
                val resourceCenterItemsWithFlag = resourceCenterItems.map { it.withDisplayMoreFlag() }
                // Cached before posting, so a later toggleDisplayMore finds the list.
                withContext(Dispatchers.Main) { cachedResourceCenterItemsToDisplay[patient.id] = resourceCenterItemsWithFlag }
                mResourceCenterItemsLiveData.postValue(RepositoryWebRequest(true, resourceCenterItemsWithFlag))
            } catch (t: Throwable) {
                // A cancelled run posts nothing, so it cannot overwrite a newer request's result.
                if (t is CancellationException) {
                    return@launch
                }
                mResourceCenterItemsLiveData.postValue(RepositoryWebRequest.error(t))
            }
        }
    }

    /**
     * Both callbacks run on the IO coroutine, not on the main thread.
     */
    fun createSsoUrl(resourceCenterItem: ResourceCenterItem, onUrlCreated: (url: String) -> Unit, onError: (url: ResourceCenterItem) -> Unit) {
        viewModelScope.launch(coroutineContext) {
            try {
                val fmhRestService = SessionState.getFMHRestService()
                val token = fmhRestService.getOneTimeToken("Single Sign On", Random.nextDouble().toString())
                // If the item's organization has no SSO identifier, the parameter is sent as an
                // empty string.
                val ssoIdOrEmptyString = fmhRestService.ssoIdentifiers[resourceCenterItem.organizationId]?.toString() ?: ""
                val url = "${String.format("%s://%s", BaseApplication.getSchema(), BaseApplication.getHost())}" +
                        "/PatientAccess/OutboundSSO/ResourceCenterSSO?token=${Uri.encode(token)}&resourceCenterItemGuid=${Uri.encode(resourceCenterItem.id)}&ssoIdentifierId=${Uri.encode(ssoIdOrEmptyString)}"
                onUrlCreated(url)
            } catch (t: Throwable) {
                // Every failure, a cancellation included, reports the item to onError and logs a
                // warning.
                onError(resourceCenterItem)
                Log.w(RESOURCE_CENTER, "Failed to create SSO url: $t")
            }
        }
    }

    /**
     * False before the first fetch and after the latest one ends.
     */
    val isGetResourceCenterItemsInProgress: Boolean get() =
        getResourceCenterItemsJob.let {
            it != null
                    && it.isActive
        }

    fun resetDisplayMoreFlags() {
        // Rebuilds every cached list from its plain items, so each flag returns to what
        // withDisplayMoreFlag gives. Observers hear nothing until the next getResourceCenterItems.
        cachedResourceCenterItemsToDisplay = cachedResourceCenterItemsToDisplay.mapValues {
                (_, value) -> value.map { resourceCenterItemWithDisplayMoreFlag -> resourceCenterItemWithDisplayMoreFlag.item.withDisplayMoreFlag() } as MutableList<ResourceCenterItemWithDisplayMoreFlag> } as HashMap<Id, List<ResourceCenterItemWithDisplayMoreFlag>>
    }

    fun toggleDisplayMore(itemId: String) {
        val patient = SessionState.getPatient()
        // Does nothing if no list is cached for the current patient.
        val resourceCenterItemsToDisplay = cachedResourceCenterItemsToDisplay[patient.id] ?: return
        val resourceCenterItemsToDisplayCopy = resourceCenterItemsToDisplay.toMutableList()
        val resourceCenterItemsToDisplayUpdated = resourceCenterItemsToDisplayCopy.map {
            // Each entry is copied before it is changed, so the list already posted to observers
            // keeps its old flag values.
            val resourceCenterItemWithDisplayMoreFlag = it.copy()

            if (resourceCenterItemWithDisplayMoreFlag.item.id == itemId) {
                // Flips only entries whose id matches: false becomes true, true becomes false; all
                // other entries stay as they are.
                resourceCenterItemWithDisplayMoreFlag.displayMore = !resourceCenterItemWithDisplayMoreFlag.displayMore
            }

            resourceCenterItemWithDisplayMoreFlag
        }
        cachedResourceCenterItemsToDisplay[patient.id] = resourceCenterItemsToDisplayUpdated
        // The cached list is now present, so this fetch posts it at once.
        getResourceCenterItems()
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the holder lets the next buildHomeViewModel create a fresh instance.
        homeViewModel = null
        activity = null
    }

    companion object {
        private var activity: ViewModelStoreOwner? = null
        private var homeViewModel: HomeViewModel? = null
        /**
         * The owner counts only on the first call; later calls return the held instance whatever
         * owner is passed.
         */
        fun buildHomeViewModel(owner: ViewModelStoreOwner): HomeViewModel {
            if (homeViewModel == null) {
                activity = owner
                homeViewModel = ViewModelProvider(activity!!).get(HomeViewModel::class.java)
            }
            return homeViewModel!!
        }

        private const val CONTINUATION_TOKEN = ""
        private const val MAX_ITEMS_PER_PAGE = Int.MAX_VALUE

        const val RESOURCE_CENTER: String = "Resource Center"
    }
}
