/*
 * Searches for schedulable appointment slots in blocks of days and files them, day by day, into
 * the shared appointment view model navm. optionsFetched or pickDate picks a start date and calls
 * getAppointmentSlots, which walks the range in strides and launches one pollSetOfDays request per
 * block on the IO dispatcher. Each request fills navm.dateToSlots under navm.mapLock, bumps
 * navm.slotCounter and posts the raw response to apptSlotLiveData, while navm.futures counts the
 * blocks launched. A companion field keeps one instance, built through buildSlotSearcherViewModel
 * and dropped in onCleared.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.applandeo.materialcalendarview.utils.setMidnight
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentSlotSearchPreferences
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.setToEndOfDay
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.appointments.models.SchedulableAppointmentOptionsResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.util.date.DateProgression
import com.lornevan.fmhmobile.library.views.util.date.isSameDay

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SlotSearcherViewModel : ViewModel() {

    companion object {

        const val NO_DIRECT = "no_direct"

        @JvmField
        var viewModel : SlotSearcherViewModel? = null

        fun buildSlotSearcherViewModel(
            owner: ViewModelStoreOwner
        ): SlotSearcherViewModel {
            // The first owner passed wins: later calls return the cached instance, even for a
            // different owner, until onCleared resets the field.
            if(viewModel == null) {
                viewModel = ViewModelProvider(owner).get(SlotSearcherViewModel::class.java)
            }
            return viewModel!!
        }

        fun getViewModel(): SlotSearcherViewModel? {
            return viewModel
        }
    }

    /**
     * Every launch uses this context, so network calls and map updates run on the IO dispatcher
     * yet are still cancelled with viewModelScope.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    internal var searchOptions = AppointmentSlotSearchPreferences()
    val apptSlotLiveData = MutableLiveData<RepositoryWebRequest<List<SchedulableAppointmentSlot>>>()
    lateinit var lastDayOfMonth : Date
    /**
     * Starts from the default preferences and is replaced together with searchOptions in
     * optionsFetched; it caps both the search range and each block end.
     */
    var lastDayToSearch = searchOptions.lastDayOfSearchability
    /**
     * Read once at construction with !!, so the appointment view model must exist before this one
     * is built.
     */
    internal val navm = NewAppointmentViewModel.getAppViewModel()!!

    private fun pollSetOfDays(
        sDate: Date,
        eDate: Date,
    ) {

        viewModelScope.launch(coroutineContext) {

            val request = PortalRepository.getAppointmentTimes(
                navm.currOrg!!.id.toString(),
                navm.currProviderDto!!.mId.toString(),
                navm.schedulingOptions!!.mDirectOptions.mAppointmentCodes,
                (navm.currApptType?.mGroupId ?: "").toString(),
                ResourceHelpers.dateSlashWithTimeUTCFormatter.get()!!.format(sDate),
                ResourceHelpers.dateSlashWithTimeUTCFormatter.get()!!.format(eDate),
            )

            navm.loadingViewDates.setDateDone(sDate)

            val listSlot = request.responseCache

            // Runs after the request was already formatted from the original times; it mutates the
            // caller's Date objects, so every day key built from them sits at 11:00.
            sDate.hours = 11
            eDate.hours = 11
            val daysbtw = DateProgression(sDate, eDate, 1)
            navm.mapLock.writeLock().lock()
            try {
                // Every day of the block gets an entry, even an empty one, so a searched day with
                // no slots still has a key.
                for (d in daysbtw) {
                    navm.dateToSlots[d] ?: run {
                        navm.dateToSlots[d] = mutableListOf()
                    }
                }
                listSlot?.let { ls ->
                    if (ls.isNotEmpty()) {
                        for (slot in ls) {
                            for (d in daysbtw) {
                                // Each slot goes into the first day it matches, and the inner walk
                                // stops there; a slot with a null slotDate matches no day.
                                if (slot.slotDate?.let{ dt -> dt.isSameDay(d)}?.also {
                                        if (it) {
                                            navm.dateToSlots.getOrPut(d) { mutableListOf() }.add(slot)
                                        }
                                    } == true)
                                    break
                                navm.dateToSlots[d] ?: run {
                                    navm.dateToSlots[d] = mutableListOf()
                                }
                            }
                        }
                    }
                }
            } finally {
                navm.mapLock.writeLock().unlock()
            }

            // Incremented only after the write lock is released and before the response is posted,
            // so it counts finished blocks against navm.futures.
            synchronized(navm) { navm.slotCounter ++ }
            apptSlotLiveData.postValue(request)
        }
    }

    /**
     * Resets the shared counters and the done flag so that a later getAppointmentSlots call can
     * start a fresh loop.
     */
    fun cancelSearch() {
        navm.futures = 0
        navm.slotCounter = 0
        navm.slotSearchDone = false
    }


    fun getAppointmentSlots(
        pair: Pair<Date, Int>,
        calendarSearch: Boolean
    ) {

        viewModelScope.launch(coroutineContext) {
            try {
                val cal = Calendar.getInstance()
                cal.time = pair.first
                cal.set(
                    Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                )

                lastDayOfMonth = cal.time
                // pair.first is the start date and pair.second the stride in days between block
                // starts.
                val completeRange = DateProgression(pair.first, lastDayOfMonth, pair.second.toLong())

                // A calendar search stops at month end unless lastDayToSearch falls inside that
                // month; other searches run to lastDayToSearch.
                val dateProg =
                    if ((completeRange.contains(lastDayToSearch)) || (!calendarSearch))
                        DateProgression(pair.first, lastDayToSearch, pair.second.toLong())
                    else completeRange

                // Repeats the block walk until a block within one stride of the range end, or an
                // empty range, sets slotSearchDone; cancelSearch clears that flag.
                while (!navm.slotSearchDone) {
                    val progItr = dateProg.iterator()
                    if (!progItr.hasNext()) navm.slotSearchDone = true

                    while (progItr.hasNext()) {
                        val blockDate: Date = progItr.next()
                        // The day count is truncated to whole days: with stride 7 and a range end
                        // of Mar 31, a block starting Mar 25 gives 6 and ends the search, while
                        // one starting Mar 24 gives 7 and does not.
                        if (TimeUnit.DAYS.convert(dateProg.endInclusive.time - blockDate.time,
                                TimeUnit.MILLISECONDS) < pair.second) {
                            //Last block reached, search is done after this iteration
                            navm.slotSearchDone = true
                        }

                        val calDateSearchBlock = Calendar.getInstance()
                        // Block length comes from searchOptions rather than from pair.second; with
                        // a length of 7, a block from Mar 3 ends at the end of Mar 9, clamped to
                        // lastDayToSearch.
                        calDateSearchBlock.timeInMillis = blockDate.time +
                                (( (searchOptions.mBlockOfDaysToSearch) - 1)
                                        * (24 * 60 * 60 * 1000L))
                        calDateSearchBlock.setToEndOfDay()

                        val blockEndDate = if(calDateSearchBlock.time.after(lastDayToSearch))
                            Date(lastDayToSearch.time)
                        else calDateSearchBlock.time

                        // Counted before the poll is launched; the polls run concurrently, and
                        // each one later increments slotCounter.
                        navm.futures++
                        if (blockDate == dateProg.start)
                            navm.loadingViewDates.clearData()
                        navm.loadingViewDates.addDate(blockDate)
                        pollSetOfDays(blockDate, blockEndDate)
                    }
                }
            } catch (fe: Throwable) {
                // Failures in this loop are logged here; the separately launched pollSetOfDays
                // coroutines are not covered by this catch.
                Util.logFMHException(fe)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Lets buildSlotSearcherViewModel create a new instance on its next call.
        viewModel = null
    }

    fun optionsFetched(appOptions: SchedulableAppointmentOptionsResponse?,
                       calendarSearch: Boolean){
        viewModelScope.launch(coroutineContext){
            val cal = Calendar.getInstance()
            cal.timeInMillis = System.currentTimeMillis()
            cal.setMidnight()
            // A reschedule or missing options mark the search done without requesting any slots.
            if ((!navm.isReschedule) && (appOptions != null)) {
                searchOptions = appOptions.mDirectOptions.mSearchPreferences
                lastDayToSearch = searchOptions.lastDayOfSearchability
                // Adding to DAY_OF_WEEK moves the date by whole days, so the start is today's
                // midnight plus mDaysAfterToStartSearch.
                val dt = cal.apply {
                    add(
                        Calendar.DAY_OF_WEEK,
                        searchOptions.mDaysAfterToStartSearch
                    )
                }.time
                getAppointmentSlots( dt to searchOptions.mBlockOfDaysToSearch,  calendarSearch)
            } else navm.slotSearchDone = true
        }
    }


    /**
     * Searches from midnight of the chosen day up to lastDayToSearch, since calendarSearch is
     * false; the counters are reset first, but slotSearchDone is left as is, so the loop runs only
     * while that flag is false.
     */
    fun pickDate(date: Date) {
        viewModelScope.launch(coroutineContext) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = date.time
            cal.setMidnight()
            navm.slotCounter = 0
            navm.futures = 0
            getAppointmentSlots(cal.time to searchOptions.mBlockOfDaysToSearch, false)
        }
    }
}
