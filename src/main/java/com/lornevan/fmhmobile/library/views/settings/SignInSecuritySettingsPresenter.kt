/*
 * Builds the sign-in and security settings screen. It inflates the layout, sets up the toolbar and
 * starts loading the username, password-change date, two-factor status and SSO organizations
 * through three lazily built view models. It then observes their LiveData to show or hide rows and
 * fill in text. The username observer decides which account rows appear, and it registers the
 * password-date observer from inside itself, once. Click listeners open separate activities, and
 * the change-username screen receives the last username loaded.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.SettingsSecurityBinding
import com.lornevan.fmhmobile.library.fingerprint.FingerprintFacade
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class SignInSecuritySettingsPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Lazy, so inflation happens on first access inside establishView, using the hosting
     * activity's inflater.
     */
    val binding by lazy { SettingsSecurityBinding.inflate(LayoutInflater.from(activity)) }
    /**
     * Each view model is built from the activity and sessionState on first use, which is the
     * prefetch calls below.
     */
    internal val usernamePasswordVM by lazy { ChangeUsernamePasswordViewModel.buildUsernamePasswordViewModel(activity, sessionState) }
    internal val twoFactorVM by lazy { TwoFactorViewModel.buildTwoFactorViewModel(activity, sessionState) }
    private val orgSsoVM by lazy { OrganizationSsoViewModel.buildOrganizationSsoViewModel(activity, sessionState) }

    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)
        // The label switches to the PIN-and-fingerprint text only when fingerprint is available;
        // otherwise it keeps the layout's default text.
        if (FingerprintFacade.instance.isAvailable)
            binding.settingsLabel.setText(R.string.settings_label_pin_fingerprint)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        // The non-null assertion relies on setSupportActionBar just above having installed the
        // toolbar.
        activity.supportActionBar!!.let {
            it.title = activity.getString(R.string.sign_in_and_security)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_activity_back)
        }

        //prefetch
        usernamePasswordVM.getAccountUsername()
        // Fetches start before any observer is attached; LiveData hands its latest value to an
        // observer once it becomes active, so early results still reach the observers below.
        usernamePasswordVM.getPasswordLastChanged()
        twoFactorVM.getTwoFactorStatus()
        orgSsoVM.getSsoOrganizations()

        // Shared by the username observer and the change-username click listener, so the listener
        // passes whatever username was last loaded successfully, or an empty string before that.
        var currentUsername: String? = ""
        // Keeps the password-changed observer from being added again on every later non-empty
        // username emission.
        var passwordChangedObserved = false
        usernamePasswordVM.currentUsername.observe(activity) { request ->
            if (request.isSuccessful) {
                currentUsername = request.responseCache
                // A null or empty username leaves only the create-username row visible, with the
                // change rows and two-factor row hidden.
                if (currentUsername.isNullOrEmpty()) {
                    hide(binding.tvChangeUsername)
                    hide(binding.tvChangePassword)
                    show(binding.tvCreateUsername)
                    hide(binding.tv2fa)
                } else {
                    show(binding.tvChangeUsername)
                    show(binding.tvChangePassword)
                    hide(binding.tvCreateUsername)
                    show(binding.tv2fa)
                    //prefetch
                    usernamePasswordVM.getPasswordLastChanged()
                    twoFactorVM.getTwoFactorStatus()

                    val builder = SpannableStringBuilder(activity.getString(R.string.show_current_username, currentUsername))
                    // Bolds the last username-length characters of the formatted text, e.g. a
                    // 20-character result with a 2-character username gets the span 18..20; this
                    // covers the username only when the string resource ends with it.
                    builder.setSpan(StyleSpan(Typeface.BOLD), builder.length - currentUsername!!.length,
                        builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.currentUsername.text = builder
                    // This observer is added inside the username observer, once, on the first
                    // successful username emission with a non-empty username.
                    val passwordChangedLiveData = usernamePasswordVM.passwordChanged
                    if (!passwordChangedObserved) {
                        passwordChangedObserved = true
                        passwordChangedLiveData.observe(activity) { dateRequest ->
                            if (dateRequest.isSuccessful)
                                binding.passwordChanged.text = activity.getString(R.string.password_last_changed, ResourceHelpers.dateToStringYearTimeAndZone(dateRequest.responseCache))
                        }
                    }
                }
            } else {
                // On failure the create-username row keeps whatever visibility it already had.
                hide(binding.tvChangeUsername)
                hide(binding.tvChangePassword)
                hide(binding.tv2fa)
                Util.logWithExtras(Log.ERROR, "Sign-In & Security", "Error getting username", request.failure)
            }
        }

        twoFactorVM.twoFactorStatusLiveData.observe(activity) { request ->
            if (request.success) {
                // EMAIL and SMS append the patient's email address or international cell number
                // from sessionState in parentheses.
                val method = TwoFactorDTO.Method.methodFromInt(request.responseCache.mMethodEnum)
                val string = when (method) {
                    TwoFactorDTO.Method.APP -> resources.getString(method.stringRes)
                    TwoFactorDTO.Method.EMAIL -> (resources.getString(method.stringRes) + " ("
                            + sessionState.patientData.patient.contactInformation.emailAddress + ")")
                    TwoFactorDTO.Method.SMS -> (resources.getString(method.stringRes) + " ("
                            + sessionState.patientData.patient.contactInformation.cellularTelephoneNumber.internationalFormat + ")")
                    TwoFactorDTO.Method.NONE -> resources.getString(method.stringRes)
                }
                // A failed request leaves the status text unchanged.
                binding.tv2faStatus.text = string
            }
        }

        orgSsoVM.ssoOrganizations.observe(activity){ request ->
            if(request.isSuccessful)
            {
                val organizations = request.responseCache
                if (organizations.isNotEmpty()) {
                    show(binding.tvOrganizationSso)
                    // joinToString uses its default ", " separator, so organizations named A and B
                    // show as "A, B".
                    binding.organizationList.text = organizations.joinToString { org -> org.orgName }
                } else hide(binding.tvOrganizationSso)
            }
            else hide(binding.tvOrganizationSso)
        }

        binding.tvSettingsPin.setOnClickListener { PinPushHolderActivity.startPINActivity(activity) }
        binding.tvChangeUsername.setOnClickListener {
            val intent = activity.populateBundle(ChangeUsernameActivity::class.java)
            // Sends the username held when the row is tapped.
            intent.putExtra("currentUsername", currentUsername)
            activity.startActivity(intent)
        }
        binding.tvChangePassword.setOnClickListener {
            val intent = activity.populateBundle(ChangePasswordActivity::class.java)
            activity.startActivity(intent)
        }
        binding.tv2fa.setOnClickListener {
            val intent = activity.populateBundle(TwoFactorAuthActivity::class.java)
            activity.startActivity(intent)
        }
        binding.tvCreateUsername.setOnClickListener{
            val intent = activity.populateBundle(CreateUsernameActivity::class.java)
            activity.startActivity(intent)
        }
        binding.tvOrganizationSso.setOnClickListener{
            val intent = activity.populateBundle(OrganizationSsoActivity::class.java)
            activity.startActivity(intent)
        }
        return binding.root
    }

    /**
     * Nothing is saved; the screen is rebuilt by fetching again in establishView.
     */
    override fun saveToBundle(bundle: Bundle) {}
    override fun onBackPressed() {
        // Back closes the hosting activity directly.
        activity.finish()
    }
    override fun finish() {}
}
