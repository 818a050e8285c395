package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import java.util.Date

class DecoratorVM : ViewModel() {
    //Drawable resource to the dates it decorates in the calendar
    var liveData = MutableLiveData<Map<Int, List<Date>>>()
    /**
     * The same map instance as NewAppointmentViewModel's, so later changes there show up on the
     * next rescan.
     */
    private val dateToSlots: HashMap<Date, MutableList<SchedulableAppointmentSlot>>
    private val map = hashMapOf<Int, MutableList<Date>>(R.drawable.icon_appt_unavailable to mutableListOf(), R.drawable.icon_appt_available to mutableListOf())
    private val apptSlotLiveData = SlotSearcherViewModel.viewModel!!.apptSlotLiveData
    private val slotsObserver = Observer<Any?> { updateSlots() }

    init {
        dateToSlots = NewAppointmentViewModel.appViewModel!!.dateToSlots

        // Each emission from apptSlotLiveData triggers a full rescan of dateToSlots; the observer
        // is registered forever and is removed in onCleared.
        apptSlotLiveData.observeForever(slotsObserver)
    }

    override fun onCleared() {
        apptSlotLiveData.removeObserver(slotsObserver)
        super.onCleared()
    }

    private fun updateSlots() {
        // The lists are cleared first, so each update rebuilds both lists from dateToSlots.
        map.values.forEach { it.clear() }
        for ((date, list) in dateToSlots) {
            if (list != null) {
                if (list.isEmpty())
                    map[R.drawable.icon_appt_unavailable]!!.add(date)
                else
                    map[R.drawable.icon_appt_available]!!.add(date)
            }

        }

        // The map always holds both drawable keys, so this check always passes and the map is
        // posted even with empty lists.
        if (!map.isEmpty())
            liveData.postValue(map)
    }

    fun searchDate(date: Date) {
        SlotSearcherViewModel.viewModel?.pickDate(date)
    }
}
