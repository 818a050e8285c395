/*
 * Runs the screen for changing or creating a username, as a presenter that inflates its own
 * binding into a host BaseActivity. A boolean intent extra picks the flow. In change mode the user
 * first confirms the current password through the view model, and only then is the new-username
 * form shown. In create mode the form and a password fragment appear at once. Each non-blank edit
 * of the username field reruns the character and email checks, which set two flags that the save
 * button reads. The view model's LiveData result then closes the activity, marks the name as
 * taken, or shows an error dialog.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutChangeUsernameBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import java.util.regex.Pattern

/**
 * Intent extra keys; establishView reads the same string values written as literals.
 */
const val CURRENT_USERNAME = "currentUsername"
const val CREATE_USERNAME = "createUsername"

class ChangeUsernameActivity(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    /**
     * Inflated on first access with the activity's inflater; establishView returns its root as
     * this presenter's view.
     */
    val binding: LayoutChangeUsernameBinding by lazy { LayoutChangeUsernameBinding.inflate(LayoutInflater.from(activity)) }
    private lateinit var createPasswordFragment: CreatePasswordFragment
    private lateinit var usernamePasswordVM: ChangeUsernamePasswordViewModel
    lateinit var bannerPresenter: BannerPresenter
    /**
     * Both flags are written only by validateChars and validateEmail. A blank field resets the
     * indicator icons but leaves these flags at their last values, so the save handler also checks
     * emptiness itself.
     */
    private var validChars = false
    private var validEmail = false
    private val regex = "[^\\w!#\$%&@'*+-/=?^`{|}~\\u0080-\\u197f]".toRegex()
    /**
     * Filled when Continue is pressed in change mode and sent with the save request; it stays
     * empty in create mode.
     */
    private var currentPassword = ""

    override fun establishView(savedState: Bundle?): View {
        // Built first because the listeners registered below all call into the view model.
        usernamePasswordVM = ChangeUsernamePasswordViewModel.buildUsernamePasswordViewModel(activity, getSessionState())
        activity.showProgressBar(false)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        // The non-null assertion relies on setSupportActionBar having run just above.
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.x)
        activity.showBackButton(true)
        createPasswordFragment =
            activity.supportFragmentManager.findFragmentById(R.id.password_fragment_layout) as CreatePasswordFragment
        // A var because the session's email address may replace it further down.
        var currentUserName = activity.intent.getStringExtra("currentUsername") ?: ""
        val createNewUsername = activity.intent.getBooleanExtra("createUsername", false)
        // Create mode skips password verification and shows the username form and password
        // fragment straight away.
        if (createNewUsername) {
            binding.layoutEnterPasswordToContinue.root.hide()
            binding.layoutEnterNewUsername.show()
            binding.tvCurrentUserName.hide()
            binding.btnSave.show()
            activity.supportActionBar!!.title = activity.getString(R.string.create_username)
            binding.tvEnterNewUsername.hide()
            binding.tvNewUsernameSteps.text = activity.getText(R.string.create_username_prompt)
            binding.btnBack.show()
            binding.passwordFragmentLayout.show()
            binding.btnBack.setOnClickListener {
                // Restarts CreateUsernameActivity with a bundle from populateBundle and finishes
                // this one, so it is not left on the back stack.
                val intent = populateBundle(activity, CreateUsernameActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
        } else {
            activity.supportActionBar!!.title = activity.getString(R.string.change_your_username)
            val usernameShortCut = activity.getString(R.string.show_current_username, currentUserName)
            val msgWithUsername = SpannableStringBuilder(usernameShortCut)
            // Bolds as many trailing characters as the username has, so the name is highlighted
            // only if the formatted string ends with it. For example, a 30-character message with
            // a 10-character name bolds offsets 20 to 30.
            msgWithUsername.setSpan(
                StyleSpan(Typeface.BOLD),
                msgWithUsername.length - currentUserName.length,
                msgWithUsername.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvCurrentUserName.text = msgWithUsername
        }

        binding.edUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clears any error from a previous save attempt on every keystroke.
                binding.tilNewUsername.error = ""
                if (checkNotEmpty(s)) {
                    validateChars(s!!)
                    validateEmail(s)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The session's email address overrides the intent extra. setText fires the watcher
        // registered above, so a prefilled value is validated and the flags are set before the
        // user types.
        if (currentUserName != getSessionState().patientData.patient.contactInformation.emailAddress) {
            currentUserName = getSessionState().patientData.patient.contactInformation.emailAddress
            binding.edUsername.setText(currentUserName)
        }

        bannerPresenter = BannerPresenter(activity, binding.banner, savedState)
        // Captured by the Continue listener and passed to checkPasswordAttempts, so the failure
        // count lasts as long as this view does.
        var attempts = 0

        // verify the current password before showing the new username form
        binding.layoutEnterPasswordToContinue.btnContinue.setOnClickListener {
            if (binding.layoutEnterPasswordToContinue.edPassword.text.toString().isBlank()) {
                binding.layoutEnterPasswordToContinue.tilPassword.error =
                    activity.getString(R.string.password_is_required)
            } else {
                binding.progressBar.show()
                // Drops observers left by earlier taps before observing again, so one result is
                // not handled by several stacked observers that would each increment attempts.
                usernamePasswordVM.passwordsMatch.removeObservers(activity)
                currentPassword = binding.layoutEnterPasswordToContinue.edPassword.text.toString()
                usernamePasswordVM.checkCurrentPassword(currentPassword)
                usernamePasswordVM.passwordsMatch.observe(activity) {
                    // The boolean held in responseCache says whether the entered password matched.
                    if (it.responseCache) {
                        showNewUsernameUI()
                    } else {
                        binding.progressBar.hide()
                        attempts++
                        usernamePasswordVM.checkPasswordAttempts(
                            attempts,
                            bannerPresenter,
                            activity,
                            binding.layoutEnterPasswordToContinue.tilPassword
                        )
                    }
                }
            }
        }

        // Clears the "password is required" or wrong-password error as soon as the field is
        // edited.
        binding.layoutEnterPasswordToContinue.edPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.layoutEnterPasswordToContinue.tilPassword.error = ""
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Errors come from the flags cached by the text watcher rather than from checking the text
        // again.
        binding.btnSave.setOnClickListener {
            val newUsername = binding.edUsername.text.toString()
            var passwordCreated = true
            val isNotEmpty = checkNotEmpty(newUsername)
            if (isNotEmpty) {
                // Spoken announcements let screen-reader users hear which criterion failed, since
                // the indicator icons only change visually.
                if (!validChars) binding.ivCannotContain.announceForAccessibility(activity.getString(R.string.username_cannot_contain_accessibility))
                if (!validEmail) binding.ivInvalidEmail.announceForAccessibility(activity.getString(R.string.please_use_valid_email))
                if (!validChars || !validEmail) {
                    binding.tilNewUsername.error = activity.getString(R.string.username_doesnt_meet_criteria)
                }
            } else {
                binding.tilNewUsername.error = activity.getString(R.string.username_doesnt_meet_criteria)
            }
            // Runs even when the username is invalid, so the fragment shows its own password
            // errors in the same tap.
            if (createNewUsername) passwordCreated = createPasswordFragment.checkPasswordValidation()
            if (isNotEmpty && validChars && validEmail) {
                if (!createNewUsername) {
                    binding.progressBar.show()
                    // Sends the password entered on the verification step.
                    usernamePasswordVM.changeUsername(newUsername, currentPassword)
                } else {
                    if (passwordCreated) {
                        // Reads the new password directly from the fragment's view by id.
                        val password =
                            binding.passwordFragmentLayout.findViewById<EditText>(R.id.ed_new_password).text.toString()
                        binding.progressBar.show()
                        usernamePasswordVM.createNewUsername(newUsername, password)
                    }
                }
            }
        }
        // Only one stream is observed, chosen by mode, matching whichever request the save handler
        // sends.
        val liveData = if (createNewUsername) {
            usernamePasswordVM.createUsername
        } else {
            usernamePasswordVM.changeUsername
        }
        liveData.observe(activity) { response ->
            if (response.isSuccessful) {
                // Status strings from the companion object. Any other code in a successful
                // response is ignored.
                when (response.responseCache.mStatusCode) {
                    REGISTRATION_SUCCESS, REGISTRATION_VALID -> {
                        binding.progressBar.hide()
                        // Asks the view model for the account username before closing the screen.
                        usernamePasswordVM.getAccountUsername()
                        activity.finish()
                    }

                    USERNAME_ALREADY_EXISTS -> {
                        binding.tilNewUsername.error = activity.getString(R.string.username_taken)
                        binding.progressBar.hide()
                    }

                    else -> {}
                }
            } else {
                // A failed response shows a support message parsed from HTML; pressing OK closes
                // the screen.
                FMHAlertDialog.cast(
                    FMHAlertDialog.Builder(activity)
                        .setMessage(
                            Html.fromHtml(
                                activity.getString(R.string.generic_error_contact_support),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        )
                        .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
                ).showDialog(activity.supportFragmentManager)
            }
        }
        return binding.root
    }

    /**
     * Nothing happens here; the screen is closed through the activity.finish() calls elsewhere.
     */
    override fun finish() {}

    /**
     * Only the banner state survives recreation.
     */
    override fun saveToBundle(bundle: Bundle) {
        bannerPresenter.saveToBundle(bundle)
        // The verified password is kept only in memory, so a recreated screen asks for it again.
    }

    /**
     * Back closes the whole activity in both modes rather than returning to the password step.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Null or blank text resets both indicator rows to their neutral state and returns false. The
     * watcher and the save handler both use it as their emptiness gate.
     */
    private fun checkNotEmpty(string: CharSequence?): Boolean {
        return if (string.isNullOrBlank()) {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivCannotContain,
                binding.tvTextCannotContain,
                CreatePasswordFragment.Companion.ValidationState.RESET,
                activity
            )
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivInvalidEmail,
                binding.tvInvalidEmail,
                CreatePasswordFragment.Companion.ValidationState.RESET,
                activity
            )
            false
        } else true
    }

    /**
     * Called once the password check succeeds. It hides the verification step and dismisses the
     * keyboard using the password field's window token. It also clears the incorrect-password
     * banner and announces both criteria for screen readers.
     */
    fun showNewUsernameUI() {
        binding.layoutEnterPasswordToContinue.root.hide()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.layoutEnterPasswordToContinue.edPassword.windowToken, 0)
        binding.layoutEnterNewUsername.show()
        binding.btnSave.show()
        binding.progressBar.hide()
        bannerPresenter.removeBannerByType("incorrectPassword")
        binding.ivCannotContain.announceForAccessibility(activity.getString(R.string.username_cannot_contain_accessibility))
        binding.ivInvalidEmail.announceForAccessibility(activity.getString(R.string.please_use_valid_email))
    }

    /**
     * matches() must cover the whole string, which is why the local-part patterns begin with ^.*.
     */
    private fun test(s: CharSequence, pattern: Pattern): Boolean {
        return pattern.matcher(s).matches()
    }

    /**
     * A value is invalid if it holds any disallowed character or if its local part fails
     * validateLocalPart. That check also applies to names without '@', so ".jdoe" fails.
     */
    private fun validateChars(s: CharSequence) {
        if (regex.find(s) != null || !validateLocalPart(s)) {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivCannotContain,
                binding.tvTextCannotContain,
                CreatePasswordFragment.Companion.ValidationState.INVALID,
                activity
            )
            validChars = false
        } else {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivCannotContain,
                binding.tvTextCannotContain,
                CreatePasswordFragment.Companion.ValidationState.VALID,
                activity
            )
            validChars = true
        }
    }

    private fun validateEmail(s: CharSequence) {
        if (!s.contains("@")) {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivInvalidEmail,
                binding.tvInvalidEmail,
                CreatePasswordFragment.Companion.ValidationState.VALID,
                activity
            )
            validEmail = true
            return
        } else if (Patterns.EMAIL_ADDRESS.matcher(s).matches() && validateLocalPart(s)) {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivInvalidEmail,
                binding.tvInvalidEmail,
                CreatePasswordFragment.Companion.ValidationState.VALID,
                activity
            )
            validEmail = true
        } else {
            CreatePasswordFragment.updateViewsForValidationState(
                binding.ivInvalidEmail,
                binding.tvInvalidEmail,
                CreatePasswordFragment.Companion.ValidationState.INVALID,
                activity
            )
            validEmail = false
        }
    }

    private fun validateLocalPart(s: CharSequence): Boolean {
        val doubleDotPattern = Pattern.compile("^.*[.][.].*")
        val startDotPattern = Pattern.compile("^[.].*")
        val endDotPattern = Pattern.compile("^.*[.]$")
        val specialCharactersPattern = Pattern.compile("^.*[?#\\\\/].*")
        val localPart = s.toString().substringBefore('@')
        return localPart.length <= 64 &&
                !test(localPart, doubleDotPattern) &&
                !test(localPart, startDotPattern) &&
                !test(localPart, endDotPattern) &&
                !test(localPart, specialCharactersPattern)
    }

    /**
     * Compared with mStatusCode in the result observer.
     */
    companion object {
        private const val REGISTRATION_SUCCESS = "RegistrationSuccess"
        private const val REGISTRATION_VALID = "RegistrationValid"
        private const val USERNAME_ALREADY_EXISTS = "UsernameAlreadyExists"
    }
}
