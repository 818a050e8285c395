/*
 * Builds the Sign-In & Security settings screen as a dynamic presenter hosted by a BaseActivity.
 * establishView inflates the layout and sets up the toolbar. It then starts the username,
 * password-date, two-factor and SSO-organization loads on three view models and observes their
 * LiveData results to fill in text and choose which rows are visible. A local currentUsername is
 * written by the username observer and read by the change-username click handler, so it holds
 * whatever the last successful load returned. Each row's click starts its own settings activity,
 * and back press finishes the host.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.lornevan.fmhmobile.library.views.settings.TwoFactorDTO.Method

class SignInSecuritySettings(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    /**
     * Public and inflated on first access, which happens in establishView, so the view models and
     * observers always bind to the same view tree.
     */
    val binding by lazy { SettingsSecurityBinding.inflate(LayoutInflater.from(activity)) }
    /**
     * The view models are built lazily with the session state, on their first use in
     * establishView.
     */
    private val usernamePasswordVM by lazy { ChangeUsernamePasswordViewModel.buildUsernamePasswordViewModel(activity, sessionState) }
    private val twoFactorVM by lazy { TwoFactorViewModel.buildTwoFactorViewModel(activity, sessionState) }
    private val orgSsoVM by lazy { OrganizationSsoViewModel.buildOrganizationSsoViewModel(activity, sessionState) }

    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)

        // When fingerprint hardware is available the label is swapped for the PIN-and-fingerprint
        // wording; otherwise the layout's default text stays.
        if(FingerprintFacade.instance.isAvailable())
            binding.settingsLabel.setText(R.string.settings_label_pin_fingerprint)

        with(activity){
            setSupportActionBar(binding.toolbar.toolbar)
            // The non-null assertion holds because setSupportActionBar was just given the toolbar.
            with(supportActionBar!!){
                title = getString(R.string.sign_in_and_security)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_activity_back)
            }
        }

        // Starts as an empty string rather than null, so the change-username screen gets "" if it
        // is opened before a load succeeds.
        var currentUsername : String? = ""

        // Kick off the initial loads; results arrive through the observers below
        usernamePasswordVM.getAccountUsername()
        usernamePasswordVM.getPasswordLastChanged()
        twoFactorVM.getTwoFactorStatus()
        orgSsoVM.getSsoOrganizations()

        usernamePasswordVM.currentUsername.observe(activity) { request ->

            if (request.isSuccessful) {
                currentUsername = request.responseCache

                // A null or empty username means the account has no username yet, so only the
                // create-username row is offered.
                if(currentUsername.isNullOrEmpty()) {
                    binding.tvChangeUsername.hide()
                    binding.tvChangePassword.hide()
                    binding.tvCreateUsername.show()
                    binding.tv2fa.hide()
                } else {

                    binding.tvChangeUsername.show()
                    binding.tvChangePassword.show()
                    binding.tvCreateUsername.hide()
                    binding.tv2fa.show()

                    // The password-date observer is attached only here, so the last-changed date
                    // is shown only after a non-empty username has loaded.
                    usernamePasswordVM.getPasswordLastChanged()
                    twoFactorVM.getTwoFactorStatus()
                    val newStr = activity.getString(R.string.show_current_username, currentUsername)
                    val ssb = SpannableStringBuilder(newStr)
                    // Bold the username at the end of the label
                    ssb.setSpan(StyleSpan(Typeface.BOLD), ssb.length - currentUsername!!.length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.currentUsername.text = ssb
                    usernamePasswordVM.passwordChanged.observe(activity) { dateRequest ->
                        if (dateRequest.isSuccessful) {
                            val result = dateRequest.responseCache
                            val s = activity.getString(R.string.password_last_changed, ResourceHelpers.dateToStringYearTimeAndZone(result))
                            binding.passwordChanged.text = s
                        }
                    }
                }

            }
            else {
                // On failure the create-username row is left in whatever state it already had.
                binding.tvChangeUsername.hide()
                binding.tvChangePassword.hide()
                binding.tv2fa.hide()
                Util.logWithExtras(Log.ERROR, "Sign-In & Security", "Error getting username", request.failure)
            }
        }

        // Failed two-factor requests are ignored, so the status text keeps its previous value.
        twoFactorVM.twoFactorStatusLiveData.observe(activity) { request ->
            if(request.success){
                val result = request.responseCache
                val method = Method.methodFromInt(result.mMethodEnum)
                // The when covers all four methods; SMS and EMAIL append the patient's cell number
                // in international format or their email address in parentheses.
                val sb =  when(method){
                    Method.SMS ->  resources.getString(method.stringRes) + " (${sessionState.patientData.patient.contactInformation.cellularTelephoneNumber.internationalFormat})"
                    Method.EMAIL -> resources.getString(method.stringRes) + " (${sessionState.patientData.patient.contactInformation.emailAddress})"
                    Method.NONE, Method.APP -> resources.getString(method.stringRes)
                }
                binding.tv2faStatus.text = sb
            }
        }

        orgSsoVM.ssoOrganizations.observe(activity) { request ->
            if(request.isSuccessful) {
                val result = request.responseCache

                // A null or empty organization list hides the SSO row, as a failed request does.
                if(!result.isNullOrEmpty()) {
                    binding.tvOrganizationSso.show()
                    // joinToString's default separator gives, for two organizations, "First,
                    // Second".
                    binding.organizationList.text = result.joinToString { sso -> sso.orgName }
                }
                else {
                    binding.tvOrganizationSso.hide()
                }
            }
            else {
                binding.tvOrganizationSso.hide()
            }
        }

        binding.tvSettingsPin.setOnClickListener { PinPushHolderActivity.startPINActivity(activity) }
        // Only the change-username screen receives an extra, the username captured at the time of
        // the click.
        binding.tvChangeUsername.setOnClickListener {
            val ipt =  populateBundle(activity, ChangeUsernameActivity::class.java)
            ipt.putExtra("currentUsername", currentUsername)
            activity.startActivity(ipt)
        }
        binding.tvChangePassword.setOnClickListener { val ipt =  populateBundle(activity, ChangePasswordActivity::class.java)
            activity.startActivity(ipt)
        }
        binding.tv2fa.setOnClickListener { val ipt =  populateBundle(activity, TwoFactorAuthActivity::class.java)
            activity.startActivity(ipt)
        }
        binding.tvCreateUsername.setOnClickListener { val ipt =  populateBundle(activity, CreateUsernameActivity::class.java)
            activity.startActivity(ipt)
        }
        binding.tvOrganizationSso.setOnClickListener {
            val ipt =  populateBundle(activity, OrganizationSsoActivity::class.java)
            activity.startActivity(ipt)
        }
        return binding.root
    }

    /**
     * Intentionally empty; leaving the screen is handled by onBackPressed finishing the host
     * activity.
     */
    override fun finish() {}

    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Nothing is saved, because establishView reloads everything from the view models each time.
     */
    override fun saveToBundle(bundle: Bundle) {}
}
