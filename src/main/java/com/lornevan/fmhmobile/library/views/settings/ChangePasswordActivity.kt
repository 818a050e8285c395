/*
 * Presents a two-step change-password screen. The first step checks the typed current password
 * through the view model's passwordsMatch LiveData. A match reveals the new-password fragment and
 * save button, a mismatch raises an attempt count, and a failed call shows a generic error. Save
 * validates through CreatePasswordFragment and sends the remembered current password with the new
 * one; the changePassword observer closes the screen on "OK". establishView must run first, since
 * it fills every lateinit field the listeners and hooks use.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.google.android.material.textfield.TextInputEditText
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutChangePasswordBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter

class ChangePasswordActivity(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Inflated lazily on first use, so the root returned by establishView is the same instance
     * whose listeners were set.
     */
    val binding : LayoutChangePasswordBinding by lazy {
        LayoutChangePasswordBinding.inflate(LayoutInflater.from(activity))
    }
    lateinit var usernamePasswordVM: ChangeUsernamePasswordViewModel
    private var currentPassword: String = ""
    lateinit var bannerPresenter: BannerPresenter
    lateinit var createPasswordFragment: CreatePasswordFragment

    override fun establishView(savedInstanceState: Bundle?): View {

        usernamePasswordVM = ChangeUsernamePasswordViewModel.buildUsernamePasswordViewModel(activity, sessionState)
        activity.showProgressBar(false)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.x)
        activity.showBackButton(true)

        // The fragment must already be found under this id, or the cast fails and establishView
        // throws.
        createPasswordFragment = activity.supportFragmentManager.findFragmentById(R.id.password_fragment_layout) as CreatePasswordFragment

        activity.supportActionBar!!.title = activity.getString(R.string.change_your_password)

        bannerPresenter = BannerPresenter(activity, binding.banner, savedInstanceState)

        // Captured by the click listener, so the count survives across clicks but restarts
        // whenever establishView runs again.
        var attempts = 0

        binding.layoutEnterPasswordToContinue.btnContinue.setOnClickListener {
            if(binding.layoutEnterPasswordToContinue.edPassword.text.toString().isBlank()) {
                val error = activity.getString(R.string.password_is_required)
                binding.layoutEnterPasswordToContinue.tilPassword.error = error
            } else {
                binding.progressBar.show()
                // Clears earlier observers first so repeated clicks don't stack handlers that
                // would each run on one result and raise attempts more than once.
                usernamePasswordVM.passwordsMatch.removeObservers(activity)
                // Kept so changePassword can send it with the new password; only in memory.
                currentPassword = binding.layoutEnterPasswordToContinue.edPassword.text.toString()
                usernamePasswordVM.checkCurrentPassword(currentPassword)
                usernamePasswordVM.passwordsMatch.observe(activity) { result ->
                    if(result.isSuccessful) {
                        // Here responseCache is a Boolean, true when the current password matched.
                        if(result.responseCache) {
                            showEnterNewPasswordUI()
                            createPasswordFragment.announceForAccessibility()
                        } else {
                            binding.progressBar.hide()
                            // Pre-increment means the first mismatch passes 1, the third passes 3.
                            usernamePasswordVM.checkPasswordAttempts(++attempts, bannerPresenter, activity, binding.layoutEnterPasswordToContinue.tilPassword)
                        }
                    } else {
                        binding.progressBar.hide()
                        FMHAlertDialog.cast(
                            FMHAlertDialog.Builder(activity).setTitle(R.string.error_title)
                                .setMessage(Html.fromHtml(
                                    activity.getString(R.string.generic_error_dialog),
                                    Html.FROM_HTML_MODE_LEGACY
                                )).setPositiveButton(R.string.ok) { _, _ ->
                                    return@setPositiveButton
                                }
                        ).showDialog(activity.supportFragmentManager)
                    }
                }
            }

        }

        // btnSave is shown by showEnterNewPasswordUI, and currentPassword comes from the verified
        // first step.
        binding.btnSave.setOnClickListener {
            if(createPasswordFragment.checkPasswordValidation()) {
                val newPassword = binding.passwordFragmentLayout.findViewById<TextInputEditText>(R.id.ed_new_password).text.toString()
                binding.progressBar.show()
                usernamePasswordVM.changePassword(currentPassword, newPassword)
            }
        }

        // Observed once per establishView; a successful result whose body is anything other than
        // exactly "OK" takes no action here.
        usernamePasswordVM.changePassword.observe(activity) { result ->
            if(result.isSuccessful) {
                if(result.responseCache == "OK") {
                    binding.progressBar.hide()
                    usernamePasswordVM.getPasswordLastChanged()
                    activity.finish()
                }
            } else {
                // Unlike the check-failure dialog, this one closes the whole screen when OK is
                // tapped.
                FMHAlertDialog.cast(
                    FMHAlertDialog.Builder(activity)
                        .setMessage(Html.fromHtml(
                            (activity).getString(R.string.generic_error_contact_support),
                            Html.FROM_HTML_MODE_LEGACY
                        )).setPositiveButton(R.string.ok) { _, _ ->
                            (activity).finish()
                        }
                ).showDialog((activity).supportFragmentManager)
            }
        }

        return binding.root
    }

    /**
     * Intentionally empty; the screen is closed by calling activity.finish() in the handlers
     * below.
     */
    override fun finish() {}

    override fun onBackPressed() = activity.finish()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button, given the x icon above, closes the screen; other items fall
            // through to super.
            android.R.id.home ->  {
                activity.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the banner state is written to outState.
     */
    override fun saveToBundle(outState: Bundle) {
        bannerPresenter.saveToBundle(outState)
        // The verified password is kept only in memory, so a recreated screen asks for it again.
    }

    /**
     * Hides the keyboard using the fragment's window token and swaps soft-input mode from
     * ADJUST_RESIZE to ADJUST_NOTHING. It also removes any "incorrectPassword" banner.
     */
    fun showEnterNewPasswordUI() {
        binding.layoutEnterPasswordToContinue.root.hide()

        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.passwordFragmentLayout.windowToken, 0)

        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding.passwordFragmentLayout.show()

        binding.btnSave.show()
        binding.progressBar.hide()

        bannerPresenter.removeBannerByType("incorrectPassword")
    }
}
