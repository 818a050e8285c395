/*
 * Fetches organization names from PortalRepository, keeps those marked for single sign-on and
 * publishes them as SsoOrgDTO items wrapped in RepositoryWebRequest through ssoOrganizations.
 * Fetches may overlap on the network, but each waits on the one before it, so results post in call
 * order. A removal calls the server, waits for the latest fetch, then filters the current list on
 * the main thread. The companion caches one instance, and onCleared resets that cache.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.asLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrganizationSsoViewModel(private val sessionState: SessionState) : ViewModel() {
    // Context for launching coroutines on the IO dispatcher
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    // Organization
    internal val mSsoOrganizations = MutableLiveData<RepositoryWebRequest<List<SsoOrgDTO>>>()
    val ssoOrganizations: LiveData<RepositoryWebRequest<List<SsoOrgDTO>>> = mSsoOrganizations.asLiveData()

    // The last fetch begun, which a removal lets finish first; each fetch lets the one before it post
    // first, so that no older list can land last
    private var fetch: Job? = null

    fun getSsoOrganizations(){
        val previous = fetch
        fetch = viewModelScope.launch(coroutineContext) {
            try {
                val response = PortalRepository.getSsoOrganizations()
                // The request runs before this wait, so only the posting is ordered. Join returns
                // even if the earlier fetch failed.
                previous?.join()

                // Rethrowing sends the failure to the catch, which posts a failed request with
                // null data and that exception.
                if (!response.isSuccessful) throw response.failure!!

                // Example: ["A Single Sign On", "B"] gives one SsoOrgDTO built from "A Single Sign
                // On".
                val orgs = orgsWithSsoEnabled(response.responseCache)

                mSsoOrganizations.postValue(RepositoryWebRequest(true,orgs))
            } catch (exception: Throwable){

                mSsoOrganizations.postValue(RepositoryWebRequest(false, null, exception))

                Util.logWithExtras(
                    Log.ERROR,
                    "Org Sso Network Call",
                    "Failed - could not receive sso organizations",
                    exception
                )
            }
        }

    }

    /**
     * Matches the exact, case-sensitive substring and keeps the input order. An empty input gives
     * an empty list.
     */
    private fun orgsWithSsoEnabled(organizations: List<String>): List<SsoOrgDTO> {
        val ssoOrgs = ArrayList<SsoOrgDTO>();
        for(org in organizations){
            if (org.contains("Single Sign On")) {
                ssoOrgs.add(SsoOrgDTO(org));
            }
        }
        return ssoOrgs
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the next build would return the cleared instance.
        vm = null
    }

    /**
     * The list changes only after the server reports success. On failure, the error is logged and
     * nothing is posted.
     */
    fun removeSsoOrganization(org: SsoOrgDTO){
        viewModelScope.launch(coroutineContext) {
            try {
                val response = PortalRepository.removeSsoOrganization(org.orgTypeId);

                if (!response.isSuccessful) throw response.failure!!
                fetch?.join()

                // LiveData.value is read and set on the main thread. If there is no current list,
                // null is stored. Entries equal to org are dropped.
                withContext(Dispatchers.Main) {
                    val oldRequest = mSsoOrganizations.value?.responseCache?.filter { it != org }
                    mSsoOrganizations.value = RepositoryWebRequest(true,oldRequest)
                }
            } catch (exception: Throwable){
                Util.logWithExtras(
                    Log.ERROR,
                    "Org Sso Removal Call",
                    "Failed - could not remove sso organizations",
                    exception
                )
            }
        }
    }

    companion object {
        var vm: OrganizationSsoViewModel? = null
            private set
        private var sessionState: SessionState? = null

        // Reuses the cached instance until it is cleared
        fun buildOrganizationSsoViewModel(owner: ViewModelStoreOwner, state: SessionState): OrganizationSsoViewModel {
            // The state is stored only when the first instance is built. Later calls ignore their
            // owner and state while an instance is cached.
            if(vm == null) {
                sessionState = state

                val provider = SessionViewModelFactory(sessionState!!)
                vm = ViewModelProvider(owner, provider)[OrganizationSsoViewModel::class.java]
            }

            return vm!!
        }
    }
}
