/*
 * Shows a list of support topics loaded through a view model, plus a bottom button whose text and
 * action depend on whether the user may create a support request. Tapping a topic opens its link
 * in an external viewer. The create button launches a request screen, and an OK result from that
 * screen shows a confirmation dialog. The language saved in the instance state decides whether a
 * recreated fragment fetches the topics again, and the error dialog appears only when this
 * creation started a fetch.
 */
package com.lornevan.fmhmobile.library.views.support

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.GenericActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider
import com.lornevan.fmhmobile.library.databinding.FragmentCommonSupportTopicsBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import java.sql.SQLException
import java.util.Locale
import java.util.concurrent.CancellationException

class CommonSupportTopicsFragment() : AuthFlexibleFragment() {

    /**
     * Inflated lazily once per fragment instance, so a repeated onFMHCreateView call reuses the
     * same view hierarchy.
     */
    val binding: FragmentCommonSupportTopicsBinding by lazy { FragmentCommonSupportTopicsBinding.inflate(layoutInflater) }
    private val supportTopicsVM by lazy { ViewModelProvider(this)[SupportTopicsViewModel::class.java] }

    override val fragmentSubject: String
        get() = TAG

    override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val supportAdapter = SupportTopicsAdapter(mutableListOf(), this::onSupportTopicClicked)
        // With no saved state the safe call yields null, which never equals a language, so the
        // first creation fetches; after rotation with "en" saved and still current this is false,
        // while a change from "en" to "es" makes it true.
        val shouldFetch = savedInstanceState?.getString(LANGUAGE, Locale.getDefault().language) != Locale.getDefault().language
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = supportAdapter

            val divider = RecyclerViewDivider(activity, DividerItemDecoration.VERTICAL)
            // The binding may be reused with its divider already added, so this guard keeps
            // dividers from stacking.
            if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(divider)

            // Without a session there is no connection data to check, so creating a request is
            // offered.
            if (sessionState == null || canCreateSupportRequest()) {
                bottomContainerText.setText(R.string.label_common_support)
                btnSubmit.setText(R.string.btn_create_support)
                btnSubmit.setOnClickListener { loadCreateSupportRequest() }
            } else {
                bottomContainerText.setText(R.string.contact_support_not_available)
                btnSubmit.setText(R.string.view_support_information)
                btnSubmit.setOnClickListener { loadViewSupportInfo() }
            }
        }

        // The view model outlives configuration changes, so when this is false the observer
        // receives whatever result it already holds.
        if (shouldFetch) {
            supportTopicsVM.resetLiveData()
            supportTopicsVM.getSupportTopics()
        }

        supportTopicsVM.supportTopics.observe(viewLifecycleOwner) {
            // A cancelled load is ignored entirely, leaving the progress bar visible.
            if (it.failure is CancellationException) return@observe

            binding.progressBar.hide()
            binding.content.show()
            if (it.isSuccessful) {
                supportAdapter.setData(it.responseCache)
            } else if (shouldFetch) {
                FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                        .setTitle(R.string.error_title)
                        .setMessage(Html.fromHtml(resources.getString(R.string.generic_error_dialog), Html.FROM_HTML_MODE_LEGACY))
                        .setPositiveButton(R.string.ok, null))
                        .showDialog(activity?.supportFragmentManager)
            }
        }

        return binding.root
    }

    override fun onFMHResume() {
        setupToolbar(R.string.title_supporttopic)
        (activity as GenericActivity).setActionBarSubTitle("")
        super.onFMHResume()
    }

    /**
     * Returns true as soon as the patient is connected to an organization with level one support
     * enabled; otherwise true only when connected to none. An empty organization list gives true,
     * and a connection only to organizations without level one gives false.
     */
    private fun canCreateSupportRequest(): Boolean {
        var hasConnectAdminWithLevelOneSupportEnabled = false
        try {
            val organizations = SessionState.getMainDataStore().organizations
            var isConnectedToAnyOrg = false
            for (org in organizations) {
                val isConnectedToOrg = isConnected(org)
                isConnectedToAnyOrg = isConnectedToAnyOrg or isConnectedToOrg
                if (org.isLevelOneSupportEnabled && isConnectedToOrg) {
                    return true
                }
            }
            hasConnectAdminWithLevelOneSupportEnabled = !isConnectedToAnyOrg
        } catch (e: SQLException) {
            // After the handler runs, the method returns false.
            SQLExceptionHandler.handleSQLException(e, context)
        }

        //return true if only isLevelOneSupportEnabled is true or if not connected to any organizations
        return hasConnectAdminWithLevelOneSupportEnabled
    }

    //this allows us to display a success message after the user sends a message
    private val createSupportRequestActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any other result code, such as a cancel, shows nothing.
                displaySentSupportRequestDialog()
            }
        }

    private fun displaySentSupportRequestDialog() {
        FMHAlertDialog.Builder.shortCutSimple(
            activity,
            requireActivity().supportFragmentManager,
            R.string.support_request_sent_title,
            R.string.support_request_sent_message
        )
    }

    private fun isConnected(organization: Organization): Boolean {
        // A missing connection for the organization makes the safe call null, which is not
        // Connected, so the result is false.
        return SessionState.getMainPatient().connections.find {
            it.organizationId == organization.id
        }?.status == PatientConnectionStatusType.Connected
    }

    private fun loadCreateSupportRequest() {
        Intent(activity, SessionLessDynamicViewActivity::class.java).apply {
            // Fills the intent so the hosting activity shows the create request screen; launching
            // through the registered launcher routes its result back to the OK check above.
            SessionLessDynamicViewActivity.SessionLessPresenter.populateBundle(CreateSupportRequestActivity::class.java, this)
            createSupportRequestActivityResultLauncher.launch(this)
        }
    }

    private fun loadViewSupportInfo() {
        val supportOrgListFragment = SupportOrgListFragment()
        (activity as GenericActivity).loadFragment(supportOrgListFragment, true)
    }

    /**
     * Passed to the adapter as the click callback with the topic's link.
     */
    internal fun onSupportTopicClicked(supportLinkUrl: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportLinkUrl)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onFMHCreateView to detect a language change across recreation.
        outState.putString(LANGUAGE, Locale.getDefault().language)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val LANGUAGE = "language"
        private val TAG = CommonSupportTopicsFragment::class.java.simpleName
    }
}
