/*
 * Runs the secure-message compose screen: it gathers the providers the patient may write to, leads
 * the user through organization, organization-message and provider selection fragments, then shows
 * the compose form and sends the message through the REST service. Providers come from an intent
 * extra, from the replied-to email's sender, or from an asynchronous FetchMOPsRequest on the
 * patient event bus. setupProviderList groups them by organization in providerMap, and emailVM
 * holds the shared selection (organization, provider, out-of-office text) that hideFragment and
 * sendEmail read. fragmentStack records the tags left behind, so onBackPressed can step back
 * through selection before it offers to discard the draft.
 */
package com.lornevan.fmhmobile.library.views.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.ModalDialogFragments
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Sender
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.databinding.ViewEmailSendBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.dialogs.FilePickerDialog
import com.lornevan.fmhmobile.library.expandablelistitems.ProviderAdapterItem
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService.NewEmail
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.views.attachments.AttachmentUtils
import com.lornevan.fmhmobile.library.views.attachments.AttachmentsViewPresenter
import com.lornevan.fmhmobile.library.views.attachments.HolderToPresenterAdapter
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import com.lornevan.fmhmobile.library.views.email.data.Attachment
import com.lornevan.fmhmobile.library.views.email.data.MOP
import com.lornevan.fmhmobile.library.views.email.event.FetchMOPsRequest
import com.lornevan.fmhmobile.library.views.evisit.AttachmentsManager
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper
import com.lornevan.fmhmobile.library.views.util.EditKeyListener
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import icepick.Icepick
import icepick.State
import java.sql.SQLException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class EmailComposeActivity : BaseActivity(), TextWatcher, EmailFragmentListener, PdfDownloadManagerActivity,
        AttachmentsViewPresenter {
    /**
     * Created only in the reply path (doReplyPrepWork), which is why every lifecycle hook checks
     * isInitialized before using it.
     */
    private lateinit var pdfDownloadManager: PdfDownloadManager

    /**
     * Assigned in onCreateOptionsMenu, so code that can run earlier must check isInitialized, as
     * updateSendBtn does.
     */
    private lateinit var btnSend: MenuItem
    /**
     * Tags of fragments the user moved away from. The first entry is the null tag of the
     * placeholder fragment, so back navigation only pops while more than one entry remains.
     */
    private var fragmentStack: MutableList<String?> = ArrayList()
    /**
     * The email being replied to, loaded in doReplyPrepWork; sendEmail reads its initiatingAction
     * for replies.
     */
    private var email: Email? = null
    private lateinit var bannerPresenter: BannerPresenter
    private lateinit var attachmentsManager: AttachmentsManager
    /**
     * Set by checkAttachmentAvailability from the selected provider's permission; unchecking the
     * billing question only restores the attachments section when this is true.
     */
    private var canAttachFiles = false

    val binding by lazy { ViewEmailSendBinding.inflate(layoutInflater) }

    private val organizationSelectionFragment = EmailManagedFragment.OrganizationSelection()
    private val organizationMessageFragment = EmailManagedFragment.OrganizationMessage()
    private val providerSelectionFragment = EmailManagedFragment.ProviderSelection()

    /**
     * One of the EMAIL_* codes held as an Int. It is taken from the intent, forced to reply or
     * billing by those flows, and read by sendEmail to pick the NewEmail factory.
     */
    @State
    @JvmField
    var emailType: Int = 0

    /**
     * Placeholder until the first selection fragment is shown; displayFragment hides whatever is
     * current before it shows the target.
     */
    private var currentFragment: Fragment = Fragment()

    // Provider items grouped by their primary organization
    private val providerMap: MutableMap<Id, MutableList<ProviderAdapterItem>> = HashMap()

    /**
     * Set to 0 once providers are available, passed to setupProviderList, and kept across
     * recreation.
     */
    @State
    @JvmField
    var selectedId: Int = -1
    /**
     * Set by any options item other than send; onBackPressed then skips fragment back-navigation,
     * goes straight to the discard check, and clears the flag.
     */
    private var didTapClose: Boolean = false
    /**
     * True when the intent carried a reply id; it switches setupProviderList to reselecting the
     * sender and keeps the send button visible from the start.
     */
    private var isReply = false
    /**
     * Removed and re-added on every resume, so neither field ends up with this listener more than
     * once.
     */
    private val textWatcher by lazy { EditKeyListener(this) }

    private lateinit var emailVM: EmailViewModel

    /**
     * String form of messageHistoryId, kept because this field is saved with the instance state;
     * onCreate rebuilds messageHistoryId from it after recreation.
     */
    @State
    @JvmField
    var messageHistoryStr: String? = null
    /**
     * Id of the replied-to email; the normal, reply and billing NewEmail calls pass it as a
     * string, or an empty string when it is null.
     */
    private var messageHistoryId: Id? = null

    /**
     * While false, loading a new message's providers triggers fetchOrganizationMessage.
     */
    @State
    @JvmField
    var disclaimerDisplayed = false

    /**
     * Builds the view model, toolbar, counter and attachment grid, restores saved state, then
     * takes the reply or new-message path. Both paths fill providers; an empty list means the
     * providers must arrive through FetchMOPsRequest and onEvent.
     */
    public override fun onFMHCreate(savedInstanceState: Bundle?) {
        emailVM = EmailViewModel.buildEmailViewModel(this, sessionState)
        setContentView(binding.root)
        binding.progress.visibility = View.VISIBLE

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar!!.title = getString(R.string.compose_secure_message)
        supportActionBar!!.subtitle = sessionState.getPatientData().getPatient().getDisplayName()
        showBackButton(true)

        // The up indicator shows as a close icon; a tap reaches onOptionsItemSelected as a
        // non-send item, which sets didTapClose.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.x)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The activity is itself this TextWatcher; afterTextChanged keeps the body character
        // counter current.
        binding.composeBody.editText!!.addTextChangedListener(this)

        // GRID_SPAN lays attachments out five to a row.
        val layoutManager = GridLayoutManager(this, GRID_SPAN)
        binding.recycleListAttachments.layoutManager = layoutManager
        // This activity is passed as the AttachmentsViewPresenter, whose updateAttachmentsView
        // refreshes the grid and the send button.
        attachmentsManager = AttachmentsManager(this) { item -> item.attachment != null }

        // Starts empty; updateAttachmentsView swaps in the manager's list.
        val adapter = RecycleViewMappedArrayAdapter(
                R.layout.view_single_attachment,
                HolderToPresenterAdapter(attachmentsManager, true).createHolder(binding.recycleListAttachments),
                emptyList<AttachmentWrapper<Attachment>>()
        )
        adapter.setHasStableIds(true)
        binding.recycleListAttachments.adapter = adapter

        if (savedInstanceState != null) {
            // Icepick restores the @State fields; messageHistoryId is not one of them, so it is
            // rebuilt from its saved string.
            Icepick.restoreInstanceState(this, savedInstanceState)
            if (null != messageHistoryStr) messageHistoryId = Id(messageHistoryStr!!)
        }

        bannerPresenter = BannerPresenter(this, binding.banner, null)
        // The emergency notice is shown by default; the reply path removes it again.
        bannerPresenter.addBanner(Banner(EMERGENCY_BANNER, getString(R.string.emergency911), 2))

        // Toggles the reply history panel; doReplyPrepWork clicks it once, so a reply opens with
        // its history shown.
        binding.cbToggleHistory.setOnClickListener { view ->
            when {
                view.isSelected -> {
                    view.isSelected = false
                    binding.layoutHistory.visibility = View.GONE
                }
                else -> {
                    view.isSelected = true
                    binding.layoutHistory.visibility = View.VISIBLE
                }
            }
        }

        // Checking turns the message into a billing question and hides attachments. Unchecking
        // restores the intent's type (EMAIL_NORMAL when the extra is absent) and shows attachments
        // only if the provider allows them. In both cases the send button is re-evaluated, because
        // its state depends on whether the attachments section is visible.
        binding.cbBillingQuestion.setOnClickListener { view ->
            when {
                view.isSelected -> {
                    view.isSelected = false
                    if (canAttachFiles) {
                        binding.attachmentsLayout.visibility = View.VISIBLE
                        attachmentsManager.showSavedErrorDialogs()
                    }
                    emailType = intent.getByteExtra(BUNDLE_EMAIL_TYPE, EMAIL_NORMAL).toInt()
                }
                else -> {
                    view.isSelected = true
                    // Billing questions are sent without attachments.
                    binding.attachmentsLayout.visibility = View.GONE
                    emailType = EMAIL_BILLING_QUESTION.toInt()
                }
            }
            updateSendBtn()
        }

        val providers: MutableCollection<MOP> = ArrayList()

        // Only startActivityAsReply puts this extra, and its presence alone selects the reply
        // path.
        val replyId = intent.getStringExtra(KEY_REPLY_ID)
        if (null != replyId) {
            isReply = true
            doReplyPrepWork(providers, replyId)

            binding.composeBody.requestFocus()
        }
        else {
            emailType = intent.getByteExtra(BUNDLE_EMAIL_TYPE, EMAIL_NORMAL).toInt()
            setupEmailTypeInfo(providers, emailType)
        }

        // Starts at 0 of 1000; afterTextChanged updates it as the body changes.
        binding.commentCharCount.text = getString(R.string.characters_used, 0, MESSAGE_MAX)

        if (providers.isEmpty()) {
            // A FetchMOPsRequest still held as a sticky event means a result is already available
            // to the sticky subscriber onEvent, so no second request is sent.
            if (null == sessionState.getPatientEventBus().getStickyEvent(FetchMOPsRequest::class.java)) {
                // Retrieve all the MOPs for the patient
                SessionState.requestProcessor.acceptRequest(
                        FetchMOPsRequest::class.java,
                        sessionState.getPatientEventBus()
                )
            }
        }
        else {
            // Remove the progress message
            binding.progress.visibility = View.GONE
            selectedId = 0
            // A new message with providers fetches the organization messages, and their observer
            // starts selection. Replies, or an empty provider list, only check attachment
            // availability.
            if (setupProviderList(providers, selectedId) && !disclaimerDisplayed && replyId == null) {
                emailVM.fetchOrganizationMessage()
            } else {
                checkAttachmentAvailability()
            }
        }

        // Routes through onBackPressed, so this button uses the same fragment stack; reply screens
        // hide it.
        binding.btnBack.setOnClickListener { onBackPressed() }
    }

    public override fun onFMHResume() {
        super.onFMHResume()

        // Removing first keeps repeated resumes from stacking duplicate listeners.
        binding.composeSubject.editText!!.removeTextChangedListener(textWatcher)
        binding.composeBody.editText!!.removeTextChangedListener(textWatcher)
        binding.composeSubject.editText!!.addTextChangedListener(textWatcher)
        binding.composeBody.editText!!.addTextChangedListener(textWatcher)

        // pdfDownloadManager exists only for replies, so each lifecycle forward is guarded.
        if (::pdfDownloadManager.isInitialized) {
            pdfDownloadManager.onActivityResumed(this)
        }
    }
    override fun onStop() {
        super.onStop()

        if (::pdfDownloadManager.isInitialized) {
            pdfDownloadManager.onActivityStopped(this)
        }
    }

    override fun onDestroy() {
        if (::pdfDownloadManager.isInitialized) {
            pdfDownloadManager.onActivityDestroyed(this)
        }

        // Ends the attachments manager before the framework tears the activity down.
        attachmentsManager.finish()

        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Stops attachment updates from reaching this activity once it is finishing.
        attachmentsManager.unregisterFromUpdates(this)
    }

    /**
     * While fragmentStack has more than its placeholder entry, this hides send and the
     * out-of-office banner and re-displays the last stored tag without pushing it again.
     * Otherwise, or after a close tap, an empty draft finishes at once and a non-empty one asks
     * first. Example: stack [null, OrgSelection] with provider selection showing pops OrgSelection
     * and leaves [null], so the next back press reaches the discard check.
     */
    override fun onBackPressed() {
        if (!didTapClose && fragmentStack.size > 1) {
            btnSend.isVisible = false
            bannerPresenter.removeBannerByType(OOO)
            binding.mainFragmentContainer.visibility = View.VISIBLE
            showOrHideComposeMessageLayout(false)
            displaySupportedFragment(fragmentStack.removeLast()!!, true)
        }
        else {
            if (emailIsEmpty()) {
                attachmentsManager.cancelAttachments()
                finish()
            }
            else {
                alertUser()
            }
            // Cleared even when the dialog is shown, so a later back press navigates fragments
            // again.
            didTapClose = false
        }
    }

    /**
     * Only called when providerMap has one entry, so organizationList[0] exists; it records the
     * maps and ids alongside a non-fatal exception.
     */
    private fun addCrashlyticsLogging() {
        BaseApplication.mCrashlytics.log("EmailCompose: providerMap = " +
                providerMap.map { entry ->
                    "${entry.key}=${entry.value.map {item -> item.providerId }}"
                })
        BaseApplication.mCrashlytics.log("EmailCompose: organizationList[0] = ${emailVM.organizationList[0]}")
        BaseApplication.mCrashlytics.log("EmailCompose: sessionState.organizations = ${sessionState.getOrganizations().map {org -> org.id}}")
        BaseApplication.mCrashlytics.recordException(Throwable("EmailCompose: selectedOrg null (see Bug 8492081)"))
    }

    /**
     * More than one organization starts at organization selection. Otherwise the organization
     * message is shown only when the map has an entry for the selected organization with
     * mShowSecureMessageAlert true; in every other case provider selection comes first. Example:
     * one organization with no entry in the map gives null from the safe call, not true, so
     * ProviderSelection is chosen.
     */
    private fun startProviderSelection() {
        emailVM.list = providerMap
        val firstFragmentTag =
            when {
                providerMap.size > 1 -> {
                    TAG_ORG_SELECTION
                }
                emailVM.organizationMessageMap == null -> {
                    TAG_PROVIDER_SELECTION
                }
                else -> {
                    // With one organization, selectedOrg was set in setupProviderList, and the
                    // observer checked it for null before calling here.
                    if (emailVM.organizationMessageMap!![emailVM.selectedOrg!!.id]?.mShowSecureMessageAlert != true)
                        TAG_PROVIDER_SELECTION
                    else
                        TAG_ORG_MESSAGE
                }
            }
        displaySupportedFragment(firstFragmentTag, false)
    }

    /**
     * Send is disabled only while the attachments section is visible and an upload is running; a
     * hidden section never blocks sending. The disabled icon drops its alpha from 255 to 130.
     */
    private fun updateSendBtn() {
        // 'btnSend' is initialized after 'onCreateOptionsMenu' which should be started after 'onCreate'
        if (!::btnSend.isInitialized) {
            return
        }
        var sendEnabled = true
        if (binding.attachmentsLayout.visibility == View.VISIBLE) {
            sendEnabled = !attachmentsManager.isUploadInProgress()
        }
        btnSend.isEnabled = sendEnabled
        btnSend.icon?.alpha = if (sendEnabled) 0xFF else 0x82
    }

    /**
     * Adds the fragment under its tag on first use and hides the compose form, then hides the
     * current fragment and shows the target unless it is already current. currentFragment tracks
     * what is shown for later calls, hideFragment and onBackPressed.
     */
    private fun displayFragment(managedControl: EmailManagedFragment) {
        val fragment = managedControl.fragment
        if (!fragment.isAdded) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.main_fragment_container, fragment, managedControl.tag)
                .commit()
            showOrHideComposeMessageLayout(false)
        }

        if (currentFragment != fragment) {
            supportFragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit()
            currentFragment = fragment
        }
    }

    /**
     * Confirming cancels uploads and finishes with RESULT_CANCELED; declining leaves the draft
     * untouched.
     */
    private fun alertUser() {
        FMHAlertDialog.Builder(this).setTitle(R.string.discard_message)
            .setMessage(R.string.sure_want_discard_message)
            .setPositiveButton(R.string.yes_discard) { _, _ ->
                attachmentsManager.cancelAttachments()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            .setNegativeButton(R.string.no_return, null)
            .let {
                FMHAlertDialog.cast(it)
                    .showDialog(this.supportFragmentManager)
            }
    }

    /**
     * Attachments only count while their section is visible, so a hidden section that still holds
     * uploads counts as empty.
     */
    private fun emailIsEmpty(): Boolean {
        val subject = binding.composeSubject.editText!!.text.length == 0
        val comment = binding.composeBody.editText!!.text.length == 0

        // Empty only when subject, body and attachments are all empty.
        return if (subject && comment) {
            when {
                binding.attachmentsLayout.visibility == View.VISIBLE -> {
                    attachmentsManager.getAttachments().isEmpty()
                }
                else -> true
            }
        } else false
    }

    /**
     * The dialog's button finishes the activity.
     */
    private fun displayGenericErrorDialog() {
        val activity = this
        FMHAlertDialog.Builder.shortCutSimple(this, supportFragmentManager,
            getString(R.string.error_title),
            Html.fromHtml(getString(R.string.generic_error_contact_support), Html.FROM_HTML_MODE_COMPACT)
        ) { _, _ ->
            activity.finish()
        }
    }

    /**
     * Consultations get their own title and no subtitle. When the intent names a provider, it is
     * loaded from the database and becomes the only entry in providers, so no fetch is needed.
     */
    private fun setupEmailTypeInfo(providers: MutableCollection<MOP>, emailType: Int) {
        val providerId = intent.getStringExtra(BUNDLE_PROVIDER_ID)
        try {
            when (emailType) {
                EMAIL_CONSULTATION.toInt() -> {
                    supportActionBar!!.setTitle(R.string.consultation_header)
                    supportActionBar!!.subtitle = ""
                }
            }
            if (null != providerId) {
                providers.add(DatabaseUtil.getObject(
                        Provider::class.java,
                        Id(providerId)
                )!!)
            }
        } catch (e: SQLException) {
            SQLExceptionHandler.handleSQLException(e, this)
            // Calling the superclass version skips this class's fragment-stack and discard
            // handling.
            super.onBackPressed()
        }

    }

    /**
     * Builds the provider list and observes the organization messages.
     *
     * @return false when no providers are available
     */
    private fun setupProviderList(providers: Collection<MOP>, selectDefaultProvider: Int): Boolean {
        // For a reply the sender is already selected. If the list contains that provider, it is
        // reselected from the full MOP so that its out-of-office and billing settings apply. The
        // method then returns true without building providerMap.
        if (isReply) {
            for (mop in providers) {
                if (mop.id.equals(emailVM.selectedProvider?.value?.providerId)) {
                    val item = ProviderAdapterItem(mop, false, mop.outOfOfficeSettings, mop.allowBillingQuestion)
                    item.name = mop.toString()
                    emailVM.selectProvider(item)
                    break
                }
            }

            if (emailVM.outOfOfficeMessage.isNotEmpty()) {
                bannerPresenter.addBanner(Banner(OOO, emailVM.outOfOfficeMessage, 1))
                emailVM.clearOOOMessage()
            }

            return true
        }

        // Groups providers by primary organization, appending each new organization to
        // organizationList as a string in first-seen order. A provider that allows delegation gets
        // a second "nurse of" entry right after it. Example: delegating p1 and plain p2 in
        // organization A give A -> [p1, nurse of p1, p2].
        for (mop in providers) {
            val blendedProvider = ProviderAdapterItem(mop)
            val org = mop.primaryOrganization!!
            val providerList: MutableList<ProviderAdapterItem>?
            if (!providerMap.containsKey(org)) {
                providerList = LinkedList()
                providerMap[org] = providerList
                emailVM.organizationList.add(org.toString())
            } else {
                providerList = providerMap[org]
            }
            providerList!!.add(blendedProvider)

            if (mop.isAllowsDelegationsToSupportStaff) {
                //create a nurse of provider node
                val nurseOfProvider = ProviderAdapterItem(mop, true, mop.outOfOfficeSettings, mop.allowBillingQuestion)
                nurseOfProvider.name = getString(R.string.nurse_of, mop.toString())
                providerList.add(nurseOfProvider)
            }
        }

        // With no providers at all, a warning is shown and dismissing it finishes; returning false
        // keeps callers from fetching organization messages.
        if (providerMap.isEmpty()) {
            FMHAlertDialog.Builder.shortCutSimple(this, supportFragmentManager,
                getString(R.string.warning), resources.getString(R.string.no_providers_available, resources.getString(R.string.email).lowercase(Locale.getDefault()))
            ) { _, _ ->
                finish()
            }
            return false
        }

        // With one organization there is nothing to choose, so it is resolved here from its string
        // id. A lookup failure is logged and leaves selectedOrg null, which the observer below
        // turns into the generic error.
        if (providerMap.size == 1) {
            try {
                emailVM.selectedOrg = sessionState.getOrganization(Id(emailVM.organizationList[0] as String))
            } catch (e: SQLException) {
                BaseApplication.mCrashlytics.log("EmailCompose: sessionState.getOrganization(${emailVM.organizationList[0]})")
                BaseApplication.mCrashlytics.recordException(e)
            }
        }

        // When the organization messages arrive, selection starts; a failed request shows the
        // generic error.
        emailVM.organizationMessageList.observe(this) { request ->
            if (request.isSuccessful()) {
                if (providerMap.size == 1 && emailVM.selectedOrg == null) {
                    addCrashlyticsLogging()
                    displayGenericErrorDialog()
                    return@observe
                }
                startProviderSelection()
            }
            else {
                displayGenericErrorDialog()
            }
        }

        return true
    }

    /**
     * The early return ties registerForUpdates and unregisterFromUpdates to real visibility
     * changes, so repeated calls do not register the activity twice.
     */
    private fun showOrHideComposeMessageLayout(show: Boolean) {
        if (binding.composeMessageLayout.visibility == View.VISIBLE && show
                || binding.composeMessageLayout.visibility == View.GONE && !show) {
            return
        }

        if (show) {
            binding.composeMessageLayout.visibility = View.VISIBLE
            attachmentsManager.registerForUpdates(this)
        }
        else {
            binding.composeMessageLayout.visibility = View.GONE
            attachmentsManager.unregisterFromUpdates(this)
        }
    }

    /**
     * Attachment errors appear on their own only while the section is on screen;
     * checkAttachmentAvailability and the billing toggle replay saved errors when it reappears.
     */
    override fun automaticallyShowErrorDialogs(): Boolean =
        binding.attachmentsLayout.visibility == View.VISIBLE

    /**
     * Leaves selection for the compose form: it checks attachments for the chosen provider,
     * removes the current fragment, shows send and pushes the fragment's tag, so back returns to
     * it. selectedOrg and selectedProvider must both be set by now.
     */
    override fun hideFragment() {
        checkAttachmentAvailability()

        binding.mainFragmentContainer.visibility = View.GONE
        showOrHideComposeMessageLayout(true)
        supportFragmentManager.beginTransaction().remove(currentFragment).commit()
        btnSend.isVisible = true
        fragmentStack.add(currentFragment.tag)

        // Check to see if we retrieved any Out of Office Messages.   If so display them.
        if (emailVM.outOfOfficeMessage.isNotEmpty()) {
            bannerPresenter.addBanner(Banner(OOO, emailVM.outOfOfficeMessage, 1))
            emailVM.clearOOOMessage()
        }

        // A billing question that is still checked keeps attachments hidden, even if the provider
        // allows them.
        if (binding.cbBillingQuestion.isChecked) {
            binding.attachmentsLayout.visibility = View.GONE
        }

        // The billing option appears only when the organization publishes the billing service and
        // the provider also allows billing questions.
        if (emailVM.selectedOrg!!.isBillingQuestionServicePublished) {
            if (emailVM.selectedProvider!!.value!!.allowBillingQuestion) {
                binding.billingQuestionLayout.visibility = View.VISIBLE
            }
            else {
                binding.billingQuestionLayout.visibility = View.GONE
            }
        }
        else {
            binding.billingQuestionLayout.visibility = View.GONE
        }

        // These always get set
        binding.tvSelectedOrg.text = emailVM.selectedOrg!!.name
        binding.tvSelectOrgProvider.text = emailVM.selectedProvider!!.value!!.name
    }

    /**
     * Only the three selection tags map to fragments. A forward move pushes the tag of the
     * fragment being left, read from the field because the local name shadows it; goBack does not
     * push, since onBackPressed already popped.
     */
    override fun displaySupportedFragment(supportedFragment: String, goBack: Boolean) {

        val currentFragment = when (supportedFragment) {
            TAG_ORG_SELECTION -> organizationSelectionFragment
            TAG_ORG_MESSAGE -> organizationMessageFragment
            TAG_PROVIDER_SELECTION -> providerSelectionFragment
            else -> null
        }

        if (!goBack)
            fragmentStack.add(this.currentFragment.tag)

        // Showing any fragment ends the initial loading state.
        binding.progress.visibility = View.GONE
        displayFragment(currentFragment!!)
    }

    /**
     * Loads the email with its history, prefixes its subject, shows the history, hides selection,
     * the back button and the billing option, and adds the sender as the only provider. It also
     * creates the PDF download manager for the history view and requests the MOPs again, so
     * setupProviderList can reselect the sender from the full record.
     */
    private fun doReplyPrepWork(
            mops: MutableCollection<MOP>,
            replyId: String
    ) {
        // Drop any cached MOP fetch; it is requested again below.
        sessionState.getPatientEventBus().removeStickyEvent(FetchMOPsRequest::class.java)

        // Showing the compose form registers this activity for attachment updates.
        showOrHideComposeMessageLayout(true)

        binding.mainFragmentContainer.visibility = View.GONE

        emailType = EMAIL_REPLY.toInt()

        try {

            // On a database error the handler runs and the screen backs out; the MOP request at
            // the end is still sent.
            email = binding.emailHistory.getEmailWithHistoryFromDB(Id(replyId))

            messageHistoryId = email!!.id
            messageHistoryStr = messageHistoryId.toString()

            binding.composeSubject.editText!!.setText(getString(R.string.reply_subject)
                    + email!!.currentMessage.subject)

            binding.cbToggleHistory.callOnClick()

            binding.btnBack.visibility = View.GONE

            // The sender becomes the only provider for a reply
            val sender: Sender = email!!.currentMessage.senderEntity
            // A sender without a fromPerson adds no provider and selects none.
            if (sender.fromPerson != null) {
                val mop = Provider(sender.toString())
                mop.id = sender.fromPerson
                binding.tvSelectedOrg.text = sender.organizationName
                mops.add(mop)
                emailVM.selectProvider(ProviderAdapterItem(mop, mop.isAllowsDelegationsToSupportStaff, mop.outOfOfficeSettings, mop.allowBillingQuestion))
                binding.tvSelectOrgProvider.text = mop.personName.toString()
            }

            binding.billingQuestionLayout.visibility = View.GONE

            bannerPresenter.removeBannerByType(EMERGENCY_BANNER)

            supportActionBar!!.setTitle(R.string.reply_header)

            binding.viewToggleHistory.visibility = View.VISIBLE

            pdfDownloadManager = PdfDownloadManager(this)
            pdfDownloadManager.registerProgressListener(binding.emailHistory)
            binding.emailHistory.setData(email)
        } catch (e: SQLException) {
            SQLExceptionHandler.handleSQLException(e, this)
            super.onBackPressed()
        }

        SessionState.requestProcessor.acceptRequest(FetchMOPsRequest::class.java , sessionState.getPatientEventBus())
    }

    /**
     * Without a selected provider nothing changes. Otherwise the provider's permission decides
     * whether attachments are shown and saved errors are replayed, or the section is hidden.
     */
    private fun checkAttachmentAvailability() {
        if (emailVM.selectedProvider == null) return
        val provider = emailVM.selectedProvider!!.value!!
        val accessHelper = PatientDataStore.getAccessHelper()
        canAttachFiles = accessHelper.canEmailWithAttachments(provider.providerId)
        if (canAttachFiles) {
            binding.attachmentsLayout.visibility = View.VISIBLE
            attachmentsManager.showSavedErrorDialogs()
        }
        else {
            // Once the section hides, sendEmail no longer includes these uploads, so the user is
            // warned first.
            if (attachmentsManager.getAttachments().isNotEmpty()) {
                FMHAlertDialog.Builder.shortCutSimple(
                    this, supportFragmentManager, getString(R.string.warning),
                    getString(R.string.warning_lose_attachments), null
                )
            }
            binding.attachmentsLayout.visibility = View.GONE
        }
    }

    // ** Email send ************************
    private fun sendEmail() {
        var emailSend: NewEmail

        // **************** Checks for validation of data beforehand ******************//
        if (binding.composeSubject.editText!!.text.toString().equals("", ignoreCase = true)) {
            binding.composeSubject.error = getString(R.string.please_enter_a_subject)
        } else if (binding.composeBody.editText!!
                        .text
                        .toString()
                        .equals("", ignoreCase = true)
        ) {
            binding.composeBody.error = getString(R.string.please_enter_a_message)
        } else if (binding.composeBody.editText!!.text.length > MESSAGE_MAX) {
            binding.composeBody.error = getString(R.string.character_length_exceeded, MESSAGE_MAX)
        } else {
            val selectedProvider = emailVM.selectedProvider!!.value!!

            ModalDialogFragments.showTrueModalLoadingFragment(supportFragmentManager,
                    resources.getString(R.string.network_email_sent)
            )

            // Consultations send no history id, replies also pass the replied-to email's
            // initiating action, and billing questions carry no delegate flag. Any other type,
            // including EMAIL_NORMAL, uses newEmail.
            emailSend = when (emailType) {
                EMAIL_CONSULTATION.toInt() -> {
                    NewEmail.newConsultation(
                        selectedProvider.providerId,
                        binding.composeSubject.editText!!.text.toString(),
                        binding.composeBody.editText!!.text.toString(), ""
                    )
                }
                EMAIL_REPLY.toInt() -> {
                    NewEmail.replyEmail(
                        email!!.initiatingAction,
                        selectedProvider.providerId,
                        binding.composeSubject.editText!!.text.toString(),
                        binding.composeBody.editText!!.text.toString(),
                        messageHistoryId?.toString() ?: "",
                        selectedProvider.isDelegate, true
                    )
                }
                EMAIL_BILLING_QUESTION.toInt() -> {
                    NewEmail.newBillingEmail(
                        selectedProvider.providerId,
                        binding.composeSubject.editText!!.text.toString(),
                        binding.composeBody.editText!!.text.toString(),
                        messageHistoryId?.toString() ?: ""
                    )
                }
                else -> {
                    NewEmail.newEmail(
                        selectedProvider.providerId,
                        binding.composeSubject.editText!!.text.toString(),
                        binding.composeBody.editText!!.text.toString(),
                        messageHistoryId?.toString() ?: "",
                        selectedProvider.isDelegate
                    )
                }
            }

            // Only finished uploads are attached, and only while the section is visible.
            if (binding.attachmentsLayout.visibility == View.VISIBLE) {
                if (!attachmentsManager.getUploadedAttachments().isEmpty())
                    emailSend.setAttachments(attachmentsManager.getUploadedAttachments())
            }

            // The callback keeps emailSend, so a failure can resend it unchanged.
            BaseApplication.getFMHRestService().sendEmail(emailSend, EmailCallback(emailSend))
        }
    }

    /**
     * Send starts hidden for new messages and is revealed by hideFragment; replies skip selection,
     * so it shows at once.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.compose_menu, menu)

        btnSend = menu.findItem(R.id.send)

        if (!isReply) {
            btnSend.isVisible = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.send) {
            this.sendEmail()
        }
        else {
            didTapClose = true
        }
        // The parent handler still runs for every item, including send.
        return super.onOptionsItemSelected(item)
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * The counter turns red past 1000 characters, the same limit sendEmail enforces.
     */
    override fun afterTextChanged(text: Editable) {
        binding.commentCharCount.text = getString(R.string.characters_used, text.length, MESSAGE_MAX)
        if (text.length > MESSAGE_MAX) {
            binding.commentCharCount.setTextColor(getColor(R.color.red))
        }
        else {
            binding.commentCharCount.setTextColor(getColor(R.color.textColor))
        }
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * On success the sticky copy is removed so it is not delivered again, and providers are built
     * from the cached list. Organization messages are fetched only when no provider is chosen yet,
     * which rules out replies. On failure the user may retry, which sends the request again, or
     * the screen finishes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(upr: FetchMOPsRequest) {
        if (upr.isSuccessful()) {
            sessionState.getPatientEventBus().removeStickyEvent(FetchMOPsRequest::class.java)

            // Just pull the MOPs from the request
            val cache: List<MOP> = upr.cache as List<MOP>
            if (setupProviderList(cache, selectedId)) {
                if (!disclaimerDisplayed) {
                    if (emailVM.selectedProvider == null) {
                        emailVM.fetchOrganizationMessage()
                    }
                }
            }
            binding.progress.visibility = View.GONE
        }
        else {

            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, upr, R.string.provider) { shouldRetry ->
                if (shouldRetry) {
                    SessionState.requestProcessor.acceptRequest(
                        FetchMOPsRequest::class.java,
                        sessionState.getPatientEventBus()
                    )
                }
                else {
                    finish()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Icepick writes the @State fields into the same bundle after the framework's state.
        Icepick.saveInstanceState(this, outState)
    }

    override fun getDownloadManager(): PdfDownloadManager = pdfDownloadManager

    override fun getActivityNameForAnalytics(): String = "EmailComposeActivity"

    /**
     * Holding the NewEmail lets a retry resend the same request with the same callback.
     */
    private inner class EmailCallback(private val newEmail: NewEmail) : Callback<Email> {
        /**
         * Lazy, so each callback builds at most one success dialog; its OK button finishes the
         * activity.
         */
        private val successDialog: AlertDialog by lazy {
            val activity = this@EmailComposeActivity
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@EmailComposeActivity)
                .setMessage(R.string.your_message_has_been_sent)
            val dialog = builder.setPositiveButton(R.string.ok) { _, _ ->
                activity.finish()
            }.create()
            dialog
        }

        /**
         * Dismisses the loader and shows the confirmation, stores the returned email locally (a
         * database error is only reported), and sets RESULT_OK for the caller.
         */
        override fun success(emailResult: Email, response: Response) {
            ModalDialogFragments.dismissAllDialogs(supportFragmentManager)

            successDialog.show()

            try {
                DatabaseUtil.createObject(Email::class.java, emailResult)
            } catch (e: SQLException) {
                SQLExceptionHandler.handleSQLException(e, this@EmailComposeActivity)
            }

            this@EmailComposeActivity.setResult(Activity.RESULT_OK)
        }

        /**
         * Declining the retry only dismisses the loader, which leaves the draft open for editing.
         */
        override fun failure(error: RetrofitError) {
            val activity = this@EmailComposeActivity
            RetrofitErrorHandler.handleErrorWithRetryPromptSync(activity, error, activity.getString(R.string.email_send_error)) { shouldRetry ->
                if (shouldRetry) {
                    BaseApplication.getFMHRestService().sendEmail(newEmail, this@EmailCallback /* retry! */)
                }
                else {
                    ModalDialogFragments.dismissAllDialogs(activity.getSupportFragmentManager())
                }
            }
        }

    }

    /**
     * Re-evaluates send after refreshing, because upload progress decides whether it may be
     * enabled.
     */
    override fun updateAttachmentsView(backingList: MutableList<AttachmentWrapper<Attachment>>, attachmentCount: String) {
        (binding.recycleListAttachments.adapter as RecycleViewMappedArrayAdapter<AttachmentWrapper<Attachment>, HolderToPresenterAdapter<Attachment>.AttachmentViewHolder>).setListAndRefresh(backingList)
        binding.attachmentCountMessage.text = attachmentCount
        updateSendBtn()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // FilePickerDialog receives every permission result before the denial warnings below are
        // considered.
        FilePickerDialog.permissionGranted(supportFragmentManager, requestCode, grantResults)
        when (requestCode) {
            // The denial strings tie 101 to storage and 201 to camera permission. An empty
            // result is ignored.
            RequestCodes.RC_PERMISSION_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Snackbar.make(binding.composeBody, R.string.warning_permission_storage_denied, Snackbar.LENGTH_LONG)
                            .show()
                }
            RequestCodes.RC_PERMISSION_CAMERA ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Snackbar.make(binding.composeBody, R.string.warning_permission_camera_denied, Snackbar.LENGTH_LONG)
                            .show()
                }
        }
    }

    /**
     * Camera and storage results are handled the same way: the returned URI becomes an attachment
     * wrapper, built with the current attachments, and is uploaded. A null wrapper uploads
     * nothing, and results that are not RESULT_OK are ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == RequestCodes.REQUEST_CODE_FOR_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = intent!!.data
                val wrapper = AttachmentUtils.createAttachmentWrapper(fileUri, "ComposeNewMessage", attachmentsManager.getAttachments(), this)
                        ?: return
                attachmentsManager.uploadAttachment(wrapper)
            }
        }
        else if (requestCode == RequestCodes.RC_EXTERNAL_STORAGE) {
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = intent!!.data
                val wrapper = AttachmentUtils.createAttachmentWrapper(fileUri, "ComposeNewMessage", attachmentsManager.getAttachments(), this)
                        ?: return
                attachmentsManager.uploadAttachment(wrapper)
            }
        }
    }

    companion object {
        /**
         * Type codes are Bytes because they travel as byte extras; getByteExtra finds only values
         * stored as a byte, so the start helpers pass these constants unchanged.
         */
        private const val EMAIL_NORMAL: Byte = 0
        private const val EMAIL_CONSULTATION: Byte = 1
        private const val EMAIL_REPLY: Byte = 2
        private const val EMAIL_BILLING_QUESTION: Byte = 3

        private const val BUNDLE_PROVIDER_ID = "BUNDLE_PROVIDERID_eca"
        private const val BUNDLE_EMAIL_TYPE = "BUNDLE_emailtype_eca"
        private const val KEY_REPLY_ID = "_id"

        private const val EMERGENCY_BANNER = "emergency_banner"
        private const val OOO = "OOO"

        private const val TAG_ORG_SELECTION = "OrgSelection"
        private const val TAG_ORG_MESSAGE = "OrgMessage"
        private const val TAG_PROVIDER_SELECTION = "ProviderSelection"

        /**
         * Body character limit shared by the counter and sendEmail.
         */
        private const val MESSAGE_MAX = 1000
        private const val GRID_SPAN = 5

        @JvmStatic
        fun startActivityAsMessage(ctx: Context, providerId: Id) {

            ctx.startActivity(Intent(ctx, EmailComposeActivity::class.java).apply {
                putExtra(BUNDLE_PROVIDER_ID, providerId.toString())
                putExtra(BUNDLE_EMAIL_TYPE, EMAIL_NORMAL)
            })
        }

        @JvmStatic
        fun startActivityAsConsultation(ctx: Context, providerId: Id) {
            // Same as startActivityAsMessage, except the consultation type changes the title and
            // the NewEmail factory.
            ctx.startActivity(Intent(ctx, EmailComposeActivity::class.java).apply {
                putExtra(BUNDLE_PROVIDER_ID, providerId.toString())
                putExtra(BUNDLE_EMAIL_TYPE, EMAIL_CONSULTATION)
            })
        }

        /**
         * @param emailIdToReplyTo The Id of the email to reply to
         */
        @JvmStatic
        fun startActivityAsReply(ctx: Context, emailIdToReplyTo: Id) {
            // No type extra is needed; the reply id alone sends onCreate down the reply path.
            ctx.startActivity(Intent(ctx, EmailComposeActivity::class.java).apply {
                putExtra(KEY_REPLY_ID, emailIdToReplyTo.toString())
            })
        }
    }
}
