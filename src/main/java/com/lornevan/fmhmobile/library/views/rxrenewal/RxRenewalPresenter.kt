/*
 * Runs the prescription renewal screen: the patient picks a renewable prescription, a provider
 * allowed to renew it, and a pharmacy, then sends a renewal request. Loading is a chain of
 * requests whose results come back through the patient event bus into the onEvent handlers. A
 * health record fetch leads to a medications populator, then to provider lookups and the
 * prescription spinner. A prescription choice leads to a providers populator and the provider
 * spinner. The pharmacy part runs beside this, from the stored preferred pharmacy or from a search
 * screen's result, and Send checks the combined state before submitting.
 */
package com.lornevan.fmhmobile.library.views.rxrenewal

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArraySet
import com.google.android.material.snackbar.Snackbar
import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.adapters.HintSpinnerAdapter
import com.lornevan.fmhmobile.library.adapters.PrescriptionAdapter
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore
import com.lornevan.fmhmobile.library.businessobjects.entities.Pharmacy
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication
import com.lornevan.fmhmobile.library.businessobjects.pharmacies.PharmacySearchDTO
import com.lornevan.fmhmobile.library.custom.HintSpinner
import com.lornevan.fmhmobile.library.databinding.FragmentRxrenewalBinding
import com.lornevan.fmhmobile.library.dialogs.UploadConnectionsDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.PharmacyUpdatePortalRequest
import com.lornevan.fmhmobile.library.services.requests.PreferredPharmacyFetchRequest
import com.lornevan.fmhmobile.library.services.requests.SpecificProvidersFetchRequest
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RenewalMedicationsPopulator
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RenewalProvidersPopulator
import com.lornevan.fmhmobile.library.views.rxrenewal.populator.RxRenewalPopulator
import com.lornevan.fmhmobile.library.views.rxrenewal.requests.RenewPrescriptionRequest
import com.lornevan.fmhmobile.library.views.util.Directions
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import icepick.Icepick
import java.sql.SQLException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.RetrofitError

/**
 * Each handler reads and writes the shared fields below, so the order in which results arrive only
 * changes which spinner or pharmacy view is filled first.
 */
class RxRenewalPresenter(activity: BaseActivity?) : DynamicViewActivity.DynamicPresenter<View>(activity), AdapterView.OnItemSelectedListener, UploadConnectionsDialog.UploadConnectionsDialogCallback {

    /**
     * Prescription currently chosen in the prescription spinner; null until a selection reaches
     * setPrescription.
     */
    private var prescription: BaseMedication<*>? = null
    /**
     * Only the prescriptions that passed canRxBeRenewed, in spinner order, so spinner positions
     * index this list.
     */
    private var prescriptions: List<BaseMedication<*>> = ArrayList()
    /**
     * Provider picked in the provider spinner; cleared by onNothingSelected and kept across
     * recreation through the bundle.
     */
    private var providerId: Id? = null
    /**
     * Comes from the intent for a single renewal, or from the bundle on restore, and is replaced
     * by each later prescription selection.
     */
    private var prescriptionId: Id? = null
    /**
     * Index into prescriptions of the choice to restore; -1 means none, which lets
     * setupPrescriptionData fall back to auto-selecting a lone item or showing the prompt.
     */
    var rxSelection = -1
    /**
     * True only when the launching intent carried a prescription id, which limits the medications
     * populator to that one prescription.
     */
    var isSingleRenewal = false
    /**
     * Pharmacy chosen on the search screen; when set, its name, address and phone take priority
     * over the stored pharmacy everywhere below.
     */
    private var pharmacyDTO: PharmacySearchDTO? = null
    /**
     * Id of the patient's preferred pharmacy, used by fetchPharmacies to decide between fetching
     * it and showing the find button.
     */
    private var preferredPharmacy: Id? = null
    /**
     * Preferred pharmacy as fetched from the server, or as restored from the bundle as JSON.
     */
    private var pharmacy: Pharmacy? = null

