/*
 * Keeps the demographics screen's formatted mobile number in a ViewModel, with one shared instance
 * held in the companion object. buildDemographicsViewModel creates that instance through
 * ViewModelProvider, and onCleared releases it.
 */
package com.lornevan.fmhmobile.library.views.demographics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory

class DemographicsActivityViewModel(private val sessionState: SessionState) : ViewModel() {
    var formattedMobileNumber: String? = null

    override fun onCleared() {
        super.onCleared()
        // Clears the shared reference only when it is this instance, so clearing a stale ViewModel
        // leaves a newer one in place. Afterwards the next build call creates a fresh instance.
        if (demographicsActivityVM === this) {
            demographicsActivityVM = null
            activity = null
        }
    }

    companion object {
        private var activity: ViewModelStoreOwner? = null
        var demographicsActivityVM: DemographicsActivityViewModel? = null
            private set

        private var sessionState: SessionState? = null

        fun buildDemographicsViewModel(owner: ViewModelStoreOwner, state: SessionState): DemographicsActivityViewModel{
            // While an instance is held, later calls return it and ignore the owner and state
            // passed in.
            if (demographicsActivityVM == null){
                this.activity = owner
                this.sessionState = state

                demographicsActivityVM = ViewModelProvider(this.activity!!, SessionViewModelFactory(this.sessionState!!)).get(DemographicsActivityViewModel::class.java)
            }
            return demographicsActivityVM!!
        }
    }
}
