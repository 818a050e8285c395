/*
 * Returns the shared NewProviderSearchViewModel, throwing NullPointerException while
 * providerViewModel is null.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

internal object ProviderViewModelProvider : () -> NewProviderSearchViewModel {

    override fun invoke() = NewProviderSearchViewModel.providerViewModel!!
}
