/*
 * Shows the health sources a user can add, driven by data held in a view model. On a fresh
 * creation the fragment asks the view model to load the sources. One observer then switches the
 * screen between loading, an empty message, a filled list, or a hidden failure state. A separate
 * error event shows a generic alert dialog. Tapping a list item either asks the view model to
 * toggle more detail or opens a login screen with the item's connection endpoint.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.RecyclerViewMargin
import com.lornevan.fmhmobile.library.databinding.FragmentAddHealthSourceBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class AddHealthSourceFragment : HealthSourceFragment() {

    private lateinit var binding: FragmentAddHealthSourceBinding

    private val healthSourcesVM by lazy { HealthSourcesViewModel.buildHealthSourcesViewModel(this) }

    /**
     * Evaluated once, when the fragment is constructed, so the lazy view model is built at that
     * point. Users who already have a connected source get a close icon; everyone else gets a back
     * arrow.
     */
    override val upIndicatorDrawableRes: Int =
        if (healthSourcesVM.getUserHasConnectedHealthSource())
            R.drawable.x
        else
            R.drawable.ic_activity_back

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddHealthSourceBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.healthSourcesBanner.tvHealthSourcesHeader.text =
            getString(R.string.available_health_sources)

        // Loads only when there is no saved state. On recreation the request is skipped, and the
        // observer below receives whatever the view model already holds.
        if (savedInstanceState == null)
            healthSourcesVM.getAvailableHealthSources()
        val adapter = AvailableHealthSourcesAdapter(
            healthSourcesVM::toggleDisplayMore,
            ::redirectHealthSourceLogin
        )
        binding.rvAvailableHealthSources.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Adds a margin between rows, using the activity vertical margin dimension.
            addItemDecoration(
                RecyclerViewMargin(
                    context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin),
                    1
                )
            )
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        healthSourcesVM.successfulAddedHealthSourceLiveEvent.observe(viewLifecycleOwner) {}
        healthSourcesVM.errorAvailableHealthSourcesLiveEvent.observe(viewLifecycleOwner) {
            if (it) {
                FMHAlertDialog.Builder.showGenericError(context, parentFragmentManager)
            }
        }
        // A null value means the request is still in flight, so only the spinner shows. A failed
        // request hides every view, leaving the error event to show the dialog.
        healthSourcesVM.availableHealthSources.observe(viewLifecycleOwner) { request ->
            if (request == null) {
                binding.progressBar.show()
                binding.healthSourcesBanner.root.hide()
                binding.rvAvailableHealthSources.hide()
                binding.tvNoAvailableHealthSources.hide()
            } else if (request.isSuccessful) {
                binding.progressBar.hide()
                binding.healthSourcesBanner.root.show()

                // An empty success keeps the banner but shows just the first info sentence and the
                // no-sources text in place of the list.
                if (request.responseCache.isEmpty()) {
                    binding.healthSourcesBanner.tvHealthSourcesSubHeader.text =
                        getString(R.string.available_health_sources_info_pt_1)
                    binding.rvAvailableHealthSources.hide()
                    binding.tvNoAvailableHealthSources.show()
                } else {
                    binding.tvNoAvailableHealthSources.hide()
                    binding.rvAvailableHealthSources.show()
                    binding.healthSourcesBanner.tvHealthSourcesSubHeader.text =
                        getString(R.string.available_health_sources_info_pt_1) + " " +
                                getString(R.string.available_health_sources_info_pt_2)
                    adapter.setData(request.responseCache)
                }
            } else {
                binding.progressBar.hide()
                binding.healthSourcesBanner.root.hide()
                binding.rvAvailableHealthSources.hide()
                binding.tvNoAvailableHealthSources.hide()
            }
        }
    }

    fun redirectHealthSourceLogin(connectionEndpoint: String) {
        // The endpoint travels under this exact key, which the destination has to read to get the
        // URL.
        val args = Bundle().apply { putString("loginUrlForHealthSources", connectionEndpoint) }
        navigation.goTo(HealthSourceLoginFragment::class.java, args)
    }
}
