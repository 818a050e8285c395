package com.lornevan.fmhmobile.library.utility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.connections.AuthorizedIndividualsViewModel
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivityViewModel
import com.lornevan.fmhmobile.library.views.demographics.editing.DemographicsChangeEmailViewModel
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.ChangeMobileViewModel
import com.lornevan.fmhmobile.library.views.email.EmailViewModel
import com.lornevan.fmhmobile.library.views.rxrenewal.PharmacySearchViewModel
import com.lornevan.fmhmobile.library.views.settings.ChangeUsernamePasswordViewModel
import com.lornevan.fmhmobile.library.views.settings.OrganizationSsoViewModel
import com.lornevan.fmhmobile.library.views.settings.TwoFactorViewModel

class SessionViewModelFactory(val sessionState: SessionState) : ViewModelProvider.Factory {
    /**
     * The unchecked cast to T holds because each branch builds an instance of exactly the class it
     * matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        // Matching uses Class equality, so a subclass of a listed view model is not matched and
        // ends in the else branch.
        return when(modelClass)
        {
            // Each branch passes the factory's SessionState unchanged, so adding a view model
            // means adding one line here.
            ChangeMobileViewModel::class.java -> ChangeMobileViewModel(sessionState)
            ChangeUsernamePasswordViewModel::class.java -> ChangeUsernamePasswordViewModel(sessionState)
            DemographicsActivityViewModel::class.java -> DemographicsActivityViewModel(sessionState)
            DemographicsChangeEmailViewModel::class.java -> DemographicsChangeEmailViewModel(sessionState)
            EmailViewModel::class.java -> EmailViewModel(sessionState)
            NewAppointmentViewModel::class.java -> NewAppointmentViewModel(sessionState)
            PharmacySearchViewModel::class.java -> PharmacySearchViewModel(sessionState)
            TwoFactorViewModel::class.java -> TwoFactorViewModel(sessionState)
            OrganizationSsoViewModel::class.java -> OrganizationSsoViewModel(sessionState)
            AuthorizedIndividualsViewModel::class.java -> AuthorizedIndividualsViewModel(sessionState)
            else -> TODO("Shouldn't be here, add ${modelClass.name} to the when above")
        } as T
    }
}
