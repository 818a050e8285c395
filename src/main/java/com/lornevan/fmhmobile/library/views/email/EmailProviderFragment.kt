/*
 * Shows the providers of the organization chosen in the shared EmailViewModel as a checkable list,
 * and writes the tapped provider back into that view model. onAttach finds a listener on the host
 * activity or the parent fragment and shows the compose activity's progress bar. onActivityCreated
 * fills the header, then either waits for provider specialties to load or builds the list at once.
 * createRecyclerView hides the progress bar and binds each row, and a tap selects that provider
 * and asks the listener to hide this fragment.
 */
package com.lornevan.fmhmobile.library.views.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.ViewEmailProviderListBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.bind2

class EmailProviderFragment : Fragment() {
    /**
     * Set in onAttach; because it is lateinit, a row tap handled before attach would throw.
     */
    private lateinit var fragmentListener: EmailFragmentListener
    /**
     * Read once when the fragment is constructed; later code force-unwraps it, so it must be
     * non-null by the time onActivityCreated runs.
     */
    private val emailVM: EmailViewModel? =
        EmailViewModel.vm

    /**
     * Lazy and inflated without a parent, so this fragment instance always returns the same root
     * view.
     */
    val binding: ViewEmailProviderListBinding by lazy {
        ViewEmailProviderListBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Row factory handed to bind2; the view type is ignored, so every row uses the same layout.
     */
    val singleLayout: (ViewGroup, viewType: Int) -> MultiTextWithCheckBinding =
        { parent, _ ->
            MultiTextWithCheckBinding.inflate(layoutInflater, parent, false)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }

    // create the provider list rv
    private fun createRecyclerView() {
        val fmhImageService = FMHImageService(SessionState.getInstance())

        (activity as? EmailComposeActivity)?.binding?.progress?.hide()

        // Rows come from providerObjects keyed by the selected organization's id; getValue throws
        // if that id has no entry.
        binding.rvProvider.bind2(
            emailVM!!.providerObjects.getValue(emailVM.selectedOrg!!.id),
            singleLayout
        ) { dto ->
            val reference = this

            reference.tvMain.text = dto.name
            reference.tvSub2.hide()
            // Delegates show no specialty; other rows show the specialty mapped to their
            // providerId, or empty text when none is mapped.
            reference.tvSub1.text =
                if (dto.isDelegate) {
                    ""
                } else {
                    val specialty =
                        emailVM.providerSpecialtyMap[dto.providerId]
                    specialty?.toString() ?: ""
                }

            reference.ivPhoto.show()
            // For delegates the photo is fetched with a fresh Id() rather than their providerId.
            if (dto.isDelegate) {
                fmhImageService.fetchProviderPhoto(
                    Id(),
                    activity,
                    reference.ivPhoto
                )
            } else {
                fmhImageService.fetchProviderPhoto(
                    dto.providerId,
                    activity,
                    reference.ivPhoto
                )
            }


            // mark check if provider is already selected
            if (dto.name == emailVM.selectedProvider?.value?.name &&
                dto.providerId == emailVM.selectedProvider?.value?.providerId
            ) {
                // The check is shown only when both name and providerId match the current
                // selection, so a row with the same id but a different name stays unchecked.
                reference.itvCheck.show()
            } else {
                reference.itvCheck.hide()
            }

            // The selection is stored before the listener hides the fragment, so the host sees the
            // new provider.
            reference.root.setOnClickListener {
                emailVM.selectProvider(dto)
                reference.itvCheck.show()
                fragmentListener.hideFragment()
            }
        }

        binding.providerNotAllow.show()
        binding.contactOrgLabel.show()
    }

    // execute the pre-checks to see if rv needs to be refreshed
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.selectedOrg.text = emailVM!!.selectedOrg!!.shortName
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        // Data reloads when the specialty map is empty or the organization changed; orgChanged is
        // cleared first so a later call uses the cached map.
        if (emailVM.providerSpecialtyMap.isEmpty() || emailVM.orgChanged) {
            emailVM.orgChanged = false
            emailVM.providerSpecialtiesList
            // Each emission of the specialty list rebuilds the whole list.
            emailVM.providerSpecialtyList.observe(viewLifecycleOwner) {
                createRecyclerView()
            }
        } else createRecyclerView()

        // hide the "back" button if there is only one organization and its secure message alert is turned off
        if (emailVM.providerObjects.size == 1)
            // The back button is hidden only when there is exactly one provider entry and that
            // organization's alert flag is explicitly false; a null map or a missing entry keeps
            // it visible.
            if (
                emailVM.organizationMessageMap?.get(emailVM.selectedOrg!!.id)?.mShowSecureMessageAlert == false
            ) {
                binding.btnBack.hide()
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked before the parent fragment; if neither implements the listener,
        // attaching throws ClassCastException.
        val listener: EmailFragmentListener = when {
            context is EmailFragmentListener -> context
            parentFragment is EmailFragmentListener -> parentFragment as EmailFragmentListener
            else -> throw ClassCastException("$context must implement EmailActivityListener")
        }
        fragmentListener = listener

        (activity as? EmailComposeActivity)?.binding?.progress?.show()
    }

}
