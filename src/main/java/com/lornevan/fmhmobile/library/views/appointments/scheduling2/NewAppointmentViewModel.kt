package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentType
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams
import com.lornevan.fmhmobile.library.views.appointments.models.SchedulableAppointmentOptionsResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.AppointmentRequestBody
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.AvailableFeatureResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.IndirectLocations
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ProviderInformation
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ScheduleAppointmentRequestBody
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ScheduleAppointmentResponse
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Keys naming the search dropdowns; their strings must stay unchanged wherever they are written
 * and read.
 */
const val WHEN_DROP_DOWN = "whenDropDown"
const val WINDOW_DROPDOWN = "windowDropdown"
const val BETWEEN_BEGIN_TIME_DROPDOWN = "betweenBegintimeDropdown"
const val BETWEEN_END_TIME_DROPDOWN = "betweenEndtimeDropdown"
const val BEFORE_AFTER_TIME_DROPDOWN = "beforeafterTimeDropdown"

/**
 * Holds the appointment being built across the scheduling screens: the chosen organization, type,
 * provider, slot or time preferences and reason, the slots found so far, and the portal requests
 * each choice sets off.
 */
class NewAppointmentViewModel(private val sessionState: SessionState) : ViewModel() {

    companion object {
        /**
         * The instance every scheduling screen shares; null until buildAppointmentViewModel runs
         * and again once the first owner's store is cleared.
         */
        @JvmField
        var appViewModel: NewAppointmentViewModel? = null

        fun getAppViewModel(): NewAppointmentViewModel? = appViewModel

        /**
         * The first owner's instance is kept and returned for every later owner until onCleared
         * drops it.
         */
        fun buildAppointmentViewModel(owner: ViewModelStoreOwner, state: SessionState): NewAppointmentViewModel {
            if (appViewModel == null) {
                appViewModel = ViewModelProvider(owner, SessionViewModelFactory(state)).get(NewAppointmentViewModel::class.java)
            }
            return appViewModel!!
        }
    }

    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    // the appointment being built
    var params: AppointmentParams? = null
    var isReschedule = false
    var building = false
    var currOrg: Organization? = null
        private set
    var currApptType: SchedulableAppointmentType? = null
        private set
    var currProviderDto: SchedulableProviderDto? = null
        private set
    var currProviderInfo: ProviderInformation? = null
    var currApptSlot: SchedulableAppointmentSlot? = null
        private set
    var currWhenWhere: Boolean? = null
    var currReason = ""
    var orgCache: List<Organization> = listOf()
    var schedulingOptions: SchedulableAppointmentOptionsResponse? = null

    /**
     * A slot set aside while the user looks for another one, put back if none is chosen.
     */
    @JvmField
    var tempSlot: SchedulableAppointmentSlot? = null

    @JvmField
    var returnToDetails = false
    var showTOS = true

    // indirect request: time preferences, locations and the generic video or office visit choices
    var isVideoVisitRequest = false
    @set:JvmName("setVideoVisitRequestAlias")
    var videoVisitRequest by this::isVideoVisitRequest
    private var isGenericOfficeVisitRequest = false
    var prefList: MutableList<String> = mutableListOf()
    var locationList: MutableList<LocationDTO> = mutableListOf()
    var genericVVList: MutableList<IndirectLocations> = mutableListOf()
    val indirectDropdownArray: MutableMap<String, Int> = hashMapOf(
        WHEN_DROP_DOWN to 0,
        WINDOW_DROPDOWN to 0,
        BETWEEN_BEGIN_TIME_DROPDOWN to 0,
        // -2 marks "no end time chosen yet"
        BETWEEN_END_TIME_DROPDOWN to -2,
        BEFORE_AFTER_TIME_DROPDOWN to 0
    )

    // slot search state, filled by SlotSearcherViewModel
    val dateToSlots = HashMap<Date, MutableList<SchedulableAppointmentSlot>>()
    val mapLock = ReentrantReadWriteLock()
    var futures = 0
    var slotCounter = 0
    var slotSearchDone = false
    var singleDaySearch = false
    val loadingViewDates = LoadingViewDates()

