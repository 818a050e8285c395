/*
 * Keeps the chosen appointment slot, paired with its checkable view, in a ViewModel that
 * implements SlotSelector.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.widget.Checkable

import androidx.lifecycle.ViewModel

import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot

class ChooseAvailableTimeViewModel: ViewModel(), SlotSelector {

    /**
     * Stays null until a slot is picked.
     */
    override var locSlotPair: Pair<SchedulableAppointmentSlot, Checkable>? = null
}
