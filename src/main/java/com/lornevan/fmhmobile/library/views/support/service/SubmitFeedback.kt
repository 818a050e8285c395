/*
 * Shows a feedback form inside a dynamic view activity, fills the contact fields from the main
 * patient, checks the input and sends it in two steps. A valid Submit click asks the support view
 * model for an auth string. When that value arrives, an observer sends the feedback using the form
 * values. A second observer reacts to the send result: on success it sets the activity result,
 * tells the home view model and closes; on failure it shows an error dialog. The progress bar is
 * shown on submit and hidden by whichever observer ends the flow.
 */
package com.lornevan.fmhmobile.library.views.support.service

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer

import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResultCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.BaseSingleTextViewAdapter
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.databinding.LayoutSubmitFeedbackBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.clearErrorOnChanged
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.home.HomeViewModel
import com.lornevan.fmhmobile.library.views.support.SupportRequestViewModel

/**
 * Presenter for the feedback screen; the host activity calls establishView to get the root view
 * and forwards the back and finish events.
 */
class SubmitFeedback constructor(activity: BaseActivity): DynamicViewActivity.DynamicPresenter<View>(activity) {
    /**
     * Inflated on first access, so the view model callbacks and checkInputs all read the same
     * widget tree.
     */
    val binding: LayoutSubmitFeedbackBinding by lazy {
        LayoutSubmitFeedbackBinding.inflate(LayoutInflater.from(activity))
    }

    private val vm: HomeViewModel by lazy {
        HomeViewModel.buildHomeViewModel(activity)
    }

    private val supportRequestVM: SupportRequestViewModel by lazy {
        SupportRequestViewModel.buildSupportRequestViewModel(activity)
    }

    var settingUpSpinner: Boolean = true
    var selectedItem: Boolean = false