    private val spinnerDate = MutableLiveData<String>()
    val spinnerDateLiveData: LiveData<String> = spinnerDate
    private val apptType = MutableLiveData<RepositoryWebRequest<List<SchedulableAppointmentType>>>()
    val apptTypeLiveData: LiveData<RepositoryWebRequest<List<SchedulableAppointmentType>>> = apptType
    private val providers = MutableLiveData<RepositoryWebRequest<List<SchedulableProviderDto>>>()
    val providersLiveData: LiveData<RepositoryWebRequest<List<SchedulableProviderDto>>> = providers
    private val whenWhere = MutableLiveData<RepositoryWebRequest<SchedulableAppointmentOptionsResponse>>()
    val whenWhereLiveData: LiveData<RepositoryWebRequest<SchedulableAppointmentOptionsResponse>> = whenWhere
    private val apptPrefs = MutableLiveData<List<String>>()
    val apptPrefsLiveData: LiveData<List<String>> = apptPrefs
    private val isVideoVisit = MutableLiveData<Boolean>()
    val isVideoVisitLiveData: LiveData<Boolean> = isVideoVisit
    private val telehealthToSData = MutableLiveData<RepositoryWebRequest<TOSResponse>>()
    val telehealthToSLiveData: LiveData<RepositoryWebRequest<TOSResponse>> = telehealthToSData
    private val direct = MutableLiveData<RepositoryWebRequest<ScheduleAppointmentResponse>>()
    val directLiveData: LiveData<RepositoryWebRequest<ScheduleAppointmentResponse>> = direct
    private val indirect = MutableLiveData<RepositoryWebRequest<Unit>>()
    val indirectLiveData: LiveData<RepositoryWebRequest<Unit>> = indirect
    private val rescheduleAppt = MutableLiveData<RepositoryWebRequest<Unit>>()
    val rescheduleApptLiveData: LiveData<RepositoryWebRequest<Unit>> = rescheduleAppt

    /**
     * The features are fetched once, when this LiveData first becomes active.
     */
    val availableFeaturesLiveData: LiveData<RepositoryWebRequest<AvailableFeatureResponse>> = liveData(coroutineContext) {
        emit(fetch { PortalRepository.getAvailableFeatures() })
    }

    /**
     * Reading this starts the organization's telehealth terms request; the answer arrives on
     * telehealthToSLiveData.
     */
    val telehealthToS: Unit
        get() {
            val orgId = currOrg?.id.toString()
            viewModelScope.launch(coroutineContext) {
                telehealthToSData.postValue(fetch { PortalRepository.getVideoVisitTermsOfService(orgId) })
            }
        }

    /**
     * When where is set only once organization, type and provider are all chosen.
     */
    val timeToSetCurrApt: Boolean
        get() = currOrg != null && currApptType != null && currProviderDto != null

    val isReadyToSchedule: Boolean
        get() = timeToSetCurrApt && currWhenWhere != null && currReason.isNotBlank()

    /**
     * Indirect scheduling is hidden only when the options say so.
     */
    val shouldPreventIndirectScheduling: Boolean
        get() = schedulingOptions?.mIndirectOptions?.mAllowIndirectScheduling == false

    fun lockScreen(activity: BaseActivity) = Util.lockScreenPortrait(activity)

    /**
     * Choosing another organization drops every later choice; the types are fetched every time, so
     * choosing the same one again retries them.
     */
    fun selectOrg(org: Organization?) {
        if (org?.id != currOrg?.id) {
            selectAppointmentType(null)
        }
        currOrg = org
        org ?: return
        viewModelScope.launch(coroutineContext) {
            apptType.postValue(fetch(listOf()) { PortalRepository.getAppointmentTypes(org.id.toString()) })
        }
    }

    /**
     * Choosing another type drops the provider and what hangs on it, then fetches the providers
     * that offer the type.
     */
    fun selectAppointmentType(type: SchedulableAppointmentType?) {
        if (type?.mName != currApptType?.mName || type?.mAppointmentCodes != currApptType?.mAppointmentCodes) {
            selectProvider(null)
        }
        currApptType = type
        fetchProviders()
    }

    fun fetchProviders() {
        val org = currOrg ?: return
        val type = currApptType ?: return
        providers.value = RepositoryWebRequest.loading()
        viewModelScope.launch(coroutineContext) {
            providers.postValue(fetch(listOf()) { PortalRepository.getSchedulableProviders(org.id.toString(), type.mAppointmentCodes) })
        }
    }

    /**
     * Choosing another provider drops the slot, the time preferences and the slots found, then
     * fetches the provider's scheduling options and details.
     */
    fun selectProvider(provider: SchedulableProviderDto?) {
        if (provider?.mId != currProviderDto?.mId) {
            selectAppointmentSlot(null)
            tempSlot = null
            currWhenWhere = null
            schedulingOptions = null
            currProviderInfo = null
            prefList = mutableListOf()
            locationList = mutableListOf()
            genericVVList = mutableListOf()
            isGenericOfficeVisitRequest = false
            clearAppointmentSlots()
        }
        currProviderDto = provider
        val org = currOrg ?: return
        val type = currApptType ?: return
        provider ?: return
        whenWhere.value = RepositoryWebRequest.loading()
        viewModelScope.launch(coroutineContext) {
            val request = fetch {
                if (isReschedule)
                    PortalRepository.getAppointmentOptionsReschedule(org.id.toString(), provider.mId.toString(), type.mAppointmentCodes, null)
                else
                    PortalRepository.getAppointmentOptions(org.id.toString(), provider.mId.toString(), type.mAppointmentCodes, type.mGroupId?.toString())
            }
            if (request.success && request.isResponseCacheInitialized)
                schedulingOptions = request.responseCache
            whenWhere.postValue(request)
            val info = fetch { PortalRepository.getProviderInformation(org.id.toString(), provider.mId.toString()) }
            if (info.success && info.isResponseCacheInitialized)
                currProviderInfo = info.responseCache
        }
    }

