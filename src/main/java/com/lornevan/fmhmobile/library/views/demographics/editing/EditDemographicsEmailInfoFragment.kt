/*
 * Lets a patient confirm an unverified email address or enter a new one, asks for a verification
 * code, then opens the code-entry screen. onStart reads the session patient to pick verify or
 * change mode and records it in changingEmail and the view model. onFMHCreateView wires the done
 * button, the observer on emailVerify and an activity-result launcher. The done button only calls
 * sendEmailCode when the field passes validation, and a successful response launches
 * VerifyEmailPresenter. Both back press and the toolbar home button go through onBackPressed,
 * which asks for confirmation before finishing the activity.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelStoreOwner

import com.google.common.base.Strings
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.GenericActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.databinding.FragmentDemographicVerifyEmailInfoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.utility.showKeyboard
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

class EditDemographicsEmailInfoFragment : BaseEditContactFragment(), AdapterView.OnItemSelectedListener {

    /**
     * Built on first use from the hosting activity cast to ViewModelStoreOwner, so the cast fails
     * if the host is not one.
     */
    private val model by lazy { DemographicsChangeEmailViewModel.buildDemographicsViewModel(activity as ViewModelStoreOwner, SessionState.getInstance()) }
    /**
     * Stays false until onStart compares the unverified address with the current one.
     */
    private var changingEmail = false
    private lateinit var binding: FragmentDemographicVerifyEmailInfoBinding
    /**
     * Assigned in onStart; onBackPressed reads it, so a back press before onStart throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var email: String

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val backPressCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        // Passing this as the owner ties the callback to the fragment's lifecycle; because it is
        // created enabled, it takes over every back press while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    fun onBackPressed(): Boolean {
        val confirmMessage: String = getString(R.string.confirm_cancel_email_verification, email)
        val message = SpannableString(confirmMessage)
        val boldSpan = StyleSpan(Typeface.BOLD)
        // The bold span covers the first place the email appears in the formatted confirmation
        // text.
        message.setSpan(
            boldSpan,
            confirmMessage.indexOf(email),
            confirmMessage.indexOf(email) + email.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Verify mode shows the bolded message, while change mode shows a plain string without the
        // address.
        FMHAlertDialog.cast(
            FMHAlertDialog.Builder(activity)
                .setTitle(getString(R.string.cancel_email_verification))
                .setMessage(if (!changingEmail) message else getString(R.string.confirm_cancel_change_email_verification))
                .setCancelable(false)
                .setPositiveButton(R.string.no_go_back) { dialog, _ -> dialog.dismiss() }
                .setNegativeButton(R.string.yes_close) { dialog, _ ->
                    dialog.dismiss()
                    activity.finish()
                })
            .showDialog(fragmentManager)

        // Always true, because the dialog, not the caller, decides whether the activity closes.
        return true
    }

    override fun onFMHCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDemographicVerifyEmailInfoBinding.inflate(inflater)

        arguments?.let {
            // A missing key or argument yields false through the nullable cast, but a stored value
            // that is not a Boolean throws ClassCastException.
            model.isActionItem = it[IS_ACTION_ITEM] as Boolean? ?: false
            model.twoFactorAuth = it[TWO_FACTOR_AUTH] as Boolean? ?: false
            model.commPrefs = it["comm_prefs"] as Boolean? ?: false
        }

        // When the verification screen returns RESULT_OK, this activity finishes as well, so both
        // close together.
        val launcher = (activity as ComponentActivity).registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activity.finish()
            }
        }

        // The progress bar is hidden first because both the success and the failure branch end the
        // pending request.
        model.emailVerify.observe(this) { successCode: RepositoryWebRequest<Boolean> ->
            binding.progressBar.hide()
            if (successCode.isSuccessful) {
                val i = DynamicViewActivity.DynamicPresenter.populateBundle(activity, VerifyEmailPresenter::class.java)

                // Tells the verification screen which mode started it.
                i.putExtra("changingEmail", changingEmail)

                launcher.launch(i)
            } else {
                val errorMessage =
                    getString(R.string.cant_check_verification_code)

                // If the user chooses retry, the progress bar is shown again and the code is
                // resent using the field's current text, not the text first submitted.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    activity,
                    successCode,
                    errorMessage
                ) { retry: Boolean ->
                    if (retry) {
                        binding.progressBar.show()
                        model.sendEmailCode(binding.tifChangeVerifyContactInfo.text)
                    }
                }
            }
        }

        binding.btnDone.setOnClickListener {
            // The progress bar is shown before validation and hidden again at once if isEmailValid
            // rejects the input and sets the field error.
            binding.progressBar.show()
            if (isEmailValid) {
                model.sendEmailCode(binding.tifChangeVerifyContactInfo.text)
            } else {
                binding.progressBar.hide()
            }
        }

        // Shows the email keyboard layout on the field.
        binding.tifChangeVerifyContactInfo.edField.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        setHasOptionsMenu(true)

        return binding.root
    }

    private fun invalidate(et: EditText, errorString: String) {
        et.error = errorString
        et.requestFocus()
    }

    private val isEmailValid: Boolean
        get() {
            var ret = true
            val et = binding.tifChangeVerifyContactInfo.edField
            if (Strings.isNullOrEmpty(et.text.toString().trim { it <= ' ' })
                || !Patterns.EMAIL_ADDRESS.matcher(et.text.toString())
                    .matches()
            ) {
                val errorMsg = getString(R.string.invalid_email)
                invalidate(et, errorMsg)
                ret = false
            }
            return ret
        }

    override fun onFMHResume() {
        super.onFMHResume()
        // Runs on every resume, so focus and keyboard return after the verification screen closes.
        binding.tifChangeVerifyContactInfo.edField.requestFocus()
        activity.showKeyboard(binding.tifChangeVerifyContactInfo.edField)
        // The binding's own toolbar is hidden and the activity's action bar shows the title, with
        // an X icon as its home button.
        binding.toolbar.toolbar.visibility = View.GONE
        (activity as GenericActivity).setActionBarSubTitle(null)
        (activity as GenericActivity).supportActionBar?.let {
            // onStart has already set changingEmail by the time this runs.
            it.title = getString(if (changingEmail) R.string.change_email else R.string.verify_email)
            it.setHomeButtonEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.x)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {}
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button gets the same confirmation dialog as the back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Initializes the fields for verifying the unverified email or changing the current one
     */
    override fun onStart() {
        super.onStart()

        val patient: Patient = SessionState.getInstance().patientData.patient

        val unverifiedEmailAddress = patient.communicationPreferences.mUnVerifiedEmailAddress
        // Throws if the patient has no current email address.
        email = patient.contactInformation.emailAddress!!

        changingEmail = !unverifiedEmailAddress.equals(email, ignoreCase = false)

        if (changingEmail) {
            binding.tilVerifyContactInfoHeader.setText(R.string.change_email_header)
            val ssCurrentEmail = SpannableString(getString(R.string.current_email, email))
            // The bold span covers the last email.length characters, so it only lines up when the
            // formatted text ends with the email.
            ssCurrentEmail.setSpan(
                StyleSpan(Typeface.BOLD),
                ssCurrentEmail.length - email.length,
                ssCurrentEmail.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.showCurrentInfo.setText(ssCurrentEmail)
            binding.tifChangeVerifyContactInfo.tilField.hint = getString(R.string.new_email)
        } else {
            binding.tilVerifyContactInfoHeader.setText(R.string.verify_email_header)
            binding.showCurrentInfo.setText(R.string.is_this_your_email)
            // Fills the field with the unverified address so the patient only needs to confirm it.
            binding.tifChangeVerifyContactInfo.setText(unverifiedEmailAddress)
            binding.tifChangeVerifyContactInfo.tilField.hint = getString(R.string.email)
        }

        // Set before any sendEmailCode call, so the request knows which mode it serves.
        model.isChangeExisting = changingEmail
    }

    companion object {
        /**
         * Argument keys read in onFMHCreateView; "comm_prefs" is written inline there.
         */
        private const val TWO_FACTOR_AUTH = "two_factor_auth"
        private const val IS_ACTION_ITEM = "is_action_item"
    }
}
