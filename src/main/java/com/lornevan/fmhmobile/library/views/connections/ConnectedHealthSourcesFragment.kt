/*
 * Shows the user's connected health sources in a list and lets them remove one or add another.
 * View-model live data drives the screen. The added-sources result fills the adapter, or opens the
 * no-connections screen when the list is empty. A removal request shows a spinner while its value
 * is null, reloads the list on success and restores the content on failure. Removal only reaches
 * the view model after a confirmation dialog, and a separate error event shows an alert naming the
 * failed source.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSource
import com.lornevan.fmhmobile.library.custom.RecyclerViewMargin
import com.lornevan.fmhmobile.library.databinding.FragmentConnectedHealthSourcesBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class ConnectedHealthSourcesFragment : HealthSourceFragment()
{
    /**
     * Built lazily on first access, which happens in onViewCreated once the fragment is attached.
     */
    private val healthSourcesVM: HealthSourcesViewModel by lazy { HealthSourcesViewModel.buildHealthSourcesViewModel(this) }
    private lateinit var binding: FragmentConnectedHealthSourcesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before onViewCreated, because every later step reads the lateinit binding.
        binding = FragmentConnectedHealthSourcesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.healthSourcesBanner) {
            tvHealthSourcesHeader.text = getString(R.string.connected_health_sources)
            tvHealthSourcesSubHeader.text = getString(R.string.connected_health_source_info)
        }

        // Row clicks go to the confirmation dialog rather than straight to the view model.
        val adapter = ConnectedHealthSourcesAdapter { healthSource ->
            removeHealthSourceConnection(healthSource)
        }

        with (binding.rvConnectedHealthSources) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            val margin = context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
            addItemDecoration(RecyclerViewMargin(margin, 1))
        }

        // The pair holds an error flag first and the affected source second, whose display name
        // fills the message.
        healthSourcesVM.errorRemoveHealthSourceLiveEvent.observe(viewLifecycleOwner) {
            val isError = it.first
            val healthSource = it.second
            if (isError) {
                FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                    .setTitle(R.string.error_title)
                    .setMessage(getString(R.string.remove_health_source_error_message, healthSource.displayName))
                    .setPositiveButton(R.string.ok, null))
                    .showDialog(parentFragmentManager)
            }
        }

        healthSourcesVM.addedHealthSources.observe(viewLifecycleOwner) {
            // Null or unsuccessful results are ignored, so the screen keeps its current state.
            if (it?.isSuccessful == true) {
                if (it.responseCache.isEmpty())
                    navigation.goTo(NoConnectedHealthSourcesFragment::class.java)
                else {
                    show(binding.content)
                    adapter.setData(it.responseCache)
                }
            }
        }

        healthSourcesVM.removeHealthSourceConnection.observe(viewLifecycleOwner) {
            val request: RepositoryWebRequest<Unit>? = it.first
            // A null request means the removal is still pending, so the content is hidden behind
            // the spinner.
            if (request == null) {
                show(binding.progressBar)
                hide(binding.content)
            } else if (request.isSuccessful){
                hide(binding.progressBar)
                // The list is fetched again, and the addedHealthSources observer then shows the
                // content again or navigates away if nothing is left.
                healthSourcesVM.getAddedHealthSources()
            } else {
                hide(binding.progressBar)
                show(binding.content)
            }
            
        }

        // Keep the last list item clear of the floating add button
        binding.fabAddHealthSource.post {
            // Read inside post so the button has been laid out, since its height is 0 before
            // layout; a 56px button with a 16px bottom margin gives 72px of bottom padding.
            val fabHeight = binding.fabAddHealthSource.height
            val fabMargin = (binding.fabAddHealthSource.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            binding.rvConnectedHealthSources.setPadding(
                binding.rvConnectedHealthSources.paddingLeft,
                binding.rvConnectedHealthSources.paddingTop,
                binding.rvConnectedHealthSources.paddingRight,
                fabHeight + fabMargin
            )
            // Lets rows scroll through the padded area instead of being clipped at it.
            binding.rvConnectedHealthSources.clipToPadding= false
        }

        binding.fabAddHealthSource.setOnClickListener {
            navigation.goTo(AddHealthSourceFragment::class.java)
        }
    }

    /**
     * The view model is asked to remove the source only when the user taps yes; cancel just closes
     * the dialog.
     */
    fun removeHealthSourceConnection(healthSource: HealthSource) {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.warning)
            .setMessage(getString(R.string.remove_health_source_connection_message, healthSource.displayName))
            .setPositiveButton(R.string.yes) { _, _ ->
                healthSourcesVM.removeHealthSourceConnection(healthSource)
            }.setNegativeButton(R.string.cancel, null))
            .showDialog(parentFragmentManager)
    }

}
