/*
 * Builds the connections summary screen, where each row opens its own screen and shows a count.
 * The counts come from two places: the session's patient data, read synchronously in
 * updateTotalCounts, and two view models whose observable results fill in health sources and
 * authorized individuals as they arrive. establishView wires the click handlers, writes the
 * synchronous counts, replaces the observers and, on a fresh start only, asks both view models to
 * load. proxySwitched repeats the counting and reloading when the active patient changes, and
 * finish re-enables the connection listener that establishView turned off.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity.DynamicPresenter
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType
import com.lornevan.fmhmobile.library.databinding.LayoutMyconnectionsBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.provider.ProvidersPresenter

class MyConnectionsPresenter(activity: BaseActivity) : DynamicPresenter<View>(activity) {

    /**
     * Inflated on first access; establishView returns its root as the screen's view.
     */
    private val binding: LayoutMyconnectionsBinding by lazy {
        LayoutMyconnectionsBinding.inflate(LayoutInflater.from(activity))
    }

    private val authorizedIndividualsVM: AuthorizedIndividualsViewModel by lazy {
        AuthorizedIndividualsViewModel.buildAuthorizedIndividualsViewModel(activity, sessionState)
    }

    private val healthSourcesVM: HealthSourcesViewModel by lazy {
        HealthSourcesViewModel.buildHealthSourcesViewModel(activity)
    }

    override fun establishView(savedState: Bundle?): View {
        requireNotNull(activity) { "Activity cannot be null!" }

        activity.showProgressBar(false)
        activity.setActionBarTitle(activity.getString(R.string.ad_title_connections))
        activity.setIsInternetConnectionListener(false)


        // Healthcare organizations, providers and authorized individuals open through the dynamic
        // presenter mechanism; health sources use a plain Intent to their own activity.
        binding.tvHealthcareOrgs.setOnClickListener {
            activity.startActivity(DynamicPresenter.populateBundle(activity, HealthcareOrgsPresenter::class.java))
        }
        binding.tvProviders.setOnClickListener {
            activity.startActivity(DynamicPresenter.populateBundle(activity, ProvidersPresenter::class.java))
        }
        binding.tvHealthSources.setOnClickListener {
            activity.startActivity(Intent(activity, HealthSourcesActivity::class.java))
        }
        binding.tvAuthIndividuals.setOnClickListener {
            activity.startActivity(DynamicPresenter.populateBundle(activity, AuthorizedIndividualsPresenter::class.java))
        }

        updateTotalCounts()

        // Observers tied to this activity are cleared before new ones are added, so calling
        // establishView again on the same activity does not stack duplicate observers that would
        // each update the same views.
        authorizedIndividualsVM.totalAICount.removeObservers(activity)
        healthSourcesVM.addedHealthSources.removeObservers(activity)
        healthSourcesVM.addedHealthSources.observe(activity) {
            // A null value means the load is still running and shows italic loading text; a
            // successful result shows the size of its response cache; any failed result hides the
            // count.
            when {
                it == null -> {
                    binding.tvTotalHealthSources.show()
                    binding.tvTotalHealthSources.text = activity.getString(R.string.loading_ellipses)
                    binding.tvTotalHealthSources.setTypeface(null, Typeface.ITALIC)
                }
                it.isSuccessful -> {
                    binding.tvTotalHealthSources.show()
                    binding.tvTotalHealthSources.setTypeface(null, Typeface.NORMAL)
                    binding.tvTotalHealthSources.text = activity.getString(R.string.number_of_connected_connections, it.responseCache.size)
                }
                else -> binding.tvTotalHealthSources.hide()
            }
        }

        // The emitted value is destructured into a flag and a total; the count row is hidden
        // whenever the flag is false, whatever the total is.
        authorizedIndividualsVM.totalAICount.observe(activity) { (hasAI, total) ->
            if(hasAI) {
                binding.tvTotalAuthIndividuals.show()
                binding.tvTotalAuthIndividuals.text = activity.getString(R.string.number_of_connected_connections, total)
            } else {
                binding.tvTotalAuthIndividuals.hide()
            }
        }

        // Initial load of health sources and authorized individuals, skipped when restoring state
        if(savedState == null) {
            healthSourcesVM.getAddedHealthSources()
            authorizedIndividualsVM.getAuthorizedIndividuals()
        }

        return binding.root
    }

    /**
     * Updates the connection and provider counts and the visibility of the read-only restricted rows.
     */
    private fun updateTotalCounts() {
        val patient = sessionState.patientData.patient
        val connections = patient.connections

        val totalConnected: Int
        var totalPending = 0

        // A null or empty connection list leaves both counts at zero.
        if (connections?.isNotEmpty() == true) {
            totalConnected = connections.count { it.status == PatientConnectionStatusType.Connected }
            totalPending = connections.count { it.status == PatientConnectionStatusType.Pending }
        } else {
            totalConnected = 0
        }

        // With 3 connected and 1 pending connection, the text is the connected string for 3, then
        // ", ", then the pending string for 1; with no pending connections, only the connected
        // part is shown.
        var connectionCounts = activity.getString(R.string.number_of_connected_connections, totalConnected)
        if (totalPending > 0) {
            connectionCounts += ", " + activity.getString(R.string.number_of_pending_connections, totalPending)
        }
        binding.tvTotalHealthcareOrgs.text = connectionCounts

        val providers = patient.calculatedProviders

        // Only providers flagged to appear in connections and providers are counted.
        val totalProviders = providers.count { provider -> provider.mShowProviderInConnectionsAndProviders }
        binding.tvTotalProviders.text = activity.getString(R.string.number_of_connected_connections, totalProviders)

        // For a read-only patient the health sources and authorized individuals rows are hidden,
        // so only the organization and provider rows remain.
        if (sessionState.patientData.patient.isReadOnly) {
            binding.tvHealthSources.hide()
            binding.tvAuthIndividuals.hide()
        } else {
            binding.tvHealthSources.show()
            binding.tvAuthIndividuals.show()
        }
    }

    /**
     * Turns back on the internet connection listener that establishView disabled.
     */
    override fun finish() {
        activity.setIsInternetConnectionListener(true)
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    override fun saveToBundle(bundle: Bundle) { }
    /**
     * After a patient switch the counts are rebuilt; health sources reload only when the new
     * patient is not read-only, while authorized individuals always reload.
     */
    override fun proxySwitched() {
        updateTotalCounts()
        if(!sessionState.patientData.patient.isReadOnly) {
            healthSourcesVM.getAddedHealthSources()
        }
        authorizedIndividualsVM.getAuthorizedIndividuals()
    }
}
