/*
 * Shows the current patient's preferred pharmacy and lets a patient who is not read-only replace
 * it through the pharmacy search screen. Each resume registers for event bus events and calls
 * setupViews, which either shows an empty state or sends a PreferredPharmacyFetchRequest whose
 * result the matching onEventMainThread handler renders. A pharmacy returned from search is staged
 * in the companion pharmacyDTO and flagged by isPharmacyUpdate, so the next fetch shows it and
 * then opens UploadConnectionsDialog. onDialogFinished bundles the organization and portal updates
 * into one MultiRequest. A successful portal response stores the new preferred pharmacy id on the
 * patient and refreshes the screen, and failed parts can be retried.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PharmacySearchDTO
import com.lornevan.fmhmobile.library.databinding.FragmentSettingsPharmacyBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.HealthSummaryFetchRequest
import com.lornevan.fmhmobile.library.services.requests.MultiRequest
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import com.lornevan.fmhmobile.library.services.requests.PharmacyUpdateOrgsRequest
import com.lornevan.fmhmobile.library.services.requests.PharmacyUpdatePortalRequest
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest
import com.lornevan.fmhmobile.library.views.rxrenewal.PharmacySearchPresenter
import com.lornevan.fmhmobile.library.views.util.Directions
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

import icepick.Icepick

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * activity to show preferred pharmacy
 */
class PharmacySettingsActivity : BaseActivity(), View.OnClickListener, UploadConnectionsDialog.UploadConnectionsDialogCallback {
    /**
     * Inflated on first access, which happens in onFMHCreate when the root is passed to
     * setContentView; every later view access reuses that same binding.
     */
    private val binding: FragmentSettingsPharmacyBinding by lazy { FragmentSettingsPharmacyBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Set in onActivityResult when a different pharmacy is picked and cleared by the fetch
     * handler, so the upload dialog opens once per change rather than on every refetch.
     */
    var isPharmacyUpdate = false
    override fun onFMHCreate(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.healthSummaryPharmacy)
        supportActionBar!!.setSubtitle(SessionState.getPatient().displayName)
        if (!SessionState.getPatient().isReadOnly) { // sets the change address button to be visible
            binding.btnChangePharma.visibility = View.VISIBLE
        }
        // The chosen pharmacy comes back in onActivityResult under RC_FIND_PHARMACY.
        binding.btnChangePharma.setOnClickListener { v: View? ->
            startActivityForResult(DynamicViewActivity.DynamicPresenter.populateBundle(
                this@PharmacySettingsActivity,
                PharmacySearchPresenter::class.java
            ), RequestCodes.RC_FIND_PHARMACY)
        }
    }

