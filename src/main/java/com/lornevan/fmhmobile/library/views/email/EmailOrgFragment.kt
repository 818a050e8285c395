/*
 * Lists the session's organizations whose ids appear in the email view model, sorted by name, and
 * checks the row that matches the view model's selected organization. Tapping a row stores that
 * organization as selected. It then opens the message screen if that organization has a
 * secure-message alert, or provider selection if it has several providers. Otherwise it selects
 * the only provider and hides itself. onAttach must resolve the listener before any tap. The
 * host's progress bar is shown on attach and hidden once the list is bound.
 */
package com.lornevan.fmhmobile.library.views.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.ViewEmailOrgListBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.bind2

class EmailOrgFragment : Fragment() {
    private lateinit var fragmentListener: EmailFragmentListener
    /**
     * Read once when the fragment is built; the later !! calls need it set by then.
     */
    private val emailVM: EmailViewModel? = EmailViewModel.vm

    /**
     * Inflated without a parent, so onCreateView hands back this single root and ignores the
     * container.
     */
    val binding: ViewEmailOrgListBinding by lazy {
        ViewEmailOrgListBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Row factory for the list binder; the Int argument is ignored, so every row uses this layout.
     */
    val singleLayout = { parent: ViewGroup, _: Int ->
        MultiTextWithCheckBinding.inflate(
            layoutInflater,
            parent,
            false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // get the relevant organizations from user session and convert for recyclerview
        val relevantOrganizations = ArrayList<Organization>()
        for (item in SessionState.getPatientDataStore().organizations) {
            // organizationList holds ids as strings, so an org with id 12 is kept only if "12" is
            // in the list.
            if (emailVM!!.organizationList.contains(item.id.toString())) {
                relevantOrganizations.add(item)
            }
        }

        // The second lambda returns true only for orgs that have a providerObjects key; the third
        // fills each row.
        binding.rvOrg.bind2(relevantOrganizations.sortedWith(compareBy { it.name }))
            .map(
                this.singleLayout,
                { o, _ ->
                    emailVM!!.providerObjects.keys.contains(o.id) },
                { org ->
                    let {
                        // The row binding is both receiver and it, so it.x and this.x name the
                        // same view.
                        it.tvMain.text = org.name

                        it.tvSub1.hide()
                        it.tvSub2.hide()
                        it.ivPhoto.hide()
                        // Compared with ==, so it relies on Organization's equals.
                        if (org == emailVM!!.selectedOrg) it.itvCheck.show() else it.itvCheck.hide()

                        it.root.setOnClickListener {
                            this.itvCheck.show()

                            // orgChanged is set only on a real change; tapping the selected org
                            // again leaves it as it was.
                            if (org != emailVM.selectedOrg) {
                                emailVM.orgChanged = true
                                emailVM.selectedOrg = org
                            }

                            // False if the map is null, has no entry for the id, or the flag is
                            // not true.
                            val orgMessage = emailVM.organizationMessageMap
                                ?.get(emailVM.selectedOrg!!.id)?.mShowSecureMessageAlert == true
                            if (orgMessage)
                                fragmentListener.displaySupportedFragment(
                                    "OrgMessage",
                                    false
                                )
                            else {
                                // The org must have a providerObjects entry, or !! throws. For
                                // example, three providers open ProviderSelection, and one is
                                // selected directly.
                                val providers = emailVM.providerObjects[org.id]!!
                                // a single provider is selected directly
                                if (providers.size > 1) {
                                    fragmentListener.displaySupportedFragment(
                                        "ProviderSelection",
                                        false
                                    )
                                } else {
                                    emailVM.selectProvider(
                                        emailVM.providerObjects[emailVM.selectedOrg?.id]!![0])
                                    fragmentListener.hideFragment()
                                }
                            }
                        }
                    }
                })
        (activity as? EmailComposeActivity)?.binding?.progress?.hide()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Checks the host activity first, then the parent fragment; if neither implements the
        // interface, attaching fails.
        fragmentListener = if (context is EmailFragmentListener) context
        else if (parentFragment is EmailFragmentListener) parentFragment as EmailFragmentListener
        else throw ClassCastException("$context must implement EmailActivityListener")


        (activity as? EmailComposeActivity)?.binding?.progress?.show()
    }
}