    /**
     * Sets up the toolbar, the spinner, the prefilled fields, the submit chain and the live
     * comment counter, then returns the inflated root.
     */
    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)
        activity.setSupportActionBar(binding.toolbar.toolbar);
        activity.setTitle(R.string.feedback)
        if (activity.supportActionBar != null) activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.x)
        if (activity.supportActionBar != null) activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The counter starts at zero used and is updated by the comment watcher further down.
        binding.commentCharCount.text = activity.getString(R.string.characters_used, 0, Constants.MAX_COMMENT_LENGTH)
        val spinnerList = buildAreaList()
        val spinnerAdapter = HintSpinnerAdapter(
            activity,
            spinnerList,
            R.layout.single_text_view,
            activity.getString(
                R.string.select_an_area
            )
        )

        spinnerAdapter.setSelectedLayout(R.layout.single_text_view_nopad)
        // The spinner gets the list from buildAreaList, so index 0 is the select-an-area prompt
        // and not a real area.
        binding.spinnerArea.setAdapter(
            BaseSingleTextViewAdapter(
                activity,
                spinnerList
            )
        )
        // Starting on index 0 leaves the area unchosen until the user picks one; checkInputs
        // rejects index 0.
        binding.spinnerArea.setSelection(0)
        var organizationInformation: List<Organization>? = null
        var patientId: String? = null
        // Any Throwable during prefill is swallowed. Fields set before the failure keep their
        // values, and the organization list and patient id can stay null and are sent as null.
        try {
            SessionState.getMainPatient()?.let { patient ->
                binding.edFirstName.setText(
                    patient.personName.preferredFirstName ?: patient.personName.firstName
                )
                binding.edLastName.setText(patient.personName.lastName)
                binding.edEmail.setText(patient.contactInformation.emailAddress)
                // The cell number is used only when mIsCellPhoneValidated is exactly true; false
                // or null falls back to the home number, and a null number becomes an empty field.
                binding.edPhone.setText(
                    ((if (patient.communicationPreferences.mIsCellPhoneValidated == true)
                        patient.contactInformation.cellularTelephoneNumber
                    else
                        patient.contactInformation.homeTelephoneNumber) ?: "").toString()
                )
                organizationInformation = sessionState.organizations
                patientId = sessionState.patientId.toString()
            }
        }catch (t: Throwable){
        }

        // A value already held before this view was built belongs to an earlier submit and is not sent again.
        val staleAuth = supportRequestVM.authString.value
        // The auth request goes out only after every check passes; the progress bar stays up until
        // one of the observers hides it.
        binding.btnSubmit.setOnClickListener {
            if (checkInputs()) {
                binding.progressBar.show()
                supportRequestVM.requestAuthString()
            }
        }

        // Runs once per auth response. On failure it hides the progress bar and shows the error
        // dialog.
        supportRequestVM.authString.observe(activity, Observer {
            // Observing delivers the held value at once, so the reference check drops that replay.
            // Because it compares identity, a later response equal in content still passes.
            if (it === staleAuth) return@Observer
            if (it.isSuccessful){
                val connectionPlatform = sessionState.patientData.connectionMap

                // A successful auth response must carry an access_token or the not-null assertion
                // throws. For example, appVersion becomes "2.3 45" from versionName and
                // versionCode. The subject becomes "Mobile Feedback - Billing" from the spinner
                // text. The patient id goes in the message field.
                supportRequestVM.sendRequest(
                    access_token = it.responseCache.access_token!!,
                    sdkVersion = Build.VERSION.SDK_INT.toString(),
                    appVersion = "${activity.packageManager.getPackageInfo(activity.packageName, 0).versionName} ${activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode}",
                    firstName = binding.edFirstName.text.toString().trim(),
                    lastName = binding.edLastName.text.toString().trim(),
                    requestorEmail = binding.edEmail.text.toString().trim(),
                    requestorPhone = binding.edPhone.text.toString().trim(),
                    subject = "Mobile Feedback - ${binding.spinnerArea.editText!!.text}",
                    details = binding.edComments.text.toString().trim(),
                    organizations = organizationInformation,
                    connectionPlatform = connectionPlatform,
                    device = listOf<String>("Android"),
                    message = patientId,
                    needsCallBack = false
                )
            }else {
                // A failed auth response ends the flow here, so the send observer below is not
                // reached.
                binding.progressBar.hide()
                FMHAlertDialog.cast(
                    FMHAlertDialog.Builder(activity)
                        .setMessage(Html.fromHtml(activity.getString(R.string.generic_error_dialog)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                ).showDialog(activity.supportFragmentManager)
            }
        })

        // The progress bar is hidden whatever the outcome. Only success closes the screen,
        // returning RC_FEEDBACK with the activity's own intent.
        supportRequestVM.requestSent.observe(activity, Observer {
            binding.progressBar.hide()
            if (it.isSuccessful){
                activity.setResult(ResultCodes.RC_FEEDBACK, activity.intent)
                vm.feedbackSubmitFinished(true)
                activity.finish()
            }else {
                FMHAlertDialog.cast(
                    FMHAlertDialog.Builder(activity)
                        .setMessage(Html.fromHtml(activity.getString(R.string.generic_error_dialog)))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                ).showDialog(activity.supportFragmentManager)
            }
        })

        // Editing any field clears the error on its layout, so a message from checkInputs
        // disappears once the user starts fixing it.
        binding.edFirstName.clearErrorOnChanged(binding.tilFirstName)
        binding.edLastName.clearErrorOnChanged(binding.tilLastName)
        binding.edEmail.clearErrorOnChanged(binding.tilEmail)
        binding.edPhone.clearErrorOnChanged(binding.tilPhone)
        binding.spinnerArea.editText!!.clearErrorOnChanged(binding.spinnerArea)

        binding.edComments.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every edit clears both the area and the comment errors, because the area check also
            // depends on the comment text. The counter turns red only past the limit; a length
            // exactly at MAX_COMMENT_LENGTH stays in the normal colour.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.spinnerArea.error = ""
                binding.tilComments.error = ""
                binding.commentCharCount.text =
                    activity.getString(R.string.characters_used, s!!.length, Constants.MAX_COMMENT_LENGTH)
                if (s.length > Constants.MAX_COMMENT_LENGTH)
                    binding.commentCharCount.setTextColor(resources.getColor(R.color.red))
                else
                    binding.commentCharCount.setTextColor(resources.getColor(R.color.textColor))
            }

        })

        return binding.root
    }

    /**
     * Nothing is done here; leaving the screen goes through onBackPressed or through the send
     * observer.
     */
    override fun finish() {
    }

    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * The nine area labels are sorted by natural String order. The prompt is then put at index 0
     * and "other" at the end, so neither is moved by the sort.
     */
    private fun buildAreaList(): List<String> {

        val retval = mutableListOf(
            activity.getString(R.string.feedback_messaging),
            activity.getString(R.string.feedback_appointments),
            activity.getString(R.string.feedback_healthdata),
            activity.getString(R.string.feedback_billing),
            activity.getString(R.string.feedback_rx),
            activity.getString(R.string.feedback_connect),
            activity.getString(R.string.feedback_demo),
            activity.getString(R.string.feedback_access),
            activity.getString(R.string.feedback_video_visit)
        )
        retval.sort()
        retval.add(0, activity.getString(R.string.select_an_area))
        retval.add(activity.getString(R.string.feedback_other))


        return retval.toList()

    }


    /**
     * Every check runs, even after a failure, so all bad fields show errors at once. Focus
     * requests happen in the order phone, email, last name, first name, so the last failing field
     * in that order ends up focused.
     */
    fun checkInputs(): Boolean {
        var result = true
        var commentResult = true
        var areaResult = true

        // One combined error on the spinner covers both an empty comment and the prompt entry
        // still being selected.
        if (binding.edComments.editableText.toString().isNotEmpty() && binding.spinnerArea.getSelection() != 0){
            areaResult = true
            binding.spinnerArea.error = ""
        }else{
            areaResult = false
            binding.spinnerArea.error = activity.getString(R.string.please_enter_area_comments)
        }

        // The limit is inclusive: exactly MAX_COMMENT_LENGTH characters passes, and one more
        // fails.
        if (binding.edComments.editableText!!.length <= Constants.MAX_COMMENT_LENGTH) {
            commentResult = true
            binding.tilComments.error = ""
        }else{
            commentResult = false
            binding.tilComments.error = activity.getString(R.string.character_length_exceeded, Constants.MAX_COMMENT_LENGTH)
        }

        result = commentResult && areaResult

        val phone = binding.edPhone.text.toString().trim()
        // Phone is optional. A non-empty trimmed value needs at least 10 characters and a
        // Patterns.PHONE match, so "555-1234" (8 characters) is rejected.
        if (phone.isNotEmpty() && (phone.length < 10 || !Patterns.PHONE.matcher(phone).matches())) {
            //For a blank phone number allow submission
            binding.edPhone.requestFocus()
            binding.tilPhone.error = activity.getString(R.string.please_enter_phone)
            result = false
        } else binding.tilPhone.error = ""

        // Email is required; the trimmed text must match Patterns.EMAIL_ADDRESS.
        if (!binding.edEmail.text.isNullOrEmpty() &&
            Patterns.EMAIL_ADDRESS.matcher(binding.edEmail.text.toString().trim()).matches()
        ) {
            binding.tilEmail.error = ""
        } else {
            binding.edEmail.requestFocus()
            binding.tilEmail.error = activity.getString(R.string.please_enter_email)
            result = false
        }

        // Only emptiness is checked, so a name made only of spaces passes here.
        if (!binding.edLastName.text.isNullOrEmpty()) {
            binding.tilLastName.error = ""
        } else {
            binding.edLastName.requestFocus()
            binding.tilLastName.error = activity.getString(R.string.please_enter_last_name)
            result = false
        }

        if (!binding.edFirstName.text.isNullOrEmpty()) {
            binding.tilFirstName.error = ""
        } else {
            binding.edFirstName.requestFocus()
            binding.tilFirstName.error = activity.getString(R.string.please_enter_first_name)
            result = false
        }

        return result
    }


    /**
     * Nothing is written to the bundle, so this presenter stores no form state in it.
     */
    override fun saveToBundle(bundle: Bundle) {
    }



}