    /**
     * Event bus method to handle the result of requesting a portal pharmacy(ies)
     * @param request request
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: PreferredPharmacyFetchRequest) {
        binding.addressLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        if (request.isSuccessful) {
            val pharmacy = request.response
            // A successful fetch with no body means no pharmacy is on file, so the address block
            // is hidden and the button invites a search instead.
            if (pharmacy == null) {
                binding.addressLayout.visibility = View.GONE
                binding.btnChangePharma.setText(R.string.FindAPharmacy)
            } else {
                binding.pharmacyName.text = pharmacy.name
                // For an inactive pharmacy the button label is left as setupViews set it, and only
                // the inactive notice and tag are shown.
                if (!pharmacy.isActive) {
                    binding.tvInactive.visibility = View.VISIBLE
                    binding.tvInactiveTag.visibility = View.VISIBLE
                } else {
                    binding.btnChangePharma.setText(R.string.vv_btn_pharm_label)
                    binding.tvInactive.visibility = View.GONE
                    binding.tvInactiveTag.visibility = View.GONE
                }
                binding.pharmacyAddress.text = pharmacy.contactInformation.mailingAddress.toString()
                // The listener captures this pharmacy's mailing address, so each later fetch
                // replaces it along with the displayed data.
                binding.pin.setOnClickListener { v ->
                    Directions.showMap(
                        this,
                        pharmacy.contactInformation.mailingAddress
                    )
                }
                val phoneNumber = pharmacy.contactInformation.telephoneNumber.formattedText
                binding.pharmacyPhoneNumber.text = phoneNumber
                // On Amazon devices the number is shown but tapping it does nothing; elsewhere
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                if (!Constants.IS_AMAZON_DEVICE) {
                    binding.pharmacyPhoneNumber.setOnClickListener { v ->
                        val callPharmacy = Intent(Intent.ACTION_DIAL)
                        callPharmacy.data = Uri.parse("tel: " + phoneNumber.replace("[a-z-()\\s+]".toRegex(), ""))
                        startActivity(callPharmacy)
                    }
                }
                binding.addressLayout.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
                //send current preferred pharmacy to portal if it's changed
                if (isPharmacyUpdate) {
                    // The flag is reset before the dialog is shown, so a refetch such as the one
                    // after a successful portal update does not prompt again.
                    isPharmacyUpdate = false
                    UploadConnectionsDialog.createShow(
                        this@PharmacySettingsActivity,
                        getString(R.string.send)
                    )
                }
            }
        } else {
            // Retrying resubmits the same request object and shows the spinner until its event
            // arrives again; declining leaves the screen.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                this,
                request,
                R.string.pharmacyInformation
            ) { tryAgain: Boolean ->
                if (tryAgain) {
                    binding.progressBar.visibility = View.VISIBLE
                    SessionState.requestProcessor.acceptRequest(request)
                } else {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Event bus event to handle the resulting request from choosing to upload a new pharmacy after changing it
     * @param request MultiRequest
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: MultiRequest) {
        val multiRequestWrapper = request.response
        // Hides the spinner that onDialogFinished or a retry showed, whatever the outcome.
        binding.progressBar.visibility = View.GONE
        // Only the failed requests and their parameterized counterparts are resent when the user
        // agrees, so updates that already succeeded are not repeated; choosing no leaves them
        // unsent.
        if (multiRequestWrapper.hasFailedRequests()) {
            FMHAlertDialog.cast(
                FMHAlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.error_pharmacyPreferredUpdate)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(
                        R.string.yes
                    ) { _: DialogInterface?, _: Int ->
                        binding.progressBar.visibility = View.VISIBLE
                        MultiRequest.createAndSend(
                            multiRequestWrapper.failedRequests,
                            multiRequestWrapper.failedParameterRequests
                        )
                    }
            )
                .showDialog(supportFragmentManager)
        }
    }

    /**
     * sticky PharmacyUpdateOrgsRequest event bus event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: PharmacyUpdateOrgsRequest?) {
        // Sticky events are replayed to every new subscriber on register, so removing it here
        // keeps a finished organization update from being handled again after the next resume.
        SessionState.getEventBus().removeStickyEvent(request)
    }

    /**
     * Event bus event handler for the response of sending the pharmacy update to the portal
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(response: PharmacyUpdatePortalRequest) {
        if (response.isSuccessful) {
            // The organization id sent to the portal becomes the patient's preferred pharmacy;
            // since onDialogFinished already cleared pharmacyDTO, setupViews then fetches by this
            // stored id.
            SessionState.getPatient().preferredPharmacy =
                response.parameter.organizationId
            setupViews()
        }
    }

    /**
     * Chooses between the empty state and a fetch; the fetch handler later fills in name, address
     * and phone and may adjust the button label.
     */
    private fun setupViews() {
        var preferredPharmacyID = SessionState.getPatient().preferredPharmacy

        // clear the transformation so the button text is capitalized by isAllCaps below
        binding.btnChangePharma.transformationMethod = null
        // Both must be absent for the empty state; a staged search result alone is enough to
        // trigger a fetch even when the patient has no stored preferred id.
        if (preferredPharmacyID == null && pharmacyDTO == null) {
            binding.addressLayout.visibility = View.GONE
            binding.empty.visibility = View.VISIBLE
            binding.empty.setText(R.string.noPreferredPharmacy)
            binding.btnChangePharma.setText(R.string.FindAPharmacy)
            binding.btnChangePharma.isAllCaps = true
        } else {
            binding.btnChangePharma.setText(R.string.vv_btn_pharm_label)
            binding.btnChangePharma.isAllCaps = true
            binding.progressBar.visibility = View.VISIBLE
            //if a new pharmacy was got from find pharmacy, use that id.
            SessionState.requestProcessor.acceptRequest(
                PreferredPharmacyFetchRequest.createWithParameter(
                    SessionState.getEventBus(),
                    if (pharmacyDTO != null) Id(
                        pharmacyDTO!!.id
                    ) else preferredPharmacyID
                )
            )
        }
        // Read-only patients get a disabled button here, in addition to it not being made visible
        // in onFMHCreate.
        binding.btnChangePharma.isEnabled = !SessionState.getPatient().isReadOnly
    }

