package com.lornevan.fmhmobile.library.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EntryPointActivityViewModel : ViewModel() {
    /**
     * Work launched with this context runs on the IO dispatcher and is cancelled when the view
     * model is cleared.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO
    private val mUserVerified = LiveEvent<RepositoryWebRequest<String>>()
    private val mVisitDetails = MutableLiveData<RepositoryWebRequest<ScheduledVisitDetails>>()

    internal val userVerifiedLiveData: LiveData<RepositoryWebRequest<String>> = mUserVerified.asLiveData()
    internal val visitDetailsLiveData: LiveData<RepositoryWebRequest<ScheduledVisitDetails>> = mVisitDetails.asLiveData()

    /**
     * Posts an error result to [userVerifiedLiveData].
     */
    internal fun causeFailure() {
        viewModelScope.launch(coroutineContext) {
            // The error carries no data, only an IllegalArgumentException.
            mUserVerified.postValue(RepositoryWebRequest.error(IllegalArgumentException(), null))
        }
    }

    /**
     * Retrieve data about a [ScheduledVisitDetails] by passing in [orgId], [apptId], and [token]
     * to the back end.
     */
    internal fun getVisitDetails(orgId: String, apptId: String, token: String) {
        viewModelScope.launch(coroutineContext) {
            // The repository call runs on the IO dispatcher, so postValue is used to hand the
            // result to observers on the main thread.
            mVisitDetails.postValue(TelemedRepository.getInstance().getVisitDetails(orgId, apptId, token))
        }
    }

    /**
     * Attempt to connect to the back end to verify the user. Posts a [RepositoryWebRequest] with
     * the status of the hit to [userVerifiedLiveData].
     */
    internal fun verifyUser(orgId: String, apptId: String, token: String) {
        viewModelScope.launch(coroutineContext) {
            mUserVerified.postValue(TelemedRepository.getInstance().verifyUser(orgId, apptId, token))
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (vm === this) {
            vm = null
            activity = null
        }
    }

    companion object {
        private var activity: ViewModelStoreOwner? = null
        private var vm: EntryPointActivityViewModel? = null
        /**
         * Caches the view model of the last owner; a new owner gets its own, since the old one's
         * work ends with that owner.
         */
        fun createEntryPointActivityVM(owner: ViewModelStoreOwner) : EntryPointActivityViewModel {
            if (vm == null || activity !== owner) {
                activity = owner
                // The provider returns the instance held in the owner's ViewModelStore, so it
                // survives configuration changes of that owner.
                vm = ViewModelProvider(activity!!).get(EntryPointActivityViewModel::class.java)
            }
            return vm!!
        }
    }
}
