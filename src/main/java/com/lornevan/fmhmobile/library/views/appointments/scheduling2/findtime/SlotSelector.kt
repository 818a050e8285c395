/*
 * Lets the slot grid and its owner share the currently checked slot and its cell.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.widget.Checkable
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot

interface SlotSelector {
    var locSlotPair: Pair<SchedulableAppointmentSlot, Checkable>?
}
