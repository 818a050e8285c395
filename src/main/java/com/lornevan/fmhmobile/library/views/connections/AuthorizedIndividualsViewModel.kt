/*
 * Loads, counts and changes the authorized individuals for the signed-in account, and gives each
 * result to the screens as read-only LiveData. Two fetches run in parallel on the IO dispatcher.
 * The people who can access this account come from PortalRepository, and the people this account
 * can access come from the session's patient data. Two mediators combine both results into a total
 * count and an error flag. Successful removals reload both lists. Invite and revocation-document
 * calls post their results on their own event streams.
 */
package com.lornevan.fmhmobile.library.views.connections

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess
import com.lornevan.fmhmobile.library.businessobjects.interfaces.StateProvinceCounty
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.connections.AddAuthorizedIndividualPresenter.Companion.AccessType
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * sessionState supplies the patient data, the owner's patient id and the patient-store removal
 * that the fetches and the cleanup use.
 */
class AuthorizedIndividualsViewModel(private val sessionState: SessionState):
    ViewModel() {
//  A single shared instance is handed out until the view model is cleared
  companion object {
    private const val UNKNOWN = "Unknown"
    /**
     * Holds the owner passed to the first build; cleanUpRemovedAI casts it to MainActivity to
     * refresh the proxy spinner, and onCleared drops it.
     */
    private var activity : ViewModelStoreOwner? = null
    private var lastSessionState: SessionState? = null
    var vm: AuthorizedIndividualsViewModel? = null
      private set

    /**
     * Only a call made while vm is null uses owner and state. Later calls return the cached
     * instance and ignore both arguments, even if a different owner or session is passed. The
     * factory passes lastSessionState into the constructor.
     */
    fun buildAuthorizedIndividualsViewModel(owner: ViewModelStoreOwner, state: SessionState): AuthorizedIndividualsViewModel {
      if (vm == null) {
        this.activity = owner
        this.lastSessionState = state
        vm = ViewModelProvider(this.activity!!, SessionViewModelFactory(lastSessionState!!))
          .get(AuthorizedIndividualsViewModel::class.java)
      }
      return vm!!
    }
  }

  /**
   * Adds the IO dispatcher to the scope's context, so each launch below runs its network and
   * database work off the main thread as a child of the scope's job, and is cancelled when the
   * view model is cleared.
   */
  private val coroutineContext : CoroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

  /**
   * sendAuthIndividualInvite reads these form values to build the invite parameters; empty strings
   * and nulls are the unfilled defaults.
   */
  data class AuthorizedIndividualSavedInfo(
    var firstName: String = "",
    var lastName: String = "",
    var relationshipType: AddAuthorizedIndividualPresenter.Companion.RelationshipType? = null,
    var email: String = "",
    var countryCode: TelephoneSpinnerItem? = null,
    var telephoneNumber: String = "",
    var country: AddAuthorizedIndividualPresenter.Companion.Country? = null,
    var addressLineOne: String = "",
    var addressLineTwo: String = "",
    var city: String = "",
    var state: StateProvinceCounty? = null,
    var stateOrCountrySubdivision: String = "",
    var zipCode: String = "",
    var invitationCode: String = ""
  )

  /**
   * Null means the fetch is pending. getAuthorizedIndividuals and retryFailedGetAICalls reset it
   * to null so observers show loading, and the fetch then posts either a success or an error
   * request.
   */
  private val mAIWhoAccessYourAccount = MutableLiveData<RepositoryWebRequest<List<PatientAndProxyAccess>>?>()
  val aiWhoAccessYourAccount = mAIWhoAccessYourAccount.asLiveData()

  /**
   * Follows the same rule that null means pending; for an account that is not the main account it
   * receives an empty successful list.
   */
  private val mAIYouCanAccess = MutableLiveData<RepositoryWebRequest<List<PatientAndProxyAccess>>?>()
  val aiYouCanAccess = mAIYouCanAccess.asLiveData()

  /**
   * Receives one result per invite attempt: either the repository response or an unsuccessful
   * request carrying the thrown error.
   */
  private val mSendAuthIndividualInfo = LiveEvent<RepositoryWebRequest<Unit>>()
  val sendAuthIndividualInfo = mSendAuthIndividualInfo.asLiveData()

  //  <BOOLEAN: WAS SUCCESSFUL CALL, INT: TOTAL AI RELATIONSHIPS >
  private val mTotalAICount = run {
    /**
     * Each handler rereads the other stream's current value, so the fetch that finishes second
     * produces the count. Example: 2 people who access this account and 3 who can be accessed give
     * (true, 5). While either stream is null or failed, it posts (false, 0).
     */
    val data = MediatorLiveData<Pair<Boolean, Int>>()

    data.addSource(mAIWhoAccessYourAccount) { wasAISuccessful ->
      val wasYouCanAccessSuccessful = mAIYouCanAccess.value

      if (
        wasAISuccessful != null && wasAISuccessful.isSuccessful &&
        (wasYouCanAccessSuccessful != null && wasYouCanAccessSuccessful.isSuccessful)
      ) {
        val count = wasAISuccessful.responseCache.size + wasYouCanAccessSuccessful.responseCache.size
        data.postValue(Pair(true, count))
      } else {
        // One of the calls failed or has not finished yet
        data.postValue(Pair(false, 0))
      }
    }

    data.addSource(mAIYouCanAccess) { wasYouCanAccessSuccessful ->
      val wasAISuccessful = mAIWhoAccessYourAccount.value
      if (
        wasAISuccessful != null && wasAISuccessful.isSuccessful &&
        (wasYouCanAccessSuccessful != null && wasYouCanAccessSuccessful.isSuccessful)
      ) {
        val count = wasYouCanAccessSuccessful.responseCache.size + wasAISuccessful.responseCache.size
        data.postValue(Pair(true, count))
      } else {
        // One of the calls failed or has not finished yet
        data.postValue(Pair(false, 0))
      }
    }

    return@run data
  }
  val totalAICount = mTotalAICount.asLiveData()

  private val mErrorWithAICalls = run {
    // Posts true only when both fetches have reported and at least one failed. While one is still
    // pending it posts false, so an early failure raises the flag only once the other fetch
    // finishes.
    val data = LiveEvent<Boolean>()

    data.addSource(mAIWhoAccessYourAccount) { wasAISuccessful ->
      val wasYouCanAccessSuccessful = mAIYouCanAccess.value
      if (wasAISuccessful != null && wasYouCanAccessSuccessful != null &&
        (!wasAISuccessful.isSuccessful || !wasYouCanAccessSuccessful.isSuccessful)) {
        data.postValue(true)
      } else {
        data.postValue(false)
      }
    }

    data.addSource(mAIYouCanAccess) { wasYouCanAccessSuccessful ->
      val wasAISuccessful = mAIWhoAccessYourAccount.value
      if (wasAISuccessful != null && wasYouCanAccessSuccessful != null &&
        (!wasAISuccessful.isSuccessful || !wasYouCanAccessSuccessful.isSuccessful)) {
        data.postValue(true)
      } else {
        data.postValue(false)
      }
    }

    return@run data
  }
  val errorWithAICalls = mErrorWithAICalls.asLiveData()

  private val mRemoveAuthorizedIndividualError = LiveEvent<RepositoryWebRequest<Unit>>()
  val removeAuthorizedIndividualError = mRemoveAuthorizedIndividualError.asLiveData()

  private val mRevocationOfAuthorizationDocument =
    LiveEvent<RepositoryWebRequest<String>>()
  val revocationOfAuthorizationDocument =
    mRevocationOfAuthorizationDocument.asLiveData()

  val authorizedIndividualInfo = AuthorizedIndividualSavedInfo()

  /**
   * Kept so that a new revocation-document request can cancel one that is still in flight.
   */
  private var getRevocationDocumentJob : Job? = null

  var currentAuthorizedIndividualsPresenter: AuthorizedIndividualsPresenter? = null

  /**
   * Clears the cached instance and owner, so the next buildAuthorizedIndividualsViewModel call
   * creates a new view model with the owner and session it is given.
   */
  override fun onCleared() {
    super.onCleared()
    vm = null
    activity = null
  }

  private fun getAIWhoAccessYourAccount() {
    // A thrown exception becomes an error request instead of leaving the stream null, so the
    // loading state can end.
    viewModelScope.launch (coroutineContext) {
      try {
        val aiWhoAccessYourAccountRequest = PortalRepository.getAIWhoAccessYourAccount()
        mAIWhoAccessYourAccount.postValue(aiWhoAccessYourAccountRequest)
      } catch (t: Throwable) {
        mAIWhoAccessYourAccount.postValue(RepositoryWebRequest.error(t))
      }
    }
  }

  private fun getAIYouCanAccess(cleanUp: Boolean = false) {
    viewModelScope.launch(coroutineContext) {

      if (!SessionState.isMainAccount()) {
        // User trying to access for the AIs added them as their AI
        // This user are AIs for someone else and should not request AIs belonging to the other user
        mAIYouCanAccess.postValue(RepositoryWebRequest(true, listOf()))
        return@launch
      }

      try {
        // The list is read from the session's REST service rather than PortalRepository. It is
        // posted before cleanup, so observers get it at once; if the cleanup throws, the catch
        // then posts an error over it.
        val aiYouCanAccess = sessionState.patientData.fmhRestService.proxies
        mAIYouCanAccess.postValue(RepositoryWebRequest(true, aiYouCanAccess))

        if (cleanUp) {
          cleanUpRemovedAI(aiYouCanAccess)
        }
      } catch (t: Throwable) {
        mAIYouCanAccess.postValue(RepositoryWebRequest.error(t))
      }
    }
  }

  /**
   * Deletes every locally stored patient, other than the owner, whose id is missing from the fresh
   * list, and removes that patient's data store from the session. Example: stored ids owner, A and
   * B with a fresh list holding only A deletes B. This runs inside the IO coroutine.
   */
  private fun cleanUpRemovedAI(newAIYouCanAccessList: List<PatientAndProxyAccess>) {
    val patientDao = FMHDBHelper.getInstance().getDao(Patient::class.java)
    val patientsAccessList: MutableList<Patient> = patientDao.queryForAll()
    val myOwnPatientId = sessionState.ownerPatientDataStore.patientId
    val aiToRemove = patientsAccessList.filter { patient ->
      val currentPatientIsOwner = patient.id == myOwnPatientId
      return@filter !currentPatientIsOwner && newAIYouCanAccessList.none { it.patient.id == patient.id }
    }

    aiToRemove.forEach { aiToRemove ->
      patientDao.delete(aiToRemove)
      sessionState.removePatientDataStore(aiToRemove)
    }

    // The safe cast skips the spinner refresh when the stored owner is null or is not a
    // MainActivity.
    val mainActivity = activity as? MainActivity

    mainActivity?.
      refreshProxySpinner(null, "Refresh proxy spinner after remove authorized individual")
  }


  /**
   * Must run on the main thread because it sets values directly; the removal methods switch to
   * Dispatchers.Main before calling it. Both fetches then start at the same time.
   */
  fun getAuthorizedIndividuals(cleanUpRemovedAI: Boolean = false) {
    // Set the live data to null, to show the loading bar again, with fresh data inbound
    mAIWhoAccessYourAccount.value = null
    mAIYouCanAccess.value = null

    getAIWhoAccessYourAccount()
    getAIYouCanAccess(cleanUpRemovedAI)
  }

  /**
   * True once both fetches have posted a result, whether that result is a success or a failure.
   */
  fun isFinishedLoadingAIs(): Boolean {
    return mAIWhoAccessYourAccount.value != null && mAIYouCanAccess.value != null
  }

  /**
   * Both arguments are required; a missing one is reported through removeAuthorizedIndividualError
   * just like a failed call. On success, the lists are reloaded without local cleanup.
   */
  fun removeAIWhoAccessYourAccount(authorizedIndividualId: String?, revocationDocument: String?) {
    viewModelScope.launch(coroutineContext) {
      try {
        if (authorizedIndividualId.isNullOrEmpty() ||
          revocationDocument.isNullOrEmpty()) {
          throw IllegalArgumentException(
            "authorizedIndividualId and revocationDocument should not be null or empty")
        }

        val params = listOf(authorizedIndividualId, revocationDocument)
        val removeAIWhoAccessYourAccountRequest = PortalRepository.removeAIWhoAccessYourAccount(params)

        if (removeAIWhoAccessYourAccountRequest.isSuccessful) {
          withContext(Dispatchers.Main) {
            // Given a successful delete call, reload the screen values
            getAuthorizedIndividuals()
          }
        } else {
          throw removeAIWhoAccessYourAccountRequest.failure
        }
      } catch (t: Throwable) {
        mRemoveAuthorizedIndividualError.postValue(RepositoryWebRequest.error(t))
      }
    }
  }

  /**
   * The proxy's patient id identifies the relation to remove. A successful removal reloads with
   * cleanup, so the removed patient's local records and session store are dropped as well.
   */
  fun removeAuthorizedIndividual(authIndividual: PatientAndProxyAccess) {
    viewModelScope.launch(coroutineContext) {
      try {
        val relationId = authIndividual
          .proxy
          .patientId
          .toString()
        val removeAIYouCanAccess = PortalRepository.removeAuthorizedIndividual(relationId)

        if (removeAIYouCanAccess.isSuccessful) {
          withContext(Dispatchers.Main) {
            getAuthorizedIndividuals(true)
          }
        } else {
          throw removeAIYouCanAccess.failure
        }
      } catch (t: Throwable) {
        mRemoveAuthorizedIndividualError.postValue(RepositoryWebRequest.error(t))
      }
    }
  }

  /**
   * Returns false while either fetch is pending, since nothing can be judged yet. Otherwise it
   * resets and refetches only the failed streams, without cleanup, and reports whether any were
   * retried. Example: if the first fetch succeeded and the second failed, only the second is reset
   * and the method returns true. Must run on the main thread.
   */
  fun retryFailedGetAICalls(): Boolean {
    val aiWhoAccessYourAccountCall = mAIWhoAccessYourAccount.value
    val aiYouCanAccessCall = mAIYouCanAccess.value

    if (aiWhoAccessYourAccountCall == null ||
      aiYouCanAccessCall == null) {
      return false
    }

    val aiWhoAccessYourAccountCallFailed = !aiWhoAccessYourAccountCall.isSuccessful
    val aiYouCanAccessCallFailed = !aiYouCanAccessCall.isSuccessful

    if (aiWhoAccessYourAccountCallFailed) {
      mAIWhoAccessYourAccount.value = null
    }

    if (aiYouCanAccessCallFailed) {
      mAIYouCanAccess.value = null
    }

    if (aiWhoAccessYourAccountCallFailed) {
      getAIWhoAccessYourAccount()
    }

    if (aiYouCanAccessCallFailed) {
      getAIYouCanAccess()
    }

    return aiWhoAccessYourAccountCallFailed || aiYouCanAccessCallFailed
  }

  fun getRevocationOfAuthorizationDocument(fullName : String?, id : String?) {
    // Cancelling the earlier job stops an older response from being posted after a newer one.
    getRevocationDocumentJob?.cancel("getting new document")
    getRevocationDocumentJob = viewModelScope.launch(coroutineContext) {
      try {
        // Missing arguments are posted as an error result on the same stream as the document.
        if (fullName.isNullOrEmpty() || id.isNullOrEmpty()) {
          throw IllegalArgumentException("fullName and id should not be null or empty")
        }

        val params = listOf(fullName, id)
        val getRevocationDocument =
          PortalRepository.getRevocationOfAuthorizationDocument(params)

        mRevocationOfAuthorizationDocument.postValue(getRevocationDocument)
      } catch (e: CancellationException) {
      //  An older request is cancelled when a new document is requested, so its cancellation is not an error
      } catch(t: Throwable) {
        mRevocationOfAuthorizationDocument.postValue(RepositoryWebRequest.error(t))
      }
    }
  }

  fun sendAuthIndividualInvite(accessType: AccessType) {
    viewModelScope.launch(coroutineContext) {

      try {
        // The parameters are positional. These six go with every invite, and full access appends
        // seven more in the order below. A null relationship type throws here, and the catch
        // reports it as a failed invite.
        val params = mutableListOf(
          authorizedIndividualInfo.invitationCode,
          authorizedIndividualInfo.firstName,
          authorizedIndividualInfo.lastName,
          authorizedIndividualInfo.email,
          authorizedIndividualInfo.relationshipType!!.toStringForBE(),
          accessType.toStringForBE()
        )

        if (accessType == AccessType.FULL_ACCESS) {

          // The phone value is the country code text followed directly by the number, with no
          // separator; with no code selected, only the number is sent.
          val countryCode = authorizedIndividualInfo.countryCode?.toString() ?: ""
          val phoneNumber =
            String.format("%s%s", countryCode, authorizedIndividualInfo.telephoneNumber)

          with(params) {
            add(phoneNumber)
            add(authorizedIndividualInfo.addressLineOne)
            add(authorizedIndividualInfo.addressLineTwo)
            add(authorizedIndividualInfo.zipCode)
            add(authorizedIndividualInfo.city)

            // A null country throws here, and the catch reports it as a failed invite.
            if (!authorizedIndividualInfo.country!!.isStateOptionAvailable()) {
              // Countries without a state option send UNKNOWN as the state
              add(UNKNOWN)
            } else {
              // When the country has states but none was picked, UNKNOWN is also sent.
              add(authorizedIndividualInfo.state?.toStringForBE() ?: UNKNOWN)
            }

            add(
              (authorizedIndividualInfo.country
                ?: AddAuthorizedIndividualPresenter.Companion.Country.UNITED_STATES)
                .toStringForBE()
            )
          }
        }

        val sendAuthIndividualInviteResponse: RepositoryWebRequest<Unit> =
          PortalRepository.sendAuthIndividualInvite(params)
        mSendAuthIndividualInfo.postValue(sendAuthIndividualInviteResponse)
      } catch (t: Throwable) {
        // Any throw, including a missing relationship type or country, posts an unsuccessful
        // request with the thrown error to the invite stream.
        mSendAuthIndividualInfo.postValue(RepositoryWebRequest(false, null, t))
      }

    } // end viewModelScope.launch
  }
}
