/*
 * Builds the support form for a host activity that can run without a session and sends the form in
 * two steps through SupportRequestViewModel. A submit that passes checkInputs first asks for an
 * auth string. When a new one arrives, the form goes out with its access token, and the send
 * result either closes the screen or shows an error. The comment field counts characters live
 * against MAX_COMMENT, and checkInputs enforces the same limit.
 */
package com.lornevan.fmhmobile.library.views.support

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity.SessionLessPresenter
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.databinding.LayoutCreateSupportReqBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

/**
 * Support request form, reachable signed in or from the login screen. Contact fields are filled
 * from the signed-in patient when there is one. Finishes with RESULT_OK once the request is sent.
 */
class CreateSupportRequestActivity(activity: SessionLessDynamicViewActivity) : SessionLessPresenter<View, SessionLessDynamicViewActivity>(activity) {

    /**
     * Lazy, so the layout is inflated the first time it is used, with the host's inflater.
     */
    val binding by lazy { LayoutCreateSupportReqBinding.inflate(activity.layoutInflater) }

    /**
     * Created once for this presenter from the host activity. The observers below use that
     * activity as their lifecycle owner.
     */
    private val supportRequestVM by lazy { SupportRequestViewModel.buildSupportRequestViewModel(activity) }

    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.let {
            it.setTitle(R.string.support_request)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.x)
        }
        // The counter starts at zero out of MAX_COMMENT.
        binding.commentCharCount.text = activity.getString(R.string.characters_used, 0, MAX_COMMENT)

        // Both values are captured by the auth observer below, so they hold whatever was known
        // when the view was built.
        var organizations: List<Organization>? = null
        var patientId: String? = null
        val sessionState = SessionState.getInstance()
        // Prefilled only on a first build. On recreation the fields keep what the user had typed.
        if (savedState == null && sessionState != null) {
            SessionState.getMainPatient()?.let { patient ->
                binding.edFirstName.setText(patient.personName.preferredFirstName ?: patient.personName.firstName)
                binding.edLastName.setText(patient.personName.lastName)
                binding.edEmail.setText(patient.contactInformation?.emailAddress)
                // A missing phone number leaves the field empty.
                binding.edPhone.setText((patient.contactInformation?.homeTelephoneNumber ?: "").toString())
            }
        }
        if (sessionState != null) {
            // The organizations are only extra context for support; without them the request still goes.
            organizations = try { sessionState.organizations } catch (t: Throwable) { null }
            // Sent as the message field. It is null when signed out.
            patientId = sessionState.patientId?.toString()
        }

        // Submit only requests an auth string. The form itself is sent from the authString
        // observer.
        binding.btnSubmit.setOnClickListener {
            if (checkInputs()) {
                // Stays visible through both steps until showError hides it or the activity
                // finishes.
                binding.progressBar.show()
                supportRequestVM.requestAuthString()
            }
        }

        // A value already held before this view was built belongs to an earlier submit and is not sent again.
        val staleAuth = supportRequestVM.authString.value
        supportRequestVM.authString.observe(activity, Observer {
            // === compares references, so a new result whose content equals the stale one still
            // goes through.
            if (it === staleAuth) return@Observer
            if (it.isSuccessful) {
                // A successful auth result must carry an access_token, or the !! throws.
                // appVersion falls back to empty text, and connectionPlatform is null when signed
                // out.
                supportRequestVM.sendRequest(
                    access_token = it.responseCache.access_token!!,
                    sdkVersion = Build.VERSION.SDK_INT.toString(),
                    appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "",
                    firstName = binding.edFirstName.text.toString().trim(),
                    lastName = binding.edLastName.text.toString().trim(),
                    requestorEmail = binding.edEmail.text.toString().trim(),
                    requestorPhone = binding.edPhone.text.toString().trim(),
                    subject = binding.edSubject.text.toString().trim(),
                    details = binding.edComments.text.toString().trim(),
                    organizations = organizations,
                    connectionPlatform = sessionState?.patientData?.connectionMap,
                    device = listOf("Android"),
                    message = patientId,
                    needsCallBack = true
                )
            } else {
                // Failing to get an auth string leaves the form filled, so the user can submit
                // again.
                showError()
            }
        })

        supportRequestVM.requestSent.observe(activity, Observer {
            if (it.isSuccessful) {
                // The result is set before finishing, so the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                showError()
            }
        })

        binding.edComments.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                // Typing clears any error that checkInputs left on the comment field.
                binding.tilComments.error = ""
                binding.commentCharCount.text = activity.getString(R.string.characters_used, length, MAX_COMMENT)
                // For example, 1001 characters turns the counter red, while 1000 keeps the normal
                // text color.
                binding.commentCharCount.setTextColor(ContextCompat.getColor(activity, if (length > MAX_COMMENT) R.color.red else R.color.textColor))
            }
        })

        return binding.root
    }

    /**
     * Used for both auth and send failures. Hiding progress first leaves the form usable after the
     * dialog closes.
     */
    private fun showError() {
        binding.progressBar.hide()
        // Not cancelable, so only OK dismisses it.
        FMHAlertDialog.cast(
            FMHAlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(activity.getString(R.string.generic_error_dialog), Html.FROM_HTML_MODE_LEGACY))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
        ).showDialog(activity.supportFragmentManager)
    }

    /**
     * Every field is checked so all errors show at once; phone is the only optional one.
     */
    private fun checkInputs(): Boolean {
        var result = true
        // Sets the layout's error, or empty text when the field passes, and ANDs the outcome into
        // result without returning early.
        fun require(ok: Boolean, layout: com.google.android.material.textfield.TextInputLayout, error: Int) {
            layout.error = if (ok) "" else activity.getString(error)
            result = result && ok
        }
        require(binding.edFirstName.text.toString().isNotBlank(), binding.tilFirstName, R.string.please_enter_first_name)
        require(binding.edLastName.text.toString().isNotBlank(), binding.tilLastName, R.string.please_enter_last_name)
        // The email is trimmed before matching, the same trimmed value that is sent.
        require(Patterns.EMAIL_ADDRESS.matcher(binding.edEmail.text.toString().trim()).matches(), binding.tilEmail, R.string.please_enter_email)
        val phone = binding.edPhone.text.toString().trim()
        // For example, an empty phone passes, while "555-1234" fails on length (8 characters). A
        // value of 10 or more characters must also match Patterns.PHONE.
        require(phone.isEmpty() || (phone.length >= 10 && Patterns.PHONE.matcher(phone).matches()), binding.tilPhone, R.string.please_enter_phone)
        require(binding.edSubject.text.toString().isNotBlank(), binding.tilSubject, R.string.please_enter_a_subject)
        val comments = binding.edComments.text.toString()
        require(comments.isNotBlank(), binding.tilComments, R.string.please_enter_a_message)
        // Length is counted on the untrimmed text, as the live counter does. A comment of 1001
        // spaces gets this message in place of the blank-field one.
        if (comments.length > MAX_COMMENT) {
            binding.tilComments.error = activity.getString(R.string.character_length_exceeded, MAX_COMMENT)
            result = false
        }
        return result
    }

    /**
     * Both do nothing. Back and up close the screen directly through activity.finish.
     */
    override fun finish() = Unit

    override fun saveToBundle(bundle: Bundle) = Unit

    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * Returns true for every item, so menu items other than up are consumed with no action.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            activity.finish()
        }
        return true
    }

    companion object {
        /**
         * The limit used by the counter, its color and checkInputs.
         */
        private const val MAX_COMMENT = 1000
    }
}
