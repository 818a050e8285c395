/*
 * Builds the organization SSO screen inside a DynamicViewActivity. establishView sets up the
 * toolbar and the list, starts a fetch of the SSO organizations and observes the results. Each
 * successful result replaces the list, and the activity finishes once the list is empty. A row's
 * removal action opens displayRemovalDialog, and confirming it asks the view model to remove that
 * organization.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutOrganizationSsoBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog

class OrganizationSsoActivity(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    private val binding by lazy { LayoutOrganizationSsoBinding.inflate(LayoutInflater.from(activity)) }
    /**
     * Created on first use, which is the fetch call in establishView.
     */
    private val organizationSsoVM by lazy { OrganizationSsoViewModel.buildOrganizationSsoViewModel(activity, sessionState) }

    override fun establishView(savedState: Bundle?): View {
        activity.showProgressBar(false)

        activity.setSupportActionBar(binding.toolbar.toolbar)
        // The non-null assertions rely on setSupportActionBar, just above, having installed the
        // toolbar.
        activity.supportActionBar!!.title = activity.getString(R.string.organization_sso)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_activity_back)

        // The list starts empty, and displayRemovalDialog is passed as each row's removal
        // callback.
        val adapter = SsoOrgsAdapter(ArrayList(), ::displayRemovalDialog)
        binding.rvOrganizations.layoutManager = LinearLayoutManager(activity)
        binding.rvOrganizations.adapter = adapter

        organizationSsoVM.getSsoOrganizations()
        organizationSsoVM.ssoOrganizations.observe(activity) {
            // Results that are not successful are ignored and leave the current list in place.
            if (it.isSuccessful) {
                // A successful first result that is empty also closes the screen at once.
                adapter.setData(it.responseCache)
                // Close the screen once no SSO organizations remain
                if (adapter.itemCount == 0) {
                    activity.finish()
                }
            }
        }

        return binding.root
    }

    /**
     * No state is saved, so a recreated screen fetches the list again.
     */
    override fun saveToBundle(bundle: Bundle) {}

    override fun finish() {}

    /**
     * Back navigation finishes the host activity directly, because this presenter's own finish
     * does nothing.
     */
    override fun onBackPressed() {
        activity.finish()
    }

    /**
     * For an organization named "Acme", the title and message are formatted with "Acme". Only the
     * positive button starts removal, and cancel has no action.
     */
    internal fun displayRemovalDialog(ssoOrg: SsoOrgDTO) {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.remove_sso_org_title, ssoOrg.orgName))
            .setMessage(activity.getString(R.string.remove_sso_org_message, ssoOrg.orgName))
            .setPositiveButton(R.string.yes_remove) {_, _ ->
                organizationSsoVM.removeSsoOrganization(ssoOrg)
            }
            .setNegativeButton(R.string.cancel, null))
            .showDialog(activity.supportFragmentManager)
    }
}