    /**
     * Inflated on first access, so establishView's first use creates the view hierarchy that every
     * later method touches.
     */
    private val binding by lazy { FragmentRxrenewalBinding.inflate(LayoutInflater.from((activity))) }

    /**
     * On first creation it reads the launch intent and starts the health record fetch that begins
     * the loading chain. On recreation it restores the ids and pharmacy saved by saveToBundle
     * instead.
     */
    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)
        if (savedState == null) {
            // A missing extra means a general renewal in which all renewable prescriptions are
            // offered.
            val rxId = activity.intent.getStringExtra(BUNDLE_RX_ID)
            isSingleRenewal = rxId != null
            if (rxId != null) {
                prescriptionId = Id(rxId)
            }
            // The fetch is started only if no such request is already in use, so the progress bar
            // and request are not duplicated.
            if(SessionState.isUnusedRequest(HealthRecordFetchRequest::class.java)) {
                binding.prescriptionProgressbar.visibility = View.VISIBLE
                SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest::class.java, sessionState.getPatientEventBus())
            }
        } else {
            // No fetch is started here: registering in viewEstablished makes the bus re-deliver
            // the sticky results already posted.
            prescriptionId = savedState.getSerializable(BUNDLE_RX_ID) as Id?
            providerId = savedState.getSerializable(BUNDLE_PROVIDER_ID) as Id?
            pharmacy = BaseApplication.INTERNAL_GSON.fromJson(savedState.getString(BUNDLE_PHARMACIES),
                object : TypeToken<Pharmacy>() {}.type)
            // Icepick restores this object's saved state last, after the manual keys have been
            // read.
            Icepick.restoreInstanceState(this, savedState)
        }
        return binding.root
    }

    /**
     * Decides whether loading may start at all: event bus registration is what lets the sticky
     * results flow into the onEvent handlers.
     */
    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)

        activity.setSupportActionBar(binding.toolbar.toolbar)

        // The title and subtitle are set only when the activity actually supplies an action bar
        // after setSupportActionBar.
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.renew_prescription)
            actionBar.subtitle = sessionState.getPatientData().getPatient().displayName
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // This is read from the patient before the pharmacy part is fetched, because
        // fetchPharmacies branches on it.
        preferredPharmacy = sessionState.getPatientData().getPatient().preferredPharmacy

        // Read-only patients get a non-cancelable warning whose OK leaves the screen, and the bus
        // is never registered, so nothing loads.
        if(sessionState.getPatientData().getPatient().isReadOnly) {
            AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.read_only_specific)
                .setCancelable(false).setPositiveButton(R.string.ok) { _, _ ->
                    activity.doBackPressed()
                }.show()
        } else if (PatientDataStore.getAccessHelper() != null && !PatientDataStore.getAccessHelper().anyDrAvailableForRenewal()) {
            // With an access helper present but no doctor able to renew, the user can only leave,
            // again without registering.
            showNoAvailableProvidersDialog()
        } else {
            // Registering delivers any sticky events already posted, such as an earlier health
            // record result.
            sessionState.getPatientEventBus().register(this)
        }

        // The click listeners are set in every branch, including the ones that show a leaving
        // dialog.
        binding.buttonSend.setOnClickListener { onSendClicked() }
        binding.btnFindPharmacy.setOnClickListener { onFindPharmacy() }
        binding.btnChangePharma.setOnClickListener { onFindPharmacy() }
    }

    /**
     * Unregisters and drops the sticky populator and pharmacy search results, so a later opening
     * of this screen starts with fresh data instead of cached ones.
     */
    override fun finish() {
        val patientEventBus = sessionState.getPatientEventBus()
        patientEventBus?.unregister(this)
        patientEventBus?.removeStickyEvent(RenewalMedicationsPopulator::class.java)
        patientEventBus?.removeStickyEvent(RenewalProvidersPopulator::class.java)
        patientEventBus?.removeStickyEvent(PharmacySearchDTO::class.java)
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    /**
     * Called by UploadConnectionsDialog after a preferred pharmacy update; the progress bar stays
     * visible when ids were actually selected.
     */
    override fun onDialogFinished(selectedIds: List<Id>, wasCanceled: Boolean) {
        if (wasCanceled || selectedIds.isEmpty()) {
            binding.pharmacyProgressbar.visibility = View.GONE
        }
    }

    /**
     * Both spinners share this listener, so the parent decides which field is updated.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (parent) {
            binding.spinnerProvider -> {
                // The hint prompt does not count as a selection, so only a real provider row sets
                // providerId.
                if ((parent as HintSpinner).isSelectionMade) {
                    providerId = (parent.selectedItem as Provider).id
                }
            }
            binding.prescriptionSpinner -> {
                // Only the default prompt is ignored. setSelectionAuto marks its selection as the
                // user's, so an automatic selection still sets the prescription and requests its
                // providers.
                if (!(parent as HintSpinner).isUserInitiated) {
                    return
                }
                // Recorded before the bounds check so the index survives recreation even when no
                // prescription is set.
                rxSelection = position
                // A position outside the filtered list is ignored, so setPrescription only ever
                // receives an element of prescriptions.
                if (position < prescriptions.size) {
                    setPrescription(prescriptions[position])
                }

            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        when (parent) {
            binding.spinnerProvider -> {
                providerId = null
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button; any other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only a non-null result for the find-pharmacy request code is used; the search screen returns
     * its choice as JSON under the string key.
     */
    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && requestCode == RequestCodes.RC_FIND_PHARMACY) {
            // A parsed result replaces the displayed pharmacy right away, even though the stored
            // preferred pharmacy stays unchanged.
            pharmacyDTO = BaseApplication.INTERNAL_GSON?.fromJson(
                data?.getStringExtra("BUNDLE_KEY_FIND_PHARMA"),
                PharmacySearchDTO::class.java)
            setPharmacyAddress()
        }
    }

    /**
     * Unregisters first so no event handler runs against the view while state is being saved.
     */
    override fun saveToBundle(outState: Bundle) {
        sessionState.getPatientEventBus().unregister(this)
        outState.putSerializable(BUNDLE_RX_ID, prescriptionId)
        outState.putSerializable(BUNDLE_PROVIDER_ID, providerId)
        outState.putString(BUNDLE_PHARMACIES, BaseApplication.INTERNAL_GSON?.toJson(pharmacy))
        Icepick.saveInstanceState(this, outState)
    }

    /**
     * Handles both populator kinds; being sticky, a result posted before registration still
     * arrives once the bus is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(populator: RxRenewalPopulator<*>) {
        // The cache casts assume each populator kind holds the element type of its own list.
        if(populator.isSuccessful) {
            if(populator is RenewalMedicationsPopulator) {
                setupRenewalMedication(populator.cache as List<BaseMedication<*>>)
            } else if(populator is RenewalProvidersPopulator) {
                setupRenewalProviders(populator.cache as List<Provider>)
            }
        } else {
            // Database failures go to the SQL handler without retry; every other failure gets a
            // retry prompt that resets and resubmits the same populator.
            val e = populator.failure
            if (e is SQLException) {
                SQLExceptionHandler.handleSQLException(e, activity)
            } else {
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, populator, R.string.prescription) { retry: Boolean? ->
                    if (retry!!) {
                        populator.resetToReady()
                        SessionState.requestProcessor.acceptRequest(populator)
                    }
                }
            }
        }
    }

    /**
     * First step of the loading chain. It exits early for read-only patients, which matches
     * viewEstablished, where such patients are never registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: HealthRecordFetchRequest) {
        // This repeats the read-only check done in viewEstablished.
        if(sessionState.getPatientData().getPatient().isReadOnly) { return }

        // A failed fetch is retried as a new request by class after the old sticky event is
        // removed, so the stale failure is not delivered again.
        if(!request.isSuccessful) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.prescription) { retry: Boolean? ->
                if (retry!!) {
                    sessionState.getPatientEventBus().removeStickyEvent(request)
                    SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest::class.java, sessionState.getPatientEventBus())
                }
            }
        } else if (SessionState.isUnusedRequest(RenewalMedicationsPopulator::class.java)) {
            // The check for an unused request keeps a re-delivered sticky success from starting a
            // second medications populator. Only a single renewal passes its prescription id;
            // otherwise null is passed.
            SessionState.requestProcessor.acceptRequest(RxRenewalPopulator.createMedicationsPopulator(when (isSingleRenewal) {
                true -> prescriptionId
                else -> null
            }))
        }
    }

    /**
     * Not sticky, so the result arrives only while registered. It is posted when fetchProviders
     * had to look up provider ids missing from local storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: SpecificProvidersFetchRequest) {
        // After the lookups succeed, the prescription spinner is built the same way as when every
        // provider was found locally.
        if(request.isSuccessful) {
            setupPrescriptionData()
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.prescription) { retry: Boolean? ->
                if (retry!!) {
                    request.resetToReady()
                    SessionState.requestProcessor.acceptRequest(request)
                }
            }
        }
    }

    /**
     * Result of fetching the stored preferred pharmacy; a success goes through setupPharmacies,
     * which still rejects an inactive pharmacy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: PreferredPharmacyFetchRequest) {
        if(request.isSuccessful) {
            pharmacy = request.response
            setupPharmacies()
        } else {
            val e = request.failure
            // Only Retrofit errors are checked for expired authorization before the generic
            // prompt; Yes resubmits the same request after a reset.
            if (e is RetrofitError) {
                RetrofitErrorHandler.checkErrorForExpiredAuthorization(e)
            }
            AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(activity!!.getString(R.string.error_generic_fetch_issue, activity!!.getString(R.string.prescription)))
                .setCancelable(false).setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                    request.resetToReady()
                    SessionState.requestProcessor.acceptRequest(request)
                }.setNegativeButton(R.string.no, null).show()
        }
    }

    /**
     * Sticky, so a renewal result is not lost if it arrives while unregistered. The event is
     * removed only when OK is pressed, so it can show again until then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: RenewPrescriptionRequest) {
        binding.progressBar.visibility = View.GONE
        val success = request.isSuccessful
        AlertDialog.Builder(activity).setTitle(if (success) R.string.renewal_confirmation_title else R.string.renewal_failed_title)
            .setMessage(if (success) R.string.renewal_sent_message else R.string.renewal_fail_message)
            .setCancelable(false).setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                sessionState.getPatientEventBus().removeStickyEvent(request)
                // A failed renewal keeps the user on the form with the entries made so far.
                if (success) {
                    onBackPressed()
                }
            }.show()
    }

    /**
     * Result of making the current pharmacy the patient's preferred one; the success and failure
     * branches both remove the sticky event so it is handled once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: PharmacyUpdatePortalRequest) {
        if(request.isSuccessful) {
            sessionState.getPatientEventBus().removeStickyEvent(request)
            val organizationId = request.parameter.organizationId
            // Keeps the local preferred id in step with the pharmacy that was just saved on the
            // server.
            preferredPharmacy = pharmacy!!.id
            sessionState.getPatientData().getPatient().setPreferredPharmacy(organizationId)
            showFindAPharmacyButton()
            // After success the upload connections dialog follows; its outcome comes back through
            // onDialogFinished.
            UploadConnectionsDialog.createShow(activity, this, activity.getString(R.string.send))
        } else {
            // On failure the spinner is stopped before the prompt. Yes retries through
            // setAsPreferredPharmacy, and No returns the pharmacy section to the find button.
            binding.pharmacyProgressbar.visibility = View.GONE
            (request.failure as? RetrofitError)?.let { RetrofitErrorHandler.checkErrorForExpiredAuthorization(it) }
            AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(R.string.error_pharmacyPreferredUpdate).setCancelable(false)
                .setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                    setAsPreferredPharmacy()
                    sessionState.getPatientEventBus().removeStickyEvent(request)
                }.setNegativeButton(R.string.no) { _: DialogInterface?, _: Int ->
                    showFindAPharmacyButton()
                    sessionState.getPatientEventBus().removeStickyEvent(request)
                }.show()
        }
    }

    /**
     * Requires pharmacy to be non-null; shows the pharmacy spinner until the update result arrives
     * in onEvent(PharmacyUpdatePortalRequest).
     */
    fun setAsPreferredPharmacy() {
        SessionState.requestProcessor.acceptRequest(PharmacyUpdatePortalRequest.createWithParameter(sessionState.getPatientEventBus(),
            pharmacy!!.id))
        binding.pharmacyProgressbar.visibility = View.VISIBLE
    }

    /**
     * Fills the pharmacy section. A pharmacy already held from the bundle or from a search is
     * shown directly without a network call.
     */
    private fun fetchPharmacies() {
        binding.pharmacyProgressbar.visibility = View.VISIBLE
        // With nothing held, the preferred pharmacy id decides: if present, it is fetched; if
        // absent, the user is sent to search.
        if (pharmacy == null && pharmacyDTO == null) {
            if (preferredPharmacy != null) {
                SessionState.requestProcessor.acceptRequest(PreferredPharmacyFetchRequest.createWithParameter(sessionState.getPatientEventBus(), preferredPharmacy))
            } else {
                showFindAPharmacyButton()
            }
        } else {
            setupPharmacies()
        }
    }

    /**
     * Called once the filtered prescription list is known, because fetchProviders iterates over
     * it.
     */
    private fun fetchPharmaciesAndProviders() {
        fetchProviders()
        fetchPharmacies()
    }

    /**
     * Collects the provider ids of renewable prescriptions that are not in local storage and
     * fetches them in one request. For example, two prescriptions that share an unstored provider
     * A give one request for {A}.
     */
    private fun fetchProviders() {
        // Both sets are sized to the prescription count, which is only a starting capacity.
        val fetchProviders: MutableSet<Id> = ArraySet(prescriptions.size)
        val otherProvidersSet: MutableSet<Id> = ArraySet(prescriptions.size)
        for (mi in prescriptions) {
            if (!canRxBeRenewed(mi, PatientDataStore.getAccessHelper())) {
                continue
            }
            for (id in mi.providersThatCanRenew) {
                // This set holds every id already checked, so a provider listed on several
                // prescriptions is looked up only once.
                if (!otherProvidersSet.contains(id)) {
                    var p: Provider? = null
                    // A database error is reported but leaves the provider null, so that id is
                    // fetched from the server instead.
                    try {
                        p = sessionState.getProvider(id)
                    } catch (e: SQLException) {
                        SQLExceptionHandler.handleSQLException(e, activity)
                    }
                    if (p == null) {
                        fetchProviders.add(id)
                    }
                    otherProvidersSet.add(id)
                }
            }
        }
        // When every provider is already stored, no request is made and the spinner is built
        // immediately.
        if (!fetchProviders.isEmpty()) {
            SessionState.requestProcessor.acceptRequest(SpecificProvidersFetchRequest.createWithParameter(sessionState.getPatientEventBus(), fetchProviders))
        } else {
            setupPrescriptionData()
        }
    }

    /**
     * Opens the pharmacy search screen for a result, which comes back to receiveActivityResult.
     */
    private fun onFindPharmacy() {
        activity.startActivityForResult(DynamicViewActivity.DynamicPresenter.populateBundle(activity, PharmacySearchPresenter::class.java), 4)
    }

    /**
     * Send needs a usable pharmacy and a prescription plus provider pair that renewal access still
     * allows; otherwise only a snackbar is shown.
     */
    private fun onSendClicked() {
        // A search result is enough on its own, while a stored pharmacy must also be active.
        if ((pharmacy == null || !pharmacy!!.isActive) && pharmacyDTO == null) {
            Snackbar.make(binding.root, R.string.rxrenewal_unable_to_send, Snackbar.LENGTH_LONG).show()
            return
        }
        // The provider check is made again at send time against the access helper.
        if (prescription == null || providerId == null || !PatientDataStore.getAccessHelper().canRxRenewal(providerId)) {
            Snackbar.make(binding.root, R.string.rxrenewal_unable_to_send, Snackbar.LENGTH_LONG).show()
            return
        }
        sendRenewalRequest()
    }

    /**
     * Builds the pharmacy text sent with the renewal. For example, name "Main Pharmacy" and
     * contact text "1 Road\nTown" give "Main Pharmacy, 1 Road Town".
     */
    private fun sendRenewalRequest() {
        binding.progressBar.visibility = View.VISIBLE
        val organizationName = StringBuilder()
        // The search result's name wins; otherwise the stored long name is used, or the short name
        // when the long name is empty.
        organizationName.append(when (pharmacyDTO?.mContactInformation?.mPharmacyName) {
            null -> {
                when (TextUtils.isEmpty(pharmacy!!.longName)) {
                    false -> pharmacy!!.longName
                    else -> pharmacy!!.name
                }
            }
            else -> pharmacyDTO?.mContactInformation?.mPharmacyName
        })
        // Adds ", <contact info>" unless both the chosen search result and the stored pharmacy
        // have empty contact text. The search result's contact text is preferred.
        if (!(pharmacyDTO?.mContactInformation?.toString().isNullOrEmpty()
                    && pharmacy?.contactInformation?.toString().isNullOrEmpty())) {
            organizationName.append(", ").append(pharmacyDTO?.mContactInformation?.toString() ?: pharmacy!!.contactInformation.toString())
        }
        // Newlines from the contact text become spaces so the address is sent as one line.
        val address = organizationName.toString().replace("\n".toRegex(), " ")
        // The progress bar set above stays visible until onEvent(RenewPrescriptionRequest) hides
        // it.
        SessionState.requestProcessor.acceptRequest(RenewPrescriptionRequest.create(prescriptionId, providerId, address,
            binding.editComments.text.toString(), sessionState.getPatientEventBus())
        )
    }

    /**
     * Shows the chosen pharmacy, taking each of name, address and phone from the search result
     * when present, otherwise from the stored pharmacy.
     */
    private fun setPharmacyAddress() {
        binding.pharmacyName.text = pharmacyDTO?.mContactInformation?.mPharmacyName
            ?: pharmacy!!.name
        // Both address forms are captured here, because the pin's click listener uses them later.
        val mailingAddress = pharmacy?.contactInformation?.mailingAddress
        val mailingAddressAsString = pharmacyDTO?.mContactInformation?.getAddress()
        binding.pharmacyAddress.text = mailingAddressAsString
            ?: mailingAddress?.toString(true)
        // The map opens the stored mailing address unless the search result's address text, with
        // its newlines turned into commas, converts to an address.
        binding.addressPin.setOnClickListener {
            var address = mailingAddress
            mailingAddressAsString?.let {
                val gmsAddress =
                    Util.stringToAddress(mailingAddressAsString.replace("\n", ","))
                if (gmsAddress != null) {
                    address = gmsAddress
                }
            }
            Directions.showMap(activity, address)
        }
        // Here the stored pharmacy's phone is the fallback when the search result has no display
        // number.
        val phoneNumberAsString = pharmacyDTO?.mContactInformation?.mLongPhoneNumberDisplay
            ?: pharmacy!!.contactInformation.telephoneNumber.formattedText
        binding!!.pharmacyPhone.text = phoneNumberAsString
        // The dial action is attached only when the device flag is off; otherwise the number is
        // display-only.
        if (!Constants.IS_AMAZON_DEVICE) {
            binding.pharmacyPhone.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // Characters matched by the pattern, such as whitespace and plus signs, are
                // removed, so "+1 555 0100" dials "15550100".
                intent.data = Uri.parse("tel: " + phoneNumberAsString.replace("[a-z-()\\s+]".toRegex(), ""))
                activity.startActivity(intent)
            }
        }
        // Switches the section from search mode to showing the address with a change button.
        binding.btnFindPharmacy.visibility = View.GONE
        binding.addressLayout.visibility = View.VISIBLE
        binding.btnChangePharma.visibility = View.VISIBLE
    }

    /**
     * Reached from the prescription spinner's selection. It starts the providers populator whose
     * result fills the provider spinner through onEvent.
     */
    private fun setPrescription(rx: BaseMedication<*>) {
        prescription = rx
        prescriptionId = rx.getId()
        // Only the providers listed on this prescription as able to renew it are requested.
        SessionState.requestProcessor.acceptRequest(RxRenewalPopulator.createProvidersPopulator(prescription!!.providersThatCanRenew))
    }

    /**
     * An inactive stored pharmacy is treated like no pharmacy, so the user is asked to search
     * unless a search result exists.
     */
    private fun setupPharmacies() {
        if ((pharmacy != null && pharmacy!!.isActive) || pharmacyDTO != null) {
            setPharmacyAddress()
            binding.pharmacyProgressbar.visibility = View.GONE
        } else {
            binding.addressLayout.visibility = View.GONE
            showFindAPharmacyButton()
        }
    }

    /**
     * Builds the prescription spinner from the filtered list. The order of preference is a
     * restored selection, then automatic choice of a single item, then the prompt.
     */
    private fun setupPrescriptionData() {
        binding.prescriptionProgressbar.visibility = View.GONE
        val adapter = PrescriptionAdapter(activity, prescriptions)
        binding.prescriptionSpinner.setHintSpinnerAdapter(adapter)
        if (rxSelection != -1) {
            binding.prescriptionSpinner.setSelectionAuto(rxSelection)
        } else if (prescriptions.size == 1) {
            binding.prescriptionSpinner.setSelectionAuto(0)
        } else {
            binding.prescriptionSpinner.selectDefaultPrompt()
        }
        // The listener is attached after the selection has been made.
        binding.prescriptionSpinner.onItemSelectedListener = this
    }

    /**
     * Filters the populator's medications down to those with at least one provider allowed to
     * renew them, then starts the provider and pharmacy loading.
     */
    private fun setupRenewalMedication(prescriptionList: List<BaseMedication<*>>) {
        if(sessionState.getPatientData().getPatient().isReadOnly) {
            return
        }

        // With no prescriptions at all, a non-cancelable warning is shown and OK leaves the
        // screen.
        if (prescriptionList.isEmpty()) {
            val listener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                activity.doBackPressed()
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.warning_no_prescriptions)
                .setCancelable(false).setPositiveButton(R.string.ok, listener).show()
            return
        }

        // Indices refer to the filtered list. For example, with [A not renewable, B, C] and
        // prescriptionId equal to C's id, the result is availableRx [B, C] and foundPrescription
        // 1.
        val availableRx = ArrayList<BaseMedication<*>>()
        var foundPrescription = -1

        for (mi in prescriptionList) {
            if (!canRxBeRenewed(mi, PatientDataStore.getAccessHelper())) continue
            availableRx.add(mi)
            if (mi.id == prescriptionId)
                foundPrescription = availableRx.size - 1
        }
        // Prescriptions exist but none has a provider able to renew them, so the only path left is
        // the leave dialog.
        if (availableRx.isEmpty()) {
            showNoAvailableProvidersDialog()
            return
        }

        // Remains -1 when the launched prescription is not renewable or none was given.
        rxSelection = foundPrescription
        prescriptions = availableRx
        fetchPharmaciesAndProviders()
    }

    /**
     * Fills the provider spinner for the chosen prescription and tries to restore a previously
     * chosen provider.
     */
    private fun setupRenewalProviders(providers: List<Provider?>?) {
        // Leaving on OK happens only when there is at most one prescription; with several, the
        // user can pick another prescription instead.
        val showProvidersError =
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> if (prescriptions.size <= 1) activity.doBackPressed() }
        if (providers!!.isEmpty()) {
            AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(R.string.no_dr_available_for_renewal_specific)
                .setCancelable(false).setPositiveButton(R.string.ok, showProvidersError).show()
        }
        // The list is handed to the adapter even when it is empty, so the spinner shows only its
        // prompt.
        val adapter = HintSpinnerAdapter(activity, providers, R.layout.spinner_country_item,
                activity.getString(R.string.spinnerProviderPrompt))
        binding.spinnerProvider.setHintSpinnerAdapter(adapter)
        // A lone provider is chosen automatically, whatever providerId held before.
        if (providers.size == 1) {
            binding.spinnerProvider.setSelectionAuto(0)
        } else if (providerId != null) {
            // A saved providerId is matched by loading the Provider and finding it in the list
            // through equals. A missing match or a database error falls back to the prompt.
            var selectedIndex = -1
            try {
                val provider = DatabaseUtil.getObject(Provider::class.java, providerId)
                selectedIndex = providers.indexOf(provider)
                // Here setSelection passes false for animation, while the other branches use
                // setSelectionAuto or the prompt.
                if (provider != null && selectedIndex > -1) {
                    binding.spinnerProvider.setSelection(selectedIndex, false)
                } else {
                    binding.spinnerProvider.selectDefaultPrompt()
                }
            } catch (e: SQLException) {
                binding.spinnerProvider.selectDefaultPrompt()
            }
        } else {
            binding.spinnerProvider.selectDefaultPrompt()
        }
        binding.spinnerProvider.onItemSelectedListener = this
    }

    /**
     * Puts the pharmacy section in search mode and stops its progress bar. This is the shared
     * fallback for a missing, inactive or failed pharmacy.
     */
    private fun showFindAPharmacyButton() {
        binding.btnFindPharmacy.visibility = View.VISIBLE
        binding.addressLayout.visibility = View.GONE
        binding.btnChangePharma.visibility = View.GONE
        binding.pharmacyProgressbar.visibility = View.GONE
    }

    /**
     * The dialog cannot be canceled, so OK, which leaves the screen, is the only way out.
     */
    private fun showNoAvailableProvidersDialog() {
        val onPositiveButtonListener = DialogInterface.OnClickListener { _, _ -> onBackPressed() }
        AlertDialog.Builder(activity).setMessage(R.string.no_dr_available_for_renewal)
            .setCancelable(false).setPositiveButton(R.string.ok, onPositiveButtonListener).show()
    }

    /**
     * The keys are shared by the launch intent and the saved state, so the same key carries the
     * prescription id in both.
     */
    companion object {
        // Bundle Names
        private const val BUNDLE_RX_ID = "bundle_rx_id"
        private const val BUNDLE_PROVIDER_ID = "bundle_provider_id"
        private const val BUNDLE_PHARMACIES = "bundle_pharmacies"

        /**
         * Returns false without an access helper; otherwise it returns true when any non-null
         * provider id on the prescription passes canRxRenewal. For example, ids [null, P] with P
         * allowed give true.
         */
        fun canRxBeRenewed(rx: BaseMedication<*>, ppa: PatientProviderAccessHelper?): Boolean {
            val providers = rx.providersThatCanRenew
            return if (ppa == null) {
                false
            } else (providers.any { id: Id? ->
                id != null && ppa.canRxRenewal(id)
            })
        }

        /**
         * Launches this presenter inside DynamicViewActivity.
         */
        fun startRxRenewal(context: AppCompatActivity, prescription: BaseMedication<*>?) {
            val intent = Intent(context, DynamicViewActivity::class.java)
            // Without a prescription no id extra is added, so establishView treats the launch as a
            // general renewal over all renewable prescriptions.
            if (prescription != null) {
                intent.putExtra(BUNDLE_RX_ID, prescription.id.toString())
            }
            // Records which presenter class the activity should host, on the same intent that
            // carries the prescription id.
            DynamicViewActivity.DynamicPresenter.populateBundle(RxRenewalPresenter::class.java, intent)
            context.startActivity(intent)
        }
    }
}
