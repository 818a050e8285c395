/*
 * Creates the communication preferences view model and tells it whether Google Play services is
 * usable at the moment of creation. Any other requested class is rejected with an exception.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.lornevan.fmhmobile.library.BaseApplication

class CommunicationPreferencesViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CommunicationPreferencesViewModel::class.java)) {
            val googlePlayServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getContext())
            // Any status other than SUCCESS, such as services missing or out of date, counts as
            // unavailable and is logged as a warning.
            val isGooglePlayServicesAvailable = (googlePlayServicesStatus == ConnectionResult.SUCCESS)
            if (!isGooglePlayServicesAvailable)
                Log.w("CommunicationPreferences", "Unexpected Google Play services status code $googlePlayServicesStatus, expected ${ConnectionResult.SUCCESS} (SUCCESS). All Push Notification will be hidden.")

            // The unchecked cast holds because the requested class was tested just above.
            @Suppress("UNCHECKED_CAST")
            return CommunicationPreferencesViewModel(isGooglePlayServicesAvailable) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class $modelClass.")
    }
}
