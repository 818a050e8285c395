/*
 * Cancels an upcoming appointment and reports the outcome to the UI. The three-argument
 * cancelUpcomingAppointment stores its arguments, then starts a coroutine on the IO dispatcher
 * that calls PortalRepository. On success it marks the summary as pending cancellation, reloads
 * the provider from the local database and writes the summary back. In every case it posts the
 * request to a one-shot LiveEvent, which observers read through cancelAppointmentLiveData. The
 * no-argument overload repeats the last stored arguments.
 */
package com.lornevan.fmhmobile.library.views.appointments

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppointmentFragmentItemListViewModel : ViewModel() {
    private var proxyId: String? = null

    /**
     * The scope's context plus Dispatchers.IO. The repository call and the database reads and
     * writes in the launched block therefore run off the main thread, under viewModelScope.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    internal val mCancelAppointment = LiveEvent<RepositoryWebRequest<Unit>>()

    val cancelAppointmentLiveData: LiveData<RepositoryWebRequest<Unit>> = mCancelAppointment.asLiveData()

    private var reason: String = ""

    internal var summary: AppointmentSummary = AppointmentSummary()

    var provider: Provider = Provider()

    fun cancelUpcomingAppointment() {
        // Reuses the values stored by the last three-argument call. Before any such call, it sends
        // the field defaults: a null proxyId, a new AppointmentSummary and an empty reason.
        cancelUpcomingAppointment(proxyId, summary, reason)
    }

    fun cancelUpcomingAppointment(proxyId: String?, summary: AppointmentSummary, reason: String) {
        this.proxyId = proxyId
        this.reason = reason
        this.summary = summary

        viewModelScope.launch(coroutineContext) {
            val request =
                PortalRepository.cancelUpcomingAppointment(summary.getAppointmentId(), proxyId, reason)
            if (request.isSuccessful) {
                this@AppointmentFragmentItemListViewModel.summary.mIsPendingCancellation = true
                // Falls back to a new Provider when no row has that id or the row is not a
                // Provider.
                provider = FMHDBHelper.getFMHDao(Provider::class.java).queryForId(summary.mProviderId) as? Provider ?: Provider()
                updateDB()
            }

            // Posted on success and on failure alike, so observers must check isSuccessful.
            // postValue is used because this runs on an IO thread.
            mCancelAppointment.postValue(request)
        }
    }

    internal fun updateDB() {
        try {
            // Any failure is logged and swallowed. The UI still receives the successful request
            // even if this write did not happen.
            FMHDBHelper.getInstance().getDao(AppointmentSummary::class.java).update(summary)
        } catch (e: Throwable) {
            Util.logFMHException(e)
        }
    }
}
