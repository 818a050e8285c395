/*
 * Drives an email-address change for the session's patient. The flow sends a verification code to
 * the new address, checks the code the user enters, then saves the address locally and queues a
 * demographics update for the selected organizations. Each network call runs on the IO dispatcher
 * and reports through LiveData as a RepositoryWebRequest holding a success flag, a result and any
 * error. Queued updates pass through a conflated channel that letProvidersKnowNewInfo drains, so
 * nothing is sent until that LiveData is observed.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import retrofit.client.Response
import kotlin.coroutines.CoroutineContext

class DemographicsChangeEmailViewModel(private val sessionState: SessionState) : ViewModel() {

    companion object {
        var model: DemographicsChangeEmailViewModel? = null
            private set
        private var sessionState: SessionState? = null
        /**
         * Returns the cached instance when one exists, so the state passed on later calls is
         * ignored until onCleared resets model.
         */
        fun buildDemographicsViewModel(owner: ViewModelStoreOwner, state: SessionState): DemographicsChangeEmailViewModel {
            if (model == null) {
                sessionState = state
                val factory = SessionViewModelFactory(sessionState!!)
                model = ViewModelProvider(owner, factory).get(DemographicsChangeEmailViewModel::class.java)
            }

            return model!!
        }
    }

    /**
     * Starts as an empty string; sendEmailCode sets it, and both submitUpdateDemographicsData and
     * updatePatient copy it into the patient.
     */
    val email: MutableLiveData<String> by lazy { MutableLiveData<String>("") }

    var twoFactorAuth: Boolean = false
    var isChangeExisting = false

    var isActionItem: Boolean = false
    var commPrefs: Boolean = false

    /**
     * Replaced only when a non-empty list is submitted, so an empty submission keeps the previous
     * selection.
     */
    private var mSelectedOrgIds: List<Id?> = ArrayList()
    /**
     * Hands the update to the channel from a coroutine on the IO context, because send can
     * suspend.
     */
    private fun informProviders(demographics: FMHRestService.SubmitUpdateDemographicsData) {
        viewModelScope.launch(coroutineContext) {
            informProvidersChannel.send(demographics)
        }
    }

    override fun onCleared() {
        super.onCleared()
        model = null
    }

    /**
     * Builds one string per selected id; a null id becomes the string "null", because toString is
     * called on the null result of the safe call.
     */
    fun submitUpdateDemographicsData(selectedIds: List<Id?>) {
        val orgs = arrayOfNulls<String>(selectedIds.size)
        if (selectedIds.isNotEmpty()) {
            mSelectedOrgIds = selectedIds
            var i = 0
            for (id in selectedIds) {
                orgs[i] = id?.value.toString()
                i++
            }
        }
        // Looks up stored demographics by the session patient's id; the first row is used, or null
        // when none is stored.
        val demographicsForPatient = FMHDBHelper.getInstance().getDao(PatientDemographics::class.java).queryBuilder().where().eq("patient_id", SessionState.getPatient().id).query()
        var demographics: PatientDemographics? = null
        if (demographicsForPatient.size > 0) {
            demographics = demographicsForPatient[0]
        }
        val patient = sessionState.patientData.patient
        patient.contactInformation.emailAddress = email.value
        // The update is only queued here, and updatePatient saves locally straight after, without
        // waiting for the server's answer.
        informProviders(FMHRestService.SubmitUpdateDemographicsData(arrayOf(
                "ContactInformationEmail"), orgs, demographics, patient))
        updatePatient()
    }


    fun updatePatient() {
        val patient = sessionState.patientData.patient
        patient.contactInformation.emailAddress = email.value
        // Clears the pending unverified address now that the new address is stored as the contact
        // email.
        patient.communicationPreferences.mUnVerifiedEmailAddress = null
        FMHDBHelper.getFMHDao(Patient::class.java).update(patient)
    }

    /**
     * Conflated, so if several updates arrive before the collector takes one, only the latest is
     * sent.
     */
    private val informProvidersChannel = Channel<FMHRestService.SubmitUpdateDemographicsData>(Channel.CONFLATED)
    private val coroutineContext: CoroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    var emailVerify: LiveEvent<RepositoryWebRequest<Boolean>> = LiveEvent()
    var checkEmailVerificationCode: MutableLiveData<RepositoryWebRequest<Boolean>> = MutableLiveData()

    // Sends each queued demographics update to the server while the view model scope is active.
    val letProvidersKnowNewInfo: LiveData<RepositoryWebRequest<Response>> = liveData(coroutineContext) {
        // Each loop waits for one queued update and emits either the server Response with true, or
        // false with the caught throwable, so a failure does not end the loop.
        do {
            val d = informProvidersChannel.receive()
            try {
                val response =sessionState.patientData.fmhRestService.updateDemographics(d)
                emit(RepositoryWebRequest(true, response))
            } catch (t: Throwable) {
                emit(RepositoryWebRequest<Response>(false, null, t))
            }
        } while (viewModelScope.isActive)
    }

    /**
     * The request runs on IO and posts its result, while the email field is set at once on the
     * calling thread, before any reply.
     */
    fun sendEmailCode(email: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val r =
                    sessionState.patientData.fmhRestService.emailVerificationCode(email)

                emailVerify.postValue(RepositoryWebRequest(true, r))
            } catch (t: Throwable) {
                // On failure the payload is false as well as the flag, with the error attached.
                emailVerify.postValue(RepositoryWebRequest(false, false, t))
            }
        }
        this.email.value = email
    }

    /**
     * isChangeExisting is passed to the server with the code; the result is posted because the
     * call runs off the main thread.
     */
    fun verifyNewCode(code: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val r = sessionState.patientData.fmhRestService
                    .finishEmailVerificationCode(code, isChangeExisting)
                checkEmailVerificationCode.postValue(RepositoryWebRequest(true, r))
            } catch (t: Throwable) {
                checkEmailVerificationCode.postValue(RepositoryWebRequest(false, false, t))
            }
        }
    }
}
