/*
 * Builds a screen that lists the patient's support organizations, sorted by name, with each
 * organization's phone, email and website shown as tappable entries that open the dialer, a mail
 * app or a browser. onFMHCreateView calls refreshViews, which registers the fragment on the
 * session event bus and submits a health journal fetch request. It then reads the organizations
 * from the session's patient data, sorts them, and binds them to the expandable recycler. The
 * bind2/map call takes three parts: a row-layout factory, a predicate that decides which
 * organizations get a row, and a binder that fills each row.
 */
package com.lornevan.fmhmobile.library.views.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.GenericActivity
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.databinding.FragmentExpandableRecyclerListBinding
import com.lornevan.fmhmobile.library.databinding.OrganizationContactInfoBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.journal.HealthJournalFetchRequest
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler
import com.list.rados.fast_list.bind2
import java.sql.SQLException

//Shows a list of possible support groups. Ignores any with empty contact details.
class SupportOrgListFragment : MainFragment() {

    val TAG = SupportOrgListFragment::class.java.simpleName
    override fun getFragmentSubject(): String {
        // Resolved through requireActivity, so this throws if the fragment is not attached to an
        // activity.
        return requireActivity().resources.getString(R.string.support_information)
    }

    /**
     * Row factory for the list: it inflates the contact-info layout against the recycler parent
     * without attaching it, and ignores the view-type argument.
     */
    val orgContactLayout = { parent: ViewGroup, _: Int ->
        OrganizationContactInfoBinding.inflate(requireActivity().layoutInflater, parent, false)
    }

    protected var mData = ArrayList<Organization>()

    override fun onFMHCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fills the list before the header is made visible and the action bar title is set.
        refreshViews()

        binding.header.visibility = View.VISIBLE
        (activity as GenericActivity).setActionBarTitle(R.string.support_information)

        return binding.root
    }

    /**
     * Inflated with the activity's inflater and no parent on first access, which happens inside
     * refreshViews; the same instance is returned as the fragment's root view.
     */
    val binding by lazy {
        FragmentExpandableRecyclerListBinding.inflate(LayoutInflater.from(activity))
    }

    override fun refreshViews() {
        SessionState.getEventBus().register(this)
        // The fetch request is submitted by class, together with the event bus this fragment has
        // just registered on.
        SessionState.requestProcessor
            .acceptRequest(HealthJournalFetchRequest::class.java, SessionState.getEventBus())

        val list: MutableList<Organization>
        try {
            list = SessionState.getInstance().patientData.organizations
        } catch (e: SQLException) {
            // On a database error the handler is given the activity, and the method returns before
            // anything is bound.
            SQLExceptionHandler.handleSQLException(e, activity)
            return
        }

        // Plain String.compareTo is case-sensitive, so "Zeta" sorts before "apple" because
        // uppercase letters come first.
        list.sortWith(kotlin.Comparator { o1: Organization, o2: Organization ->
            o1.name.compareTo(o2.name)
        })

        // toList() hands the adapter a copy, so later changes to the patient data's list do not
        // alter the rows already bound.
        binding.expandable.bind2(list.toList())
            .map(orgContactLayout, { i: Organization, _: Int ->
                    //If this organization has none of the contact information fields filled,
                    //we don't want to display it, because it will just be an empty line.
                    i.supportContactInformation.telephoneNumber != null
                            || i.supportContactInformation.emailAddress !=
                            null
                            || i.supportContactInformation.supportUrl != null
                }, { org: Organization ->
                (this as OrganizationContactInfoBinding).run {
                    // If there's no ID, it means we don't have any data for this organization.
                    if (org.id != null) {
                        // Reached only for organizations that passed the filter above, so at least
                        // one of the three contact fields is set here.
                        val supportContactInformation = org.supportContactInformation
                        tvName.text = org.name
                        tvName.visibility = View.VISIBLE

                        if (supportContactInformation.telephoneNumber != null) {
                            tvPhone.text = supportContactInformation.telephoneNumber.toString()
                            tvPhone.visibility = View.VISIBLE
                            tvPhoneLabel.visibility = View.VISIBLE

                            tvPhone.setOnClickListener { _: View ->
                                val intent = Intent(Intent.ACTION_DIAL);
                                // The regex strips lowercase letters, hyphens, parentheses,
                                // whitespace and plus signs before dialing, e.g. "+1 (555)
                                // 123-4567 ext" becomes "15551234567".
                                intent.data = Uri.parse(
                                    "tel: ${
                                        supportContactInformation.telephoneNumber!!.toString()
                                            .replace("[a-z-()\\s+]".toRegex(), "")
                                    }"
                                );
                                // Called when the number is tapped, so it throws if the fragment
                                // has been detached by then.
                                requireActivity().startActivity(intent);
                            }
                        } else {
                            tvPhone.hide()
                            tvPhoneLabel.hide()
                        }

                        if (supportContactInformation.emailAddress != null) {
                            tvEmail.text = supportContactInformation.emailAddress
                            tvEmail.visibility = View.VISIBLE
                            tvEmailLabel.visibility = View.VISIBLE
                            tvEmail.setOnClickListener { _: View ->
                                val intent =
                                    Intent(Intent.ACTION_SENDTO)
                                // The mailto URI carries no address; the recipient goes in
                                // EXTRA_EMAIL as a one-element array, and the subject starts
                                // empty.
                                intent.data = Uri.parse("mailto:")
                                intent.putExtra(
                                    Intent.EXTRA_EMAIL,
                                    arrayOf(supportContactInformation.emailAddress)
                                )
                                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                                startActivity(intent)
                            }
                        } else {
                            tvEmail.hide()
                            tvEmailLabel.hide()
                        }


                        if (supportContactInformation.supportUrl != null) {
                            tvSupportSite.text = supportContactInformation.supportUrl
                            tvSupportSite.visibility = View.VISIBLE
                            tvWebsiteLabel.visibility = View.VISIBLE
                            tvSupportSite.setOnClickListener { _: View ->
                                // Add the needed http prefix to make Intents' Uri.parse behave proper if needed
                                val url =
                                    if (!supportContactInformation.supportUrl.contains("//")) {
                                        "http://${supportContactInformation.supportUrl}"
                                    } else {
                                        supportContactInformation.supportUrl;
                                    }

                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                startActivity(intent)
                            }
                        } else {
                            tvSupportSite.hide()
                            tvWebsiteLabel.hide()
                        }
                    } else {
                        // Organizations without an id get a row with their name and contact fields
                        // hidden.
                        tvName.hide()
                        tvPhone.hide()
                        tvEmail.hide()
                        tvSupportSite.hide()
                    }
                }

            })
    }
}