    fun selectAppointmentSlot(slot: SchedulableAppointmentSlot?) {
        currApptSlot = slot
    }

    fun setTempSlot(slot: SchedulableAppointmentSlot?) {
        tempSlot = slot
    }

    fun setReturnToDetails(value: Boolean) {
        returnToDetails = value
    }

    fun setGenericOfficeVisitRequest(value: Boolean) {
        isGenericOfficeVisitRequest = value
    }

    fun isVideoVisit(value: Boolean) {
        isVideoVisit.value = value
    }

    fun updateApptPreference() {
        apptPrefs.value = prefList.toList()
    }

    fun resetSearch() {
        futures = 0
        slotCounter = 0
        slotSearchDone = false
        singleDaySearch = false
        loadingViewDates.clearData()
    }

    fun clearAppointmentSlots() {
        mapLock.writeLock().lock()
        try {
            dateToSlots.clear()
        } finally {
            mapLock.writeLock().unlock()
        }
        resetSearch()
    }

    /**
     * Goes back to the landing screen, which shows what has been chosen so far.
     */
    fun returnToBeginning(activity: BaseActivity) {
        DynamicViewActivity.DynamicPresenter.populateBundle(activity, NewAppointmentLandingPresenter::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(this)
        }
        activity.finish()
    }

    /**
     * Sends the appointment: a reschedule or a request with time preferences when no slot was
     * chosen, a direct booking otherwise. Each answer goes to its own LiveData.
     */
    fun scheduleAppointment() {
        val org = currOrg ?: return
        val type = currApptType ?: return
        val provider = currProviderDto ?: return
        val slot = currApptSlot
        val body = AppointmentRequestBody(
            mIsVideoVisitRequest = isVideoVisitRequest,
            mIsGenericOfficeVisitRequest = isGenericOfficeVisitRequest,
            mLocationIds = ArrayList(locationList.mapNotNull { it.id?.toString() }),
            mTimePreferences = ArrayList(prefList),
            mReason = currReason,
            mSchedulableAppointmentTypeName = type.mName
        )
        viewModelScope.launch(coroutineContext) {
            when {
                isReschedule -> {
                    val request = fetch { PortalRepository.rescheduleUpcomingAppointment(params?.appointment?.getAppointmentId().orEmpty(), null, body) }
                    if (request.success) building = false
                    rescheduleAppt.postValue(request)
                }
                slot != null -> {
                    val request = fetch {
                        PortalRepository.scheduleDirectAppointment(ScheduleAppointmentRequestBody(org.id.toString(), provider.mId.toString(), slot, currReason))
                    }
                    if (request.success) building = false
                    direct.postValue(request)
                }
                else -> {
                    val request = fetch { PortalRepository.requestIndirectAppointment(org.id.toString(), provider.mId.toString(), body) }
                    if (request.success) building = false
                    indirect.postValue(request)
                }
            }
        }
    }

    /**
     * A request that throws (no network, bad answer) comes back as a failed request carrying the
     * exception and, when given, the value its readers need.
     */
    private suspend fun <T> fetch(valueIfError: T? = null, call: suspend () -> RepositoryWebRequest<T>): RepositoryWebRequest<T> =
        try {
            call().also { if (!it.success && !it.isResponseCacheInitialized && valueIfError != null) it.responseCache = valueIfError }
        } catch (thrown: Throwable) {
            RepositoryWebRequest.error(thrown, valueIfError)
        }

    override fun onCleared() {
        super.onCleared()
        if (appViewModel === this) appViewModel = null
    }

    /**
     * The days whose slots are still being fetched; the first of them is shown by the search
     * spinner.
     */
    inner class LoadingViewDates {
        private val dates = sortedSetOf<Date>()

        @Synchronized
        fun addDate(date: Date) {
            dates.add(date)
            post()
        }

        @Synchronized
        fun setDateDone(date: Date) {
            dates.remove(date)
            post()
        }

        @Synchronized
        fun clearData() {
            dates.clear()
        }

        private fun post() {
            dates.firstOrNull()?.let { spinnerDate.postValue(ResourceHelpers.textStyleDateFormatter.get()!!.format(it)) }
        }
    }
}
