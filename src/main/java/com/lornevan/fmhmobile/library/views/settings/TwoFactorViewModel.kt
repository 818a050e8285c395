/*
 * Fetches and updates the user's two-factor settings through PortalRepository on background
 * coroutines. Each outcome, whether a result or a thrown error, is published through LiveData.
 * Status goes to a plain MutableLiveData, while method changes and app-code submissions go to
 * LiveEvent holders, and each is exposed read-only. The companion keeps one shared instance that
 * buildTwoFactorViewModel creates once and onCleared resets, so callers should get the model
 * through it.
 */
package com.lornevan.fmhmobile.library.views.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.utility.asLiveData

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A view model for two-factor authentication data.
 * Loads and updates the 2FA settings through [PortalRepository].
 */
class TwoFactorViewModel(private val sessionState: SessionState) : ViewModel() {
    /**
     * Adds Dispatchers.IO to the scope's context, so repository calls run off the main thread but
     * are still cancelled when the model is cleared.
     */
    private val coroutineContext: CoroutineContext =
        viewModelScope.coroutineContext + Dispatchers.IO

    //  Events are valid first time, then not valid until updated
    internal val mTwoFactorMethod = LiveEvent<RepositoryWebRequest<TwoFactorResponseDTO>>()
    private val mTwoFactorStatus = MutableLiveData<RepositoryWebRequest<TwoFactorDTO>>()
    internal val mAppCode = LiveEvent<RepositoryWebRequest<TwoFactorResponseDTO>>()
    /**
     * Read-only views of the holders above, for observers.
     */
    val twoFactorMethodLiveData: LiveData<RepositoryWebRequest<TwoFactorResponseDTO>> = mTwoFactorMethod.asLiveData()
    val twoFactorStatusLiveData: LiveData<RepositoryWebRequest<TwoFactorDTO>> = mTwoFactorStatus.asLiveData()
    val appCodeLiveData: LiveData<RepositoryWebRequest<TwoFactorResponseDTO>> = mAppCode.asLiveData()

    /**
     * Each call starts a new coroutine. Results are posted rather than set because the coroutine
     * runs on an IO thread.
     */
    fun getTwoFactorStatus() {
        viewModelScope.launch(coroutineContext) {
            try {
                val request =
                    PortalRepository.get2FAPreferences()
                mTwoFactorStatus.postValue(request)
            } catch (exception: Throwable) {
                // Any Throwable, including cancellation, becomes a request built with false, null
                // and the exception, so observers get a value either way.
                mTwoFactorStatus.postValue(
                    RepositoryWebRequest<TwoFactorDTO>(
                        false,
                        null,
                        exception
                    )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the shared instance so the next build call creates a new model instead of
        // returning this cleared one.
        vm = null
    }

    fun setTwoFactorMethod(method: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val request =
                    PortalRepository.set2FAMethod(method)
                mTwoFactorMethod.postValue(request)
            } catch (exception: Throwable) {
                mTwoFactorMethod.postValue(
                    RepositoryWebRequest<TwoFactorResponseDTO>(
                        false,
                        null,
                        exception
                    )
                )
            }
        }
    }

    /**
     * Unlike setTwoFactorMethod, this sends the code along with the method and reports on
     * appCodeLiveData, keeping observers of the two flows apart.
     */
    fun setTwoFactorMethodForApp(method: String, code: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val request =
                    PortalRepository.set2FAMethod(method, code)
                mAppCode.postValue(request)
            } catch (exception: Throwable) {
                mAppCode.postValue(RepositoryWebRequest<TwoFactorResponseDTO>(false, null, exception))
            }
        }
    }

    companion object {

        private var sessionState: SessionState? = null
        var vm: TwoFactorViewModel? = null
            private set

        fun buildTwoFactorViewModel(
            owner: ViewModelStoreOwner,
            state: SessionState
        ): TwoFactorViewModel {
            // Only the first call's state and owner are used; while vm is set, later arguments are
            // ignored.
            if (vm == null) {
                sessionState = state
                val factory = SessionViewModelFactory(sessionState!!)
                vm = ViewModelProvider(
                    owner,
                    factory
                ).get(TwoFactorViewModel::class.java)
            }
            // Not null here, because both paths leave vm assigned.
            return vm!!
        }
    }
}
