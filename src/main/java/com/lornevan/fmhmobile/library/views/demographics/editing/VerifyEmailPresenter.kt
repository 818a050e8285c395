/*
 * Runs a screen where the user types a code sent to a new email address, checks it through a view
 * model, and then leaves by a route that depends on how the screen was reached. establishView must
 * run before viewEstablished, because it creates the binding that every other method reads.
 * Tapping Done sends the code, and the checkEmailVerificationCode observer then shows an error,
 * returns at once when the patient has no connections, or opens UploadConnectionsDialog. That
 * dialog's callback, onDialogFinished, submits the update and then returns. The back key, the
 * toolbar X and the cancel dialog's yes button all lead to returnWhenceYouCame.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.databinding.FragmentDemographicVerifyEmailInfoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity
import retrofit.client.Response

class VerifyEmailPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<View>(activity), AdapterView.OnItemSelectedListener,
    UploadConnectionsDialog.UploadConnectionsDialogCallback {
    /**
     * Read from the CHANGING_EMAIL intent extra in viewEstablished and false until then; it picks
     * the toolbar title and the message of the cancel dialog.
     */
    private var changingEmail = false

    /**
     * Set only in establishView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDemographicVerifyEmailInfoBinding

    /**
     * Built on first use from the activity and session state; the Done handler and the observers
     * in viewEstablished all share this one instance.
     */
    private val model: DemographicsChangeEmailViewModel by lazy {
        DemographicsChangeEmailViewModel.buildDemographicsViewModel(
            activity,
            sessionState
        )
    }

    /**
     * Set true only by the resend button, so the emailVerify observer shows its toast only for a
     * resend and ignores a send result that arrives without that tap.
     */
    private var requestSecondCode = false

    override fun establishView(savedState: Bundle?): View {
        // activity!! throws if the presenter has no activity attached.
        binding = FragmentDemographicVerifyEmailInfoBinding.inflate(activity!!.layoutInflater)
        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        activity!!.showProgressBar(false)
        // Verification codes are digits, so a numeric keyboard is shown.
        binding.tifChangeVerifyContactInfo.edField.inputType = InputType.TYPE_CLASS_NUMBER
        binding.tifChangeVerifyContactInfo.requestFocus()

        binding.btnBack.show()

        binding.btnBack.setOnClickListener { v ->
            activity!!.finish()
        }

        binding.btnDone.setOnClickListener { v: View? ->
            val code = binding.tifChangeVerifyContactInfo.text
            // A null, empty or whitespace-only code stops here with a field error and never
            // reaches the model.
            if (code == null || code.isBlank()) {
                binding.tifChangeVerifyContactInfo.edField
                    .error = activity!!.getString(R.string.verification_code_missing)
            } else {
                binding.progressBar.show()
                binding.tifChangeVerifyContactInfo.edField.error = null
                model.verifyNewCode(code)
            }
        }
        // The activity is the lifecycle owner; responseCache holds whether the code matched, and
        // it is read only after the request has succeeded.
        model.checkEmailVerificationCode.observe(
            activity!!
        ) { request: RepositoryWebRequest<Boolean> ->
            if (!request.isSuccessful) {
                binding.progressBar.hide()
                binding.tifChangeVerifyContactInfo.edField
                    .error =
                    activity!!.getString(R.string.cant_check_verification_code)
            } else {
                val success = request.responseCache!!
                if (success) {
                    // The patient is updated and refreshed before the connections list is read, so
                    // that list reflects the new email.
                    model.updatePatient()
                    SessionState.getPatientDataStore().refreshPatient()
                    binding.progressBar.hide()
                    val connections = SessionState.getPatient().connections
                    // A null or empty connections list means there is no provider to notify, so
                    // the screen confirms and returns without the dialog.
                    if (connections == null || connections.isEmpty()) {
                        Toast.makeText(
                            activity,
                            R.string.email_updated_successfully,
                            Toast.LENGTH_LONG
                        ).show()
                        returnWhenceYouCame()
                    } else { //Connections to confirm
                        // The two branches differ only in the prompt, which depends on whether an
                        // existing email is being replaced.
                        if (model.isChangeExisting) {
                            UploadConnectionsDialog.createShow(
                                activity!!, this,
                                activity!!.getString(R.string.send),
                                activity!!.getString(R.string.dont_send),
                                activity!!.getString(R.string.notify_providers_change_email),
                                true
                            )
                        } else {
                            UploadConnectionsDialog.createShow(
                                activity!!, this,
                                activity!!.getString(R.string.send),
                                activity!!.getString(R.string.dont_send),
                                activity!!.getString(R.string.notify_providers_new_email),
                                true
                            )
                        }
                    }
                } else {
                    binding.progressBar.hide()
                    binding.tifChangeVerifyContactInfo.edField
                        .error =
                        activity!!.getString(R.string.verification_code_wrong)
                }
            }
        }
        binding.verifyContactInfoButton.setOnClickListener { v: View? ->
            requestSecondCode = true
            // Resends to the email held by the model; the !! throws if that value is null.
            model.sendEmailCode(model.email.value!!)
        }

        model.emailVerify.observe(activity!!
        ) { request: RepositoryWebRequest<Boolean>? ->
            if (request!!.isSuccessful && requestSecondCode) {
                Toast.makeText(
                    activity,
                    R.string.verification_code_resent,
                    Toast.LENGTH_LONG
                ).show()
                requestSecondCode = false
            }
        }

        // Clears any progress or error that was left visible before the form is filled in.
        binding.progressBar.hide()
        binding.tifChangeVerifyContactInfo.edField.error = null

        val newInfo = model.email.value!!
        val text = activity!!.getString(R.string.verify_new_email_header, newInfo)
        val tilVerifyHeaderText = SpannableString(text)
        tilVerifyHeaderText.setSpan(
            StyleSpan(Typeface.BOLD), text.indexOf(newInfo),
            text.indexOf(newInfo) + newInfo.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tilVerifyContactInfoHeader.text = tilVerifyHeaderText

        binding.showCurrentInfo.visibility = View.GONE

        binding.changeContactInfoSecondHeader.text =
            activity!!.getString(R.string.resend_email_verification_code)
        binding.changeContactInfoSecondHeader.show()

        binding.tifChangeVerifyContactInfo.tilField
            .hint = activity!!.getString(R.string.verification_code)

        binding.btnDone.text =
            activity!!.getString(R.string.verify_contact_info)
        binding.verifyContactInfoButton.show()
        // Read after the observers are registered, but before the title below is chosen.
        changingEmail = activity!!.intent.getBooleanExtra(CHANGING_EMAIL, false)

        val title = if (!changingEmail) activity!!.getString(R.string.verify_email) else activity!!.getString(R.string.change_email)

        // The X icon acts as the home button, and onOptionsItemSelected turns its click into the
        // cancel dialog.
        activity!!.setSupportActionBar(
            binding.toolbar.toolbar
        )
        activity!!.supportActionBar?.setHomeButtonEnabled(true)
        activity!!.supportActionBar?.setHomeAsUpIndicator(R.drawable.x)
        activity!!.supportActionBar?.setDisplayShowHomeEnabled(true)
        activity!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity!!.title = title
        binding.tifChangeVerifyContactInfo.edField.requestFocus()
    }

    /**
     * Left empty on purpose; the screen closes through direct activity!!.finish() calls instead.
     */
    override fun finish() {}
    override fun onBackPressed() {
        super.onBackPressed()
        // The cancel confirmation opens after the superclass back handling has run.
        onBackPressedStartDialog()
    }

    fun onBackPressedStartDialog() {
        // This is the stored address from the session patient, not the new one in the model; it is
        // bolded only when changingEmail is false.
        val email = SessionState.getInstance().patientData.patient.contactInformation.emailAddress

        val text = activity!!.getString(R.string.confirm_cancel_email_verification, email)
        val confirmCancelEmailVerificationText = SpannableString(text)
        confirmCancelEmailVerificationText.setSpan(
            StyleSpan(Typeface.BOLD), text.indexOf(email),
            text.indexOf(email) + email.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The dialog cannot be cancelled, so the user must choose a button. "No" only dismisses
        // it, and "yes" dismisses it and then leaves the screen.
        FMHAlertDialog.cast(
            FMHAlertDialog.Builder(activity)
                .setTitle(activity!!.getString(R.string.cancel_email_verification))
                .setMessage(
                    if (changingEmail) activity!!.getString(
                        R.string.confirm_cancel_change_email_verification
                    ) else confirmCancelEmailVerificationText
                ).setCancelable(false)
                .setPositiveButton(R.string.no_go_back) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setNegativeButton(R.string.yes_close) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    returnWhenceYouCame()
                }
        )
            .showDialog(activity!!.supportFragmentManager)
    }

    private fun returnWhenceYouCame() {
        // An action item goes back to an existing MainActivity: SINGLE_TOP with CLEAR_TOP reuses
        // that instance and closes the activities above it.
        if (model.isActionItem) {
            val homeScreenIntent = Intent(activity, MainActivity::class.java)
            homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity!!.startActivity(homeScreenIntent)
        } else if (!model.twoFactorAuth && !model.commPrefs) {
            val demographicsIntent =
                Intent(activity, DemographicsActivity::class.java)
            demographicsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            demographicsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity!!.startActivity(demographicsIntent)
        } else {
            // Otherwise the calling flow gets RESULT_OK and this activity finishes.
            activity!!.setResult(Activity.RESULT_OK)
            activity!!.finish()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    /**
     * wasCanceled is not read, so the selected ids are submitted even when the dialog was
     * dismissed; the observer is attached after that submission.
     */
    override fun onDialogFinished(selectedIds: List<Id>, wasCanceled: Boolean) {
        binding.progressBar.show()
        // Records the save as an analytics event with a value of 0.
        AnalyticsHandler.instance().trackEvent("Normal", "demographics", "save", 0)
        model.submitUpdateDemographicsData(selectedIds)
        model.letProvidersKnowNewInfo.observe(
            activity!!
        ) { webRequest: RepositoryWebRequest<Response>? ->
            binding.progressBar.hide()
            // The toast reports failure or success, but either way the screen then leaves through
            // returnWhenceYouCame.
            val textRes =
                if (!webRequest!!.isSuccessful) R.string.demographics_save_error else R.string.email_updated_successfully
            Toast.makeText(activity, textRes, Toast.LENGTH_LONG).show()
            returnWhenceYouCame()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle click on the back button
        if (item.itemId == android.R.id.home) {
            onBackPressedStartDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * No-op required by the listener interface.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {}
    /**
     * Nothing is saved; after a restore, the state comes back from the intent extra and the model.
     */
    override fun saveToBundle(bundle: Bundle) {}

    companion object {
        /**
         * Intent extra key that viewEstablished reads to choose between change-email and
         * verify-email wording.
         */
        const val CHANGING_EMAIL = "changingEmail"
    }
}
