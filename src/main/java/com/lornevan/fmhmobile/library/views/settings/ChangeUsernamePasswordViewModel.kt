/*
 * Backs a settings screen that reads and changes the account's username and password. Each fetch
 * or change method launches a coroutine that calls the session's fmhRestService. It then posts a
 * RepositoryWebRequest holding either a success flag and result, or the caught Throwable. Two
 * LiveData fields hold fetched state, the current username and the password change date, while
 * four LiveEvent fields carry one-shot results of checks and changes. checkPasswordAttempts runs
 * on the caller's thread and turns a failed-attempt count into a banner or a forced logout, and
 * the companion hands out one shared instance until onCleared resets it.
 */
package com.lornevan.fmhmobile.library.views.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.google.android.material.textfield.TextInputLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.LogoutReason
import com.lornevan.fmhmobile.library.utility.SessionViewModelFactory
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChangeUsernamePasswordViewModel(private val sessionState: SessionState) : ViewModel() {

    val currentUsername = MutableLiveData<RepositoryWebRequest<String>>()
    val passwordChanged = MutableLiveData<RepositoryWebRequest<Date>>()

    val passwordsMatch = LiveEvent<RepositoryWebRequest<Boolean>>()
    val changeUsername = LiveEvent<RepositoryWebRequest<FMHRestService.UsernameResponse>>()
    val createUsername = LiveEvent<RepositoryWebRequest<FMHRestService.UsernameResponse>>()
    val changePassword = LiveEvent<RepositoryWebRequest<String>>()

    /**
     * Adding Dispatchers.IO to viewModelScope's context moves the blocking service calls off the
     * main thread, and the scope's Job still cancels them when the view model is cleared.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    override fun onCleared() {
        super.onCleared()
        // Resetting the shared reference makes the next buildUsernamePasswordViewModel call create
        // a fresh instance instead of returning this cleared one.
        vm = null
    }

    fun getAccountUsername() {
        viewModelScope.launch(coroutineContext) {
            try {
                // postValue is needed because this runs on an IO thread, and setValue may only be
                // called on the main thread.
                currentUsername.postValue(
                    RepositoryWebRequest(
                        true,
                        sessionState.patientData.fmhRestService.getFMHSecureUsername()
                    )
                )
            } catch (e: Throwable) {
                // A failure posts a null payload plus the exception, so observers tell success
                // from failure by the flag and not by the value.
                currentUsername.postValue(RepositoryWebRequest(false, null, exception = e))
            }
        }
    }

    fun getPasswordLastChanged() {
        viewModelScope.launch(coroutineContext) {
            try {
                passwordChanged.postValue(
                    RepositoryWebRequest(
                        true,
                        sessionState.patientData.fmhRestService.getPasswordLastChanged()
                    )
                )
            } catch (e: Throwable) {
                passwordChanged.postValue(RepositoryWebRequest(false, null, exception = e))
            }
        }
    }

    fun checkCurrentPassword(password: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val passwordDTO = PasswordDTO(password, "")
                passwordsMatch.postValue(
                    RepositoryWebRequest(
                        true,
                        sessionState.patientData.fmhRestService.verifyPassword(passwordDTO)
                    )
                )
            } catch (e: Throwable) {
                // Unlike the other failure paths, this posts false instead of null, so observers
                // always get a non-null Boolean.
                passwordsMatch.postValue(
                    RepositoryWebRequest(
                        false,
                        false,
                        exception = e
                    )
                )
            }
        }
    }

    fun changeUsername(username: String, password: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val usernamePasswordDTO = FMHRestService.FmhLoginModelDto(username, password)
                changeUsername.postValue(
                    RepositoryWebRequest(
                        true, sessionState.patientData.fmhRestService.changeUsername(
                            usernamePasswordDTO
                        )
                    )
                )
            } catch (e: Throwable) {
                changeUsername.postValue(RepositoryWebRequest(false, null, exception = e))
            }
        }
    }

    fun createNewUsername(username: String, password: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                val usernamePasswordDTO = FMHRestService.FmhLoginModelDto(username, password)
                createUsername.postValue(
                    RepositoryWebRequest(
                        true, sessionState.patientData.fmhRestService.createUsername(
                            usernamePasswordDTO
                        )
                    )
                )
            } catch (e: Throwable) {
                createUsername.postValue(RepositoryWebRequest(false, null, exception = e))
            }
        }
    }

    fun changePassword(existingPassword: String, newPassword: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                // PasswordDTO takes the new password first and the existing one second, the same
                // slot order checkCurrentPassword uses for the password it checks.
                val success = sessionState.patientData.fmhRestService.changePassword(
                    PasswordDTO(
                        newPassword,
                        existingPassword
                    )
                )
                changePassword.postValue(
                    RepositoryWebRequest(true, success)
                )
            } catch (e: Throwable) {
                changePassword.postValue(RepositoryWebRequest(false, null, exception = e))
            }
        }
    }

    fun checkPasswordAttempts(
        attempts: Int, bannerPresenter: BannerPresenter, activity: BaseActivity,
        tilPassword: TextInputLayout
    ) {
        // Six attempts are allowed in all, so, for example, attempts = 2 gives 4 left, and that
        // count both picks the plural form and fills the message.
        val attemptsLeft = 6 - attempts;

        val bannerMessage = activity.resources.getQuantityString(
            R.plurals.incorrect_password_banner,
            attemptsLeft,
            attemptsLeft
        )

        // Counts outside 1 to 6, such as 0 or 7, match no branch, so the call then changes
        // nothing.
        when (attempts) {
            in 1..5 -> {
                // Removing before adding keeps only one incorrect-password banner showing, with
                // the current remaining count.
                bannerPresenter.removeBannerByType(INCORRECT_PASSWORD)
                bannerPresenter.addBanner(
                    Banner(
                        INCORRECT_PASSWORD,
                        bannerMessage,
                        2
                    )
                )

                bannerPresenter.showBanners(true)
                // The field error marks the input itself, and the announcement lets screen-reader
                // users hear the banner's message.
                tilPassword.error = activity.getString(R.string.invalid_password)
                tilPassword.announceForAccessibility(bannerMessage)
            }
            6 -> {
                bannerPresenter.removeBannerByType(INCORRECT_PASSWORD)
                // A sticky post keeps the LogoutReason available to a subscriber that registers
                // after this logout has started.
                EventBus.getDefault()
                    .postSticky(
                        LogoutReason(
                            activity.getString(R.string.too_many_password_failures_title),
                            activity.getString(R.string.too_many_password_failures)
                        )
                    )
                BaseActivity.logout(activity, true)
                // Calling onCleared directly clears the shared vm, so the next screen that builds
                // this view model gets a new instance.
                onCleared()
            }
        }
    }

    companion object {
        /**
         * Type key used to find and replace this screen's banner in the BannerPresenter.
         */
        const val INCORRECT_PASSWORD = "incorrectPassword"

        // Shared instance, kept until the view model is cleared
        var vm: ChangeUsernamePasswordViewModel? = null
            private set
        private var sessionState: SessionState? = null
        /**
         * A new instance is built only while vm is null; after that, every call returns the same
         * instance, whatever owner or state it is given, until onCleared resets vm.
         */
        fun buildUsernamePasswordViewModel(owner: ViewModelStoreOwner, state: SessionState): ChangeUsernamePasswordViewModel {
            if (vm == null) {
                this.sessionState = state
                vm = ViewModelProvider(owner, SessionViewModelFactory(this.sessionState!!)).get(
                    ChangeUsernamePasswordViewModel::class.java)
            }

            return vm!!
        }

    }

}
