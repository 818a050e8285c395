/*
 * Holds the state and server calls behind changing or removing a patient's mobile number,
 * including the two-step code validation and pushing the new number to the selected providers.
 * Each network call runs in a coroutine on the IO dispatcher and posts its outcome, wrapped in
 * RepositoryWebRequest, to a LiveData the screen observes. Demographic updates go through a
 * conflated channel that a liveData loop drains, so nothing is sent until that LiveData has an
 * observer. The screen sets the public vars first, then calls sendCode and verifyCode, then
 * updateDemographicsData. The companion keeps one shared instance until onCleared resets it.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing.mobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity
import java.sql.SQLException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit.client.Response

class ChangeMobileViewModel(private val sessionState: SessionState) : ViewModel() {

    /**
     * Combines the ViewModel scope's job with the IO dispatcher, so blocking REST calls run off
     * the main thread and are cancelled when the ViewModel is cleared.
     */
    private val coroutineContext: CoroutineContext = viewModelScope.coroutineContext + Dispatchers.IO
    /**
     * Conflated, so send never suspends; if a second update arrives before the loop takes the
     * first, only the newest is kept and sent.
     */
    private val informProvidersChannel = Channel<FMHRestService.SubmitUpdateDemographicsData>(Channel.CONFLATED)
    val startValidationLiveData = LiveEvent<RepositoryWebRequest<Boolean>>()
    val completeValidationLiveData = MutableLiveData<RepositoryWebRequest<Boolean>>()
    val removeMobileLiveData = MutableLiveData<RepositoryWebRequest<Boolean>>()
    /**
     * The builder runs once, when first observed, and emits either the server's preferences or an
     * empty TwoFactorResponse with the error.
     */
    val getTwoFactorMethodLiveData: LiveData<RepositoryWebRequest<TwoFactorResponse>> = liveData(coroutineContext) {
        try {
            val serverResult = sessionState.patientData.fmhRestService.twoFactorPreferences
            emit(RepositoryWebRequest(true, serverResult))
        } catch (throwable: Throwable) {
            emit(RepositoryWebRequest(false, TwoFactorResponse(), throwable))
        }
    }
    val letProvidersKnowNewInfo: LiveData<RepositoryWebRequest<Response>> = liveData(coroutineContext) {
        // Waits on the channel for each update, emits its result, then loops again; a failure is
        // emitted rather than ending the loop.
        while (true) {
            val dataToSend = informProvidersChannel.receive()

            try {
                val serverResult = sessionState.patientData.fmhRestService.updateDemographics(dataToSend)
                emit(RepositoryWebRequest(true, serverResult))
            } catch (throwable: Throwable) {
                emit(RepositoryWebRequest(false, null, throwable))
            }

            // Leaves the loop once the ViewModel scope is no longer active; otherwise it goes back
            // to waiting for the next update.
            viewModelScope.isActive || break
        }
    }

    var commPrefs = false
    var isActionItem = false
    var twoFactorAuth = false
    var mobileCC: TelephoneSpinnerItem? = null
    var countryCode: String? = null
    var mobileTelephoneNumber: TelephoneNumber? = null
    var mobileNumberString: String? = null
    var formattedNumberString: String? = null
    /**
     * The same fixed value is sent to both beginCellPhoneValidation and finishCellPhoneValidation.
     */
    private val carrierId = "None"
    var method: TwoFactorResponse? = null
    /**
     * Only replaced when a non-empty list is submitted, so an empty selection keeps the previous
     * ids.
     */
    private var mSelectedOrgIds: List<Id> = mutableListOf()

    var changeMobilePhone = false

    private fun informProviders(demographics: FMHRestService.SubmitUpdateDemographicsData) {
        // Sending in a coroutine keeps the caller from waiting; the conflated channel accepts the
        // value at once.
        viewModelScope.launch(coroutineContext) {
            informProvidersChannel.send(demographics)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the shared instance so the next buildDemographicsViewModel call creates and
        // scopes a new one.
        mobileVm = null
    }

    fun removeMobileNumber() {
        viewModelScope.launch(coroutineContext) {
            try {
                val serverResult = sessionState.patientData.fmhRestService.removeMobilePhone()
                removeMobileLiveData.postValue(RepositoryWebRequest(true, serverResult))
            } catch (exception: Throwable) {
                // A failed removal is reported as unsuccessful with a false result and the thrown
                // error.
                removeMobileLiveData.postValue(RepositoryWebRequest(false, false, exception))
            }
        }
    }

    fun returnWhenceYouCame(activity: BaseActivity) {
        // Checked in order, so an action item wins: with isActionItem and commPrefs both true the
        // user goes to MainActivity. Only the two-factor or communication-preferences case ends
        // with a result instead of an intent.
        val nextIntent = when {
            isActionItem -> {
                val intent = Intent(activity, MainActivity::class.java)
                // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes the
                // activities stacked above it.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent
            }
            twoFactorAuth || commPrefs -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                null
            }
            else -> {
                val intent = Intent(activity, DemographicsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent
            }
        }

        if (nextIntent != null) {
            activity.startActivity(nextIntent)
        }
    }

    fun sendCode() {
        viewModelScope.launch(coroutineContext) {
            // Runs before the try, so mobileTelephoneNumber must be set before calling;
            // countryCode is stored for the request that follows.
            countryCode = mobileTelephoneNumber!!.countryCode.toString()
            try {
                val serverResult = sessionState.patientData.fmhRestService.beginCellPhoneValidation(mobileNumberString, carrierId, countryCode)
                startValidationLiveData.postValue(RepositoryWebRequest(true, serverResult))
            } catch (throwable: Throwable) {
                startValidationLiveData.postValue(RepositoryWebRequest(false, false, throwable))
            }
        }
    }

    fun submitUpdateDemographicsData(selectedIds: List<Id>) {
        // Has one slot per selected id; an empty list gives an empty array, meaning no providers.
        val selectedOrgArray = arrayOfNulls<String>(selectedIds.size)

        if (selectedIds.isNotEmpty()) {
            mSelectedOrgIds = selectedIds
            var i = 0
            for (id in selectedIds) {
                selectedOrgArray[i++] = id?.value.toString()
            }
        }

        var patientDemographics: PatientDemographics? = null

        @Suppress("UNCHECKED_CAST")
        try {
            // Looks up the stored demographics row for the session's patient; if the query throws,
            // patientDemographics stays null and the update is still sent.
            patientDemographics = FMHDBHelper.getInstance().getDao(PatientDemographics::class.java).queryBuilder().where().eq("patient_id", SessionState.getPatient().id).queryForFirst() as PatientDemographics?
        } catch (ignored: SQLException) {
            // Continue without stored demographics
        }

        val patient = sessionState.patientData.patient
        patient.contactInformation.cellularTelephoneNumber = mobileTelephoneNumber
        // Marks the cell phone as validated only when changeMobilePhone is true, so the validated
        // flag follows that choice.
        patient.communicationPreferences.mIsCellPhoneValidated = changeMobilePhone
        // Queues the server update for the "ContactInformationPhone" section; it is sent later, on
        // the IO dispatcher, while the local save below runs at once on the caller's thread.
        informProviders(FMHRestService.SubmitUpdateDemographicsData(arrayOf("ContactInformationPhone"), selectedOrgArray, patientDemographics, patient))
        FMHDBHelper.getFMHDao(Patient::class.java).update(patient)
    }

    fun updateDemographicsData(context: Context, selectedIds: MutableList<Id>, wasCanceled: Boolean) {
        AnalyticsHandler.instance().trackEvent("Normal", "demographics", "save", 0L)
        submitUpdateDemographicsData(selectedIds)

        // The update is sent only while letProvidersKnowNewInfo is observed, so it is observed with
        // or without selected providers. Observes with the owner stored in the companion, not the
        // given context, so the toast follows that owner's lifecycle.
        letProvidersKnowNewInfo.observe(activity as LifecycleOwner) { result ->
            if (!result!!.isSuccessful) {
                // Errors and successes each show one toast per emitted result.
                Toast.makeText(context, R.string.demographics_save_error, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, R.string.mobile_phone_updated_successfully, Toast.LENGTH_LONG).show()
            }
        }

    }

    fun verifyCode(code: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                // Sends the same number and carrier as sendCode together with the code the user
                // entered.
                val serverResult = sessionState.patientData.fmhRestService.finishCellPhoneValidation(mobileNumberString, carrierId, code)
                completeValidationLiveData.postValue(RepositoryWebRequest(true, serverResult))
            } catch (throwable: Throwable) {
                completeValidationLiveData.postValue(RepositoryWebRequest(false, false, throwable))
            }
        }
    }

    companion object {
        var mobileVm: ChangeMobileViewModel? = null
            private set

        private var activity: ViewModelStoreOwner? = null
        private var sessionState: SessionState? = null

        /**
         * Returns the cached instance whenever one exists, so owner and state are used only on the
         * first call after creation or after onCleared.
         */
        fun buildDemographicsViewModel(owner: ViewModelStoreOwner, state: SessionState): ChangeMobileViewModel {
            if (mobileVm == null) {
                Companion.activity = owner
                Companion.sessionState = state
                val sessionViewModelFactory = SessionViewModelFactory(sessionState!!)
                // The ViewModel is scoped to the first owner, and the factory passes the session
                // state to the constructor.
                mobileVm = ViewModelProvider(activity!!, sessionViewModelFactory).get(ChangeMobileViewModel::class.java)
            }
            return mobileVm!!
        }
    }
}
