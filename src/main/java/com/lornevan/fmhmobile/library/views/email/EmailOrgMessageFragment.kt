/*
 * Shows the selected organization's secure message and then sends the user either to provider
 * selection or straight on with that organization's only provider. onAttach resolves the listener
 * and shows the compose activity's progress bar, and onActivityCreated fills the text, wires the
 * buttons and hides that bar again. All data comes from the shared EmailViewModel instance, which
 * must already hold a selected org, its message entry and its providers, since each lookup is
 * force-unwrapped.
 */
package com.lornevan.fmhmobile.library.views.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.lornevan.fmhmobile.library.databinding.SingleTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.ViewEmailOrgMessageBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import java.util.Locale

class EmailOrgMessageFragment : Fragment() {

    private val emailVM = EmailViewModel.vm
    /**
     * Inflated once with no parent, so every onCreateView returns the same root view.
     */
    val binding by lazy { ViewEmailOrgMessageBinding.inflate(layoutInflater, null, false) }
    val singleLayout: (ViewGroup, Int) -> SingleTextWithCheckBinding = { parent, _ ->
        SingleTextWithCheckBinding.inflate(layoutInflater, parent, false)
    }
    private lateinit var fragmentListener : EmailFragmentListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = binding.root


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.selectedOrg.text = emailVM!!.getSelectedOrg()!!.shortName
        binding.organizationMessage.text =
            if(Locale.getDefault().displayLanguage == "español")
                emailVM.getOrganizationMessageMap()!![emailVM.getSelectedOrg()!!.id]!!.mSecureMessageAlertTextSpanish
            else emailVM.getOrganizationMessageMap()!![emailVM.getSelectedOrg()!!.id]!!.mSecureMessageAlertTextEnglish
        binding.btnContinue.setOnClickListener {
            // A single provider is selected directly; otherwise the user picks one
            if(emailVM.getProviderObjects()[emailVM.getSelectedOrg()?.id]!!.size != 1)
                fragmentListener.displaySupportedFragment("ProviderSelection", false)
            else{
                emailVM.selectProvider(emailVM.getProviderObjects()[emailVM.getSelectedOrg()?.id]!![0])
                fragmentListener.hideFragment()
            }
        }

        // This counts organizations in the provider map, not the selected org's providers, so Back
        // is hidden only when a single organization exists.
        if(emailVM.getProviderObjects().size == 1)
            binding.btnBack.hide()
        else binding.btnBack.setOnClickListener{
            requireActivity().onBackPressed()
        }
        (activity as? EmailComposeActivity)?.binding?.progress?.hide()
    }


    /**
     * The listener comes from the host activity first, then the parent fragment; if neither
     * implements EmailFragmentListener, attaching throws. The progress bar is the compose
     * activity's, and is left alone under any other host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (when {
            context is EmailFragmentListener -> context
            parentFragment is EmailFragmentListener -> parentFragment as EmailFragmentListener
            else -> throw ClassCastException(
                "$context must implement EmailActivityListener"
            )
        }).run { fragmentListener = this }
        (activity as? EmailComposeActivity)?.binding?.progress?.show()
    }

}