    /**
     * name reported to analytics
     */
    override fun getActivityNameForAnalytics(): String {
        return "Preferred Pharmacy"
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RC_FIND_PHARMACY is the request code used when the search screen is started from
        // btnChangePharma.
        if (requestCode == RequestCodes.RC_FIND_PHARMACY && resultCode == RESULT_OK && data != null) {
            // The search screen returns its choice as JSON under BUNDLE_KEY_FIND_PHARMA, read back
            // with the app's internal Gson instance.
            val dto = BaseApplication.INTERNAL_GSON.fromJson(data.getStringExtra("BUNDLE_KEY_FIND_PHARMA"), PharmacySearchDTO::class.java)
            //only update if the chosen pharmacy differs from the preferred one
            val preferredPharmacyID = SessionState.getPatient().preferredPharmacy
            // With no stored preferred id, any pick counts as a change; if the pick's mId equals
            // the stored id's string form, nothing is staged and the resume simply refetches the
            // current pharmacy; a pick with a null mId is ignored when a preferred id exists.
            if (preferredPharmacyID == null ||
                    (dto.mId != null && dto.mId != preferredPharmacyID.toString())) { pharmacyDTO = dto
                isPharmacyUpdate = true
                // Android delivers activity results before resuming, so the spinner stays up until
                // the fetch that onFMHResume starts through setupViews returns.
                binding.progressBar.visibility = View.VISIBLE
            }
            //remove old request so that they are re-fetched
            sessionState.patientEventBus.removeStickyEvent(HealthSummaryFetchRequest::class.java)
        }
    }

    /**
     * The up arrow in the action bar is handled the same way as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean { //Check if it's the home button
        return if (item.itemId == android.R.id.home) { //Finish this activity
            onBackPressed()
            return true
        } else super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {}
    /**
     * With two selected ids the MultiRequest carries one organization update plus the portal
     * update; with none it carries only the portal update. Both use the staged pharmacy id, or
     * null if nothing is staged. Their results arrive in the MultiRequest,
     * PharmacyUpdateOrgsRequest and PharmacyUpdatePortalRequest handlers.
     */
    override fun onDialogFinished(selectedIds: List<Id>, wasCanceled: Boolean) {
        val requests = ArrayList<ParameterizedRequest<*>?>()
        binding.progressBar.visibility = View.VISIBLE
        if (selectedIds.isNotEmpty()) {
            val orgsRequest =
                PharmacyUpdateOrgsRequest.createWithParameter(SessionState.getEventBus(), pharmacyDTO?.id?.let { Id(it) }, selectedIds)
            requests.add(orgsRequest)
        }
        val portalRequest =
            PharmacyUpdatePortalRequest.createWithParameter(SessionState.getEventBus(), pharmacyDTO?.id?.let { Id(it) })
        requests.add(portalRequest)
        MultiRequest.createAndSend(null, requests)

        //reset the pharmacy dto after upload status
        pharmacyDTO = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Icepick writes the activity's Icepick-tracked fields into outState.
        Icepick.saveInstanceState(this, outState)
    }

    public override fun onFMHResume() {
        super.onFMHResume()
        // Registering before setupViews means the fetch it sends already has a subscriber when the
        // response is posted.
        SessionState.register(this)
        setupViews()
    }

    public override fun onPause() {
        // While paused the activity receives no events, so non-sticky responses posted in that
        // window are not delivered to it.
        SessionState.unregister(this)
        super.onPause()
    }

    companion object {
        private val TAG = PharmacySettingsActivity::class.java.simpleName
        /**
         * Kept in the companion so it is shared by every instance and survives activity
         * recreation; onActivityResult sets it and onDialogFinished clears it.
         */
        var pharmacyDTO: PharmacySearchDTO? = null
    }
}
