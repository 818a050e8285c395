/*
 * Shows single sign-on organizations by their trimmed names and hands a row's organization to the
 * callback when its remove button is tapped. The list given to the constructor is the adapter's
 * own store, so setData empties and refills the caller's list as well.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.databinding.ViewSsoOrgItemBinding

/**
 * Rows of single sign-on organizations, each with a remove button that hands its organization to
 * onRemove.
 */
class SsoOrgsAdapter(
    private val orgs: MutableList<SsoOrgDTO>,
    private val onRemove: (SsoOrgDTO) -> Unit
) : RecyclerView.Adapter<SsoOrgsAdapter.SsoOrgViewHolder>() {

    class SsoOrgViewHolder(val binding: ViewSsoOrgItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SsoOrgViewHolder(ViewSsoOrgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SsoOrgViewHolder, position: Int) {
        val org = orgs[position]
        holder.binding.ssoOrgName.text = org.orgName
        /**
         * Set again on every bind because holders are reused. The listener captures this row's
         * organization, not its position.
         */
        holder.binding.btnRemoveOrg.setOnClickListener { onRemove(org) }
        // No divider under the last row.
        holder.binding.divider.visibility = if (position == orgs.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount() = orgs.size

    /**
     * If newData is the same list as the stored one, clear empties it first and the adapter is
     * left with no rows.
     */
    fun setData(newData: List<SsoOrgDTO>) {
        orgs.clear()
        orgs.addAll(newData)
        notifyDataSetChanged()
    }
}
