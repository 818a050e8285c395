/*
 * Shows each patient and proxy access record as a row with the patient's name and a summary of
 * access type and status, and passes removal taps to onRemove. Rows come from the private list
 * that setData replaces, and onBindViewHolder reads from that list by position. Whether rows can
 * be removed is read from SessionState once, when the adapter is built.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientAndProxyAccess
import com.lornevan.fmhmobile.library.databinding.AuthorizedIndividualItemBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide

class AuthorizedIndividualsAdapter(private val onRemove: (PatientAndProxyAccess) -> Unit) :
    RecyclerView.Adapter<AuthorizedIndividualsAdapter.AuthorizedIndividualsViewHolder>() {

    private val authorizedIndividuals = mutableListOf<PatientAndProxyAccess>()
    /**
     * Read once at construction, so every row bound by this adapter keeps the same remove
     * behaviour even if the session changes later.
     */
    private val removeEnabled = SessionState.isMainAccount()

    class AuthorizedIndividualsViewHolder(
        val binding: AuthorizedIndividualItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: AuthorizedIndividualsViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = authorizedIndividuals[position]
        val isActive = item.isHealthRecordUpdatesEnabled
        val activeInactive =
            context.getString(if (isActive) R.string.Active else R.string.Inactive)
        // The access text resource depends on both the proxy and the active flag, so the same
        // proxy can show different text for active and inactive records.
        val accessString = context.getString(item.proxy.getDisplayStringRes(isActive))
        holder.binding.tvAuthIndividualName.text = item.patient.personName.preferredFirstNameAndLastNameString
        // The format string takes the access text first and the Active/Inactive label second.
        holder.binding.tvAuthIndividualInfo.text = context.getString(R.string.auth_individual_access_info,accessString,activeInactive)

        // The swipe-revealed delete button and the trash icon both call onRemove with the item
        // captured at bind time.
        if (removeEnabled) {
            holder.binding.swipeAction.btnDelete.setOnClickListener {
                onRemove(item)
            }
            holder.binding.ivTrash.setOnClickListener {
                onRemove(item)
            }
        } else {
            // Only the main account may remove individuals: disable swiping and hide the trash icon
            holder.binding.root.setLockDrag(true)
            holder.binding.ivTrash.hide()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AuthorizedIndividualsViewHolder {
        val itemBinding = AuthorizedIndividualItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AuthorizedIndividualsViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return authorizedIndividuals.size
    }

    fun setData(newData: List<PatientAndProxyAccess>) {
        // The diff runs against the current list before it is cleared; because the callback holds
        // this same list object, clearing first would make it compare the new data with itself.
        val diffCallback = MappedDiffUtilCallback(this.authorizedIndividuals, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.authorizedIndividuals.clear()
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        this.authorizedIndividuals.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }
}
