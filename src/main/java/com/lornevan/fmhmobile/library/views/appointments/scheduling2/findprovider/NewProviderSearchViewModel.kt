/*
 * Holds the state of an appointment-scheduling provider search and loads its data from
 * PortalRepository on a context that combines the ViewModel scope with the IO dispatcher. Filter
 * entry points such as filter, clearAllFilters, searchFilter and getMoreProviders update the
 * shared filter fields inside a coroutine and then call getFilteredProviders. getFilteredProviders
 * reads those fields and posts the repository result to filteredProvidersLiveData. Search options
 * load when searchOptionsLiveData is observed. Provider details load each time selectProvider
 * sends a provider to a conflated channel that providerInfoLiveData drains. The companion keeps
 * one shared instance, and construction requires NewAppointmentViewModel.appViewModel to already
 * hold a current organization and appointment type.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderType
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.PagedProviderResult
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ProviderInformation
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.ProviderSearchOptions
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class NewProviderSearchViewModel: ViewModel() {


    // coroutine context
    private val coroutineContext: CoroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    // channels
    private val searchOptionsChannel = Channel<ProviderSearchOptions>(Channel.CONFLATED)
    private val filteredProviderChannel = Channel<PagedProviderResult<SchedulableProviderDto>>(Channel.CONFLATED)
    /**
     * Being conflated, this channel keeps only the latest selection if several arrive before the
     * loader receives, so earlier pending selections are dropped.
     */
    private val providerForInfoChannel = Channel<SchedulableProviderDto?>(Channel.CONFLATED)


    // data
    val filteredProvidersLiveData = MutableLiveData<RepositoryWebRequest<PagedProviderResult<SchedulableProviderDto>>>()
    val apptViewModel = NewAppointmentViewModel.appViewModel
    /**
     * Evaluated during construction; the !! calls throw NullPointerException if the appointment
     * view model or its current organization is null.
     */
    val orgIdString = apptViewModel!!.currOrg!!.id.toString()
    /**
     * map builds a new list from the current appointment type's codes at construction time.
     */
    val apptTypes: List<String> = apptViewModel!!.currApptType!!.mAppointmentCodes.map { it }
    private var options: ProviderSearchOptions? = null
    private var providers: PagedProviderResult<SchedulableProviderDto>? = null
    var selectedProvider: SchedulableProviderDto? = null
        private set
    private var information: ProviderInformation? = null
    /**
     * Accumulates pages of providers: filter clears it before a new search, and
     * saveFilteredProviders appends each page.
     */
    var providerCache: MutableList<SchedulableProviderDto> =
        mutableListOf()
        private set

    // search filter properties
    var acceptsNewPatientsOnly: Boolean = true
        private set
    var genderList: MutableList<GenderType> = mutableListOf()
        private set
    var locations: MutableList<String> = mutableListOf()
        private set
    var specialties: MutableList<String> = mutableListOf()
        private set
    var gender: GenderType? = null
        private set
    var searchString: String? = null
        private set
    var count: Int = 0
        private set
    var continuationToken: String? = null
        private set
    var filtered: Boolean = false
    var isFirstTime: Boolean = true


    /**
     * The liveData builder starts this block once it gets an active observer, and it emits a
     * single options result for the current organization.
     */
    val searchOptionsLiveData: LiveData<RepositoryWebRequest<ProviderSearchOptions>> = liveData(coroutineContext) {
        val request = PortalRepository.getProviderSearchOptions(
            orgIdString
        )
        emit(request)
    }

    // loads and emits the information of every provider sent to providerForInfoChannel
    val providerInfoLiveData: LiveData<RepositoryWebRequest<ProviderInformation>> = liveData(coroutineContext) {
        // Suspends in receive until selectProvider sends, so each selection produces exactly one
        // information request and emit.
        while (true) {
            val provider = providerForInfoChannel.receive()
            val request = PortalRepository.getProviderInformation(
                orgIdString,
                provider?.mId.toString()
            )
            emit(request)
        }
    }








    // getters and setter functions

    fun getOptions(): ProviderSearchOptions? {
        return options
    }

    fun getProviders(): PagedProviderResult<SchedulableProviderDto>? {
        return providers
    }

    fun getInformation(): ProviderInformation? {
        return information
    }

    fun setOptions(options: ProviderSearchOptions?) {
        // Upon loading options, emit to searchOptionsChannel
        viewModelScope.launch {
            this@NewProviderSearchViewModel.options = options
            // options must be non-null: the field is assigned first, then !! throws inside the
            // launched coroutine.
            searchOptionsChannel.send(this@NewProviderSearchViewModel.options!!)
        }
    }

    fun setProviders(providers: PagedProviderResult<SchedulableProviderDto>?) {
        viewModelScope.launch {
            this@NewProviderSearchViewModel.providers = providers
            // Same precondition as setOptions: a null page is stored and then fails at !! before
            // anything is sent.
            filteredProviderChannel.send(this@NewProviderSearchViewModel.providers!!)
        }
    }

    fun setInformation(information: ProviderInformation?) {
        viewModelScope.launch {
            this@NewProviderSearchViewModel.information = information
        }
    }

    /**
     * Restores the default filter values and reloads; continuationToken and gender are not touched
     * here.
     */
    fun clearAllFilters() {
        viewModelScope.launch {
            acceptsNewPatientsOnly = true
            genderList = mutableListOf()
            specialties = mutableListOf()
            locations = mutableListOf()
            searchString = null
            count = 0
            getFilteredProviders()
        }
    }

    fun selectProvider(provider: SchedulableProviderDto?) {
        viewModelScope.launch {
            selectedProvider = provider
            providerForInfoChannel.send(this@NewProviderSearchViewModel.selectedProvider)
        }
    }

    /**
     * Filters the list of providers
     * @param acceptsNew if provider accepts new patients
     * @param genders list of all possible genders of providers to filter by
     * @param specialtyList list of all specialties of providers to filter by
     * @param locationList list of all locations to search providers from
     */
    fun filter(acceptsNew: Boolean,
               genders: MutableList<GenderType>,
               specialtyList: MutableList<String>,
               locationList: MutableList<String>) {
        // Fields are assigned before filterCount so the count reflects the new filters, and the
        // cache is cleared before fetching so new pages don't mix with old ones.
        viewModelScope.launch {
            acceptsNewPatientsOnly = acceptsNew
            genderList = genders
            specialties = specialtyList
            locations = locationList
            filterCount()
            filtered = true
            this@NewProviderSearchViewModel.clearFilteredProviders()
            getFilteredProviders()
        }
    }

    fun clearFilteredProviders() {
        this@NewProviderSearchViewModel.providerCache.clear()
    }

    fun saveFilteredProviders(providers: List<SchedulableProviderDto>) {
        providerCache.addAll(providers)
    }


    fun searchFilter(text: String?) {
        viewModelScope.launch {
            searchString = text
            getFilteredProviders()
        }
    }

    /**
     * Reads the filter fields through the shared companion instance. For example, 2 locations, 1
     * specialty and no genders with acceptsNewPatientsOnly false gives 2 + 1 + 0 + 1 = 4.
     */
    fun filterCount(): Int {
        count = providerViewModel!!.locations.plus(providerViewModel!!.specialties)
            .plus(providerViewModel!!.genderList).size
        if(!providerViewModel!!.acceptsNewPatientsOnly) {
            count++
        }
        return count
    }

    /**
     * Gets a list of providers filtered by search string or select search filters
     * Posts the RepositoryWebRequest to filteredProvidersLiveData
     */
    fun getFilteredProviders() {
        // Runs on the IO-backed context, which is why the result goes out with postValue rather
        // than setValue.
        viewModelScope.launch(coroutineContext) {
            // can either be null or a single gender from genderList
            gender = if(genderList.isNotEmpty() && genderList.size < 2) genderList[0] else null

            // get request to find providers
            val request = PortalRepository.getProvidersForAppointmentType(
                orgIdString,
                apptTypes,
                acceptsNewPatientsOnly,
                searchString,
                gender,
                locations,
                specialties,
                continuationToken
            )
            filteredProvidersLiveData.postValue(request)
        }
    }

    /**
     * Stores the token from an earlier page result, then fetches with the current filters plus
     * that token.
     */
    fun getMoreProviders(token: String) {
        viewModelScope.launch {
            continuationToken = token
            getFilteredProviders()
        }
    }

    fun resetContinuationToken() {
        // Call this before starting a new search so the request starts without a continuation
        // token.
        continuationToken = null
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the shared reference lets the next buildProviderViewModel obtain a fresh
        // instance.
        providerViewModel = null
    }

    companion object {
        var providerViewModel: NewProviderSearchViewModel? = null
            private set

        /**
         * When an instance is already cached, the owner argument is ignored and that instance is
         * returned. Otherwise an instance scoped to owner is fetched and cached.
         */
        fun buildProviderViewModel(owner: ViewModelStoreOwner): NewProviderSearchViewModel {
            if (providerViewModel == null) {
                providerViewModel = ViewModelProvider(owner).get(NewProviderSearchViewModel::class.java)
            }
            return providerViewModel!!
        }
    }
}
