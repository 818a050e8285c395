/*
 * Drives the two-factor authentication settings screen as a presenter hosted by a BaseActivity:
 * the user picks a method (email, SMS, authenticator app or none) from a dropdown and saves it
 * through TwoFactorViewModel. establishView builds the view and requests the current status, and
 * only when that request succeeds does setUp wire the listeners and preselect a method. The
 * dropdown's text watcher rebuilds the method-specific panels, and the save button either sends
 * the method to the backend or opens the email or phone editor when that contact detail is not yet
 * verified. The app method adds a second step for entering a verification code. A successful save
 * re-requests the status and closes the activity, while the dropdown index and that second-step
 * flag survive recreation via saveToBundle.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.GenericActivity
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.databinding.LayoutTwoFactorAuthBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsEmailInfoFragment
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.EditMobileInfoPresenter

class TwoFactorAuthActivity(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Inflated on first access, so establishView, setUp and onResume all work on the same view
     * tree.
     */
    val binding: LayoutTwoFactorAuthBinding by lazy{LayoutTwoFactorAuthBinding.inflate(LayoutInflater.from(activity))}
    private lateinit var patient : Patient
    private lateinit var twoFactorVM: TwoFactorViewModel
    /**
     * Has no initializer and is assigned in init, then refreshed in onResume after the user may
     * have edited the email elsewhere.
     */
    private var currentEmail: String
    private var unverifiedEmail: String? = null
    /**
     * True while the authenticator-app code entry step is showing; saved and restored so a
     * rotation returns to that step.
     */
    private var appContinued: Boolean = false

    /**
     * Reads the patient from sessionState at construction so the fields are usable before the
     * status request returns.
     */
    init {
        patient = sessionState.patientData.patient
        currentEmail = patient.contactInformation.emailAddress
        unverifiedEmail = patient.communicationPreferences.mUnVerifiedEmailAddress
    }


    override fun establishView(savedState: Bundle?): View {
        // The view model must exist before the observers below and in setUp are registered.
        twoFactorVM = TwoFactorViewModel.buildTwoFactorViewModel(activity, sessionState)
        activity.showProgressBar(true)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar!!.title = activity.getString(R.string.two_factor_auth)
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.x)
        activity.showBackButton(true)

        // Labels are built in enum declaration order, so a dropdown index equals the Method
        // ordinal used as the fallback selection in setUp.
        val dropdownOptions = TwoFactorDTO.Method.values().map{ resources.getString(it.stringRes)}
        binding.twoFactorMethodDropdown.setAdapter(BaseSingleTextViewAdapter(activity, dropdownOptions))

        // Failure shows an error dialog whose OK button closes the activity, so the content is
        // never shown without status data.
        twoFactorVM.twoFactorStatusLiveData.observe(activity){ request ->
            if(request.isSuccessful){
                activity.showProgressBar(false)
                binding.content.show()
                setUp(savedState, request.responseCache)
            }else{
                FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.error_title)
                    .setMessage(Html.fromHtml(activity.getString(R.string.generic_error_dialog), Html.FROM_HTML_MODE_LEGACY))
                    .setPositiveButton(R.string.ok){_, _ ->
                        activity.finish()
                    }).showDialog(activity.supportFragmentManager)
            }
        }

        // Returned straight away while the status request is still pending.
        return binding.root
    }

    /**
     * Shows only the panel for the chosen method; the SMS branch leaves the save button text alone
     * because onTextChanged sets it from the phone validation state.
     */
    private fun hideOtherLayouts(method: TwoFactorDTO.Method){
         when(method){
            TwoFactorDTO.Method.EMAIL -> {
                binding.emailLayout.show()
                binding.phoneLayout.hide()
                binding.appLayout.hide()
                binding.btnSave.text = activity.getString(R.string.save)
            }

            TwoFactorDTO.Method.SMS -> {
                binding.emailLayout.hide()
                binding.phoneLayout.show()
                binding.appLayout.hide()
            }

            TwoFactorDTO.Method.APP -> {
                binding.emailLayout.hide()
                binding.phoneLayout.hide()
                binding.appLayout.show()
                binding.btnSave.text = activity.getString(R.string.generic_continue)

            }

            TwoFactorDTO.Method.NONE -> {
                binding.emailLayout.hide()
                binding.phoneLayout.hide()
                binding.appLayout.hide()
                binding.btnSave.text = activity.getString(R.string.save)
            }

        }

    }

    /**
     * Re-requests the status before closing the activity.
     */
    private fun onMethodSet(){
        twoFactorVM.getTwoFactorStatus()
        activity.finish()

    }

    private fun setUp(savedState: Bundle?, twoFactorInfo: TwoFactorDTO){
        // Registered before setSelection below so the initial selection also builds the
        // method-specific panel.
        binding.twoFactorMethodDropdown.editText!!.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val selectedOption = s.toString()
                // Maps the shown label back to a Method, so the save handler and this watcher
                // agree on the choice.
                val selectedMethod = TwoFactorDTO.Method.methodFromString(selectedOption, activity)

                hideOtherLayouts(selectedMethod)

                when(selectedMethod){
                    TwoFactorDTO.Method.EMAIL -> {
                        binding.btnChangeEmail.show()
                        binding.noCurrentEmail.hide()
                        binding.currentEmail.text = activity.getString(R.string.current_email, currentEmail)

                        // The address is still unverified when it equals the stored unverified
                        // address, so the change button is swapped for a notice and saving becomes
                        // a verify action.
                        if (currentEmail == unverifiedEmail) {
                            binding.btnChangeEmail.hide()
                            binding.noCurrentEmail.show()
                            binding.btnSave.text = activity.getString(R.string.verify_email)
                        } else {
                            binding.btnChangeEmail.setOnClickListener {onEmailChangeClick()}
                            binding.btnSave.text = activity.getString(R.string.save)
                        }
                    }
                    TwoFactorDTO.Method.SMS -> {
                        // The flag is nullable, so only an explicit true shows the current number
                        // and change button; null falls to the add-phone branch.
                        if(patient.communicationPreferences.mIsCellPhoneValidated == true) {
                            binding.btnSave.text = activity.getString(R.string.save)
                            binding.lblCurrentPhone.show()
                            binding.btnChangePhone.show()
                            binding.currentPhone.text = patient.contactInformation.cellularTelephoneNumber.toString()
                            binding.btnChangePhone.setOnClickListener {onPhoneChangeClick()}
                        }else {
                            binding.btnSave.text = activity.getString(R.string.add_mobile_phone)
                            binding.lblCurrentPhone.hide()
                            binding.btnChangePhone.hide()
                            binding.currentPhone.text = activity.getString(R.string.two_factor_auth_app_phone_nonexistent)
                        }
                    }
                    TwoFactorDTO.Method.APP -> {
                        // Show the key in groups of four characters
                        var key = ""
                        // Inserts two spaces before every fourth character after the first, so a
                        // key "ABCDEFGHIJ" becomes "ABCD  EFGH  IJ"; an empty key shows nothing.
                        twoFactorInfo.mAppKey.forEachIndexed{ i, c ->
                            if(i%4 == 0 && i > 0){
                                key += " "
                                key += " "
                            }
                            key += c
                        }
                        binding.tvVerificationKey.text = key
                    }
                    else -> {}
                }

            }

        })

        // getInt returns 0 when the key is absent, so this is null only when there is no saved
        // state at all, and only then is the server's current method preselected.
        val dropdownIndex: Int? = savedState?.getInt(DROPDOWN_INDEX)
        val currentSelection = dropdownIndex ?: TwoFactorDTO.Method.methodFromInt(twoFactorInfo.mMethodEnum).ordinal

        binding.twoFactorMethodDropdown.setSelection(currentSelection)

        // Reads the dropdown text at click time instead of caching the choice, so it always
        // matches what the watcher last displayed.
        binding.btnSave.setOnClickListener {
            val selectedOption = binding.twoFactorMethodDropdown.editText!!.text.toString()
            val selectedMethod = TwoFactorDTO.Method.methodFromString(selectedOption, activity)
            when (selectedMethod) {
                TwoFactorDTO.Method.EMAIL -> {
                    if (currentEmail == unverifiedEmail) {
                        // Email is not verified yet, open the email editor
                        val bundle = Bundle()
                        bundle.putBoolean(TWO_FACTOR_AUTH, true)
                        GenericActivity.startActivityWithFragment(activity, EditDemographicsEmailInfoFragment::class.java.canonicalName, bundle, null)
                    } else {
                        activity.showProgressBar(true)
                        // The progress bar is hidden again by the twoFactorMethodLiveData observer
                        // at the end of setUp.
                        twoFactorVM.setTwoFactorMethod(selectedMethod.toStringForBE())
                    }
                }

                TwoFactorDTO.Method.SMS -> {
                    // Only an explicit true counts as validated, so a null flag opens the phone
                    // editor, matching the display above.
                    if(patient.communicationPreferences.mIsCellPhoneValidated != true) {
                        val intent = populateBundle(activity, EditMobileInfoPresenter::class.java)
                        intent.putExtra(TWO_FACTOR_AUTH, true)
                        activity.startActivity(intent)
                    } else {
                        activity.showProgressBar(true)
                        twoFactorVM.setTwoFactorMethod(selectedMethod.toStringForBE())
                    }
                }

                // Nothing is sent yet; the method is saved only after a code is entered and
                // accepted through btnAppSave.
                TwoFactorDTO.Method.APP -> {
                    appContinued = true
                    showAppVerifyUI()
                }

                TwoFactorDTO.Method.NONE -> {
                    activity.showProgressBar(true)
                    twoFactorVM.setTwoFactorMethod(selectedMethod.toStringForBE())
                }

            }
        }

        binding.btnCopyKey.setOnClickListener {
            val clipboard = activity.getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the displayed text, so the grouping spaces added above are included.
            val clip = ClipData.newPlainText(activity.getString(R.string.verification_code), binding.tvVerificationKey.text)

            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, R.string.key_copied, Toast.LENGTH_LONG).show()
        }

        // Restores the method selection step, clearing the typed code and its error and resetting
        // appContinued so saveToBundle stores false.
        binding.btnBack.setOnClickListener {
            binding.authSelectionLayout.show()
            binding.btnSave.show()
            binding.appVerifyLayout.hide()
            binding.btnAppSave.hide()
            binding.btnBack.hide()
            appContinued = false
            binding.edVerificationCode.text?.clear()
            binding.tilVerificationCode.error = null

        }

        binding.btnAppSave.setOnClickListener {
            // A blank or whitespace-only code is rejected locally without a request.
            if(binding.edVerificationCode.text.toString().isBlank()){
                binding.tilVerificationCode.error = activity.getString(R.string.verification_code_missing)
            } else {
                activity.showProgressBar(true)
                twoFactorVM.setTwoFactorMethodForApp(TwoFactorDTO.Method.APP.toStringForBE(), binding.edVerificationCode.text.toString())
            }
        }

        // Runs after the listeners are set, so a restored verification step is fully wired.
        appContinued = savedState?.getBoolean(APP_CONTINUED) ?: false
        if(appContinued){
            showAppVerifyUI()
        }

        binding.edVerificationCode.addTextChangedListener( object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing clears any earlier missing or wrong code message.
                binding.tilVerificationCode.error = ""
            }

        })

        // A code rejected by the server shows an error and keeps the step open; a valid code
        // closes the screen only when mIsSuccess is also set, otherwise just the progress bar is
        // hidden.
        twoFactorVM.appCodeLiveData.observe(activity){ request ->
            activity.showProgressBar(false)
            if(request.isSuccessful) {
                if (!request.responseCache.mIsAppCodeValid) {
                    binding.tilVerificationCode.error =
                        activity.getString(R.string.verification_code_wrong)
                } else if(request.responseCache.mIsSuccess){
                    onMethodSet()
                }
            }
        }

        // Only a successful response with mIsSuccess closes the screen; other results just hide
        // the progress bar.
        twoFactorVM.twoFactorMethodLiveData.observe(activity){ request ->
            activity.showProgressBar(false)
            if(request.isSuccessful) {
                if (request.responseCache.mIsSuccess) {
                    onMethodSet()
                }
            }

        }
    }

    /**
     * The flag tells the email editor that it was opened from this screen.
     */
    private fun onEmailChangeClick(){
        val bundle = Bundle()
        bundle.putBoolean(TWO_FACTOR_AUTH, true)
        GenericActivity.startActivityWithFragment(activity, EditDemographicsEmailInfoFragment::class.java.canonicalName, bundle, null)
    }

    /**
     * Unlike the add-phone path in the save handler, this also passes the change_mobile_phone
     * extra and FLAG_ACTIVITY_NEW_TASK.
     */
    private fun onPhoneChangeClick(){
        val intent = populateBundle(activity, EditMobileInfoPresenter::class.java)
        intent.putExtra("change_mobile_phone", true)
        intent.putExtra(TWO_FACTOR_AUTH, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * Keys shared by saveToBundle and setUp, plus the flag passed to the email and phone editors.
     */
    companion object{
        private const val DROPDOWN_INDEX = "dropdownIndex"
        private const val TWO_FACTOR_AUTH = "two_factor_auth"
        private const val APP_CONTINUED = "appContinued"
    }
    /**
     * Switches to the code entry step; btnBack reverses each of these visibility changes.
     */
    private fun showAppVerifyUI(){
        binding.btnSave.hide()
        binding.authSelectionLayout.hide()
        binding.appVerifyLayout.show()
        binding.btnAppSave.show()
        binding.btnBack.show()
    }

    /**
     * Closing goes through activity.finish() directly in onMethodSet, onBackPressed and the error
     * dialog, not through this override.
     */
    override fun finish() {

    }

    /**
     * Closes the activity even from the code entry step; only btnBack returns to method selection.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Reloads the patient so an email or phone verified in the editors opened from here is
     * reflected on return.
     */
    override fun onResume() {
        super.onResume()
        patient = sessionState.patientData.patient
        currentEmail = patient.contactInformation.emailAddress
        unverifiedEmail = patient.communicationPreferences.mUnVerifiedEmailAddress
        val idx = binding.twoFactorMethodDropdown.getSelection()
        // Selecting index 0 and then the stored index changes the dropdown text, so the watcher
        // rebuilds the panel from the reloaded patient data.
        binding.twoFactorMethodDropdown.setSelection(0)
        binding.twoFactorMethodDropdown.setSelection(idx)
    }

    /**
     * Writes the two values setUp reads back when savedState is non-null.
     */
    override fun saveToBundle(bundle: Bundle) {
        bundle.putInt(DROPDOWN_INDEX, binding.twoFactorMethodDropdown.getSelection())
        bundle.putBoolean(APP_CONTINUED, appContinued)
    }

}
