/*
 * Returns the shared NewAppointmentViewModel from its static appViewModel field, throwing
 * NullPointerException while that field is null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel

internal object AppointmentViewModelProvider : () -> NewAppointmentViewModel {

    override fun invoke() = NewAppointmentViewModel.appViewModel!!
}
