/*
 * Shows a revocation-of-authorization document for one authorized individual and lets the user
 * accept or decline it. On first creation it shows the progress bar and asks the view model for
 * the document, using the full name and id passed in the intent. The observer then fills the text
 * field and reveals the buttons, or on failure shows an error dialog that closes the screen. After
 * recreation the document is restored from the saved state rather than fetched again. Accepting
 * passes the id and the displayed document text to the view model's removal call and closes the
 * screen.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.text.Html
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.LayoutRevocationOfAuthorizationBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class RevocationOfAuthorizationActivity
    : BaseActivity() {

    private val binding by lazy { LayoutRevocationOfAuthorizationBinding.inflate(layoutInflater) }
    private val authorizedIndividualVM by lazy {
        AuthorizedIndividualsViewModel.buildAuthorizedIndividualsViewModel(this, sessionState)
    }

    // The progress bar and the button row are shown one at a time, so Accept is hidden until
    // document text is present.
    private fun updateViewsForLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.documentProgressBar.show()
            binding.btnLayout.hide()
        } else {
            binding.documentProgressBar.hide()
            binding.btnLayout.show()
        }
    }

    override fun getActivityNameForAnalytics(): String {
        return RevocationOfAuthorizationActivity::class.simpleName ?: ""
    }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setTitle(getString(R.string.remove_authorized_individual))

        val displayName = intent?.getStringExtra("aiDisplayName")
        val name = intent?.getStringExtra("aiFullName")
        val aiId = intent?.getStringExtra("aiId")

        binding.header.text = getString(
            R.string.revocation_of_authorization_header,
            displayName
        )

        // A failed request offers no retry: the dialog's button callback finishes the activity.
        authorizedIndividualVM.revocationOfAuthorizationDocument.observe(this){ repoWebReq ->
            if (repoWebReq.isSuccessful) {
                binding.revocationDocument.setText(repoWebReq.responseCache)
                updateViewsForLoading(false)
            } else {
                FMHAlertDialog.Builder.shortCutSimple(this,
                supportFragmentManager,
                getString(R.string.error_title),
                Html.fromHtml(getString(R.string.generic_error_contact_support),
                Html.FROM_HTML_MODE_COMPACT)){ _, _ ->
                    finish()
                }
            }
        }

        if (savedInstanceState == null) {
            updateViewsForLoading(true)
            authorizedIndividualVM.getRevocationOfAuthorizationDocument(name, aiId)
        } else {
            val document = savedInstanceState.getString(REVOCATION_DOCUMENT)
            // A null or empty saved document keeps the loading state with the buttons hidden, and
            // no new request is made here.
            updateViewsForLoading(document == null || document.isEmpty())
            binding.revocationDocument.setText(document)
        }

        binding.btnDecline.setOnClickListener {
            finish()
        }
        binding.btnAccept.setOnClickListener {
            // The text is read from the field at click time, so what is sent is whatever was
            // loaded or restored.
            authorizedIndividualVM.removeAIWhoAccessYourAccount(aiId, binding.revocationDocument.text?.toString())
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the displayed text lets a recreated activity restore it from the bundle without
        // another request.
        outState.putString(REVOCATION_DOCUMENT, binding.revocationDocument.text?.toString())
    }

    companion object {
        private const val REVOCATION_DOCUMENT = "revocationDocument"
    }
}
