/*
 * Shows the user's connected health sources in a RecyclerView, one row per source with a logo,
 * name, website link, remove link and a nested list of recent readings. setData diffs the current
 * list against the new one, then replaces the backing list and dispatches the changes. Each bind
 * wires the row's click listeners to that row's source.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSource
import com.lornevan.fmhmobile.library.databinding.ConnectedHealthSourceItemBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

/**
 * The adapter does not drop the row itself when remove is tapped; it only hands the source to this
 * callback, so the list changes only when the caller passes new data to setData.
 */
internal class ConnectedHealthSourcesAdapter(
    private val onRemoveConnection: (HealthSource) -> Unit
) :
    RecyclerView.Adapter<ConnectedHealthSourcesAdapter.ConnectedHealthSourcesViewHolder>() {

    /**
     * Backing list for the rows; only setData replaces its contents.
     */
    private val connectedHealthSources: MutableList<HealthSource> = mutableListOf()

    override fun onBindViewHolder(holder: ConnectedHealthSourcesViewHolder, position: Int) {
        holder.bind(connectedHealthSources[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectedHealthSourcesViewHolder {
        val binding = ConnectedHealthSourceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ConnectedHealthSourcesViewHolder(binding)
    }

    override fun getItemCount(): Int = connectedHealthSources.size

    fun setData(newData: List<HealthSource>) {
        // The diff must be computed before the list is cleared; doing it after would compare the
        // new data against itself and dispatch no changes.
        val result = DiffUtil.calculateDiff(
            MappedDiffUtilCallback(
                connectedHealthSources,
                newData
            )
        )
        connectedHealthSources.clear()
        connectedHealthSources.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    inner class ConnectedHealthSourcesViewHolder(val binding: ConnectedHealthSourceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(healthSource: HealthSource) {
            val healthSourceBrand: HealthSourceBrand = HealthSourceBrand
                .healthSourceBrandFromId(healthSource.healthSourceId)

            // Rows are recycled, so the else branch must show the logo again after an OTHER row
            // has hidden it.
            if (healthSourceBrand == HealthSourceBrand.OTHER) {
                binding.ivHealthSourceLogo.hide()
            } else {
                binding.ivHealthSourceLogo.setImageResource(healthSourceBrand.imageRes)
                binding.ivHealthSourceLogo.show()
            }

            val tvHealthSourceWebsite = binding.tvHealthSourceWebsite
            // OR-ing keeps the existing paint flags, and repeated binds leave the underline set
            // only once.
            tvHealthSourceWebsite.paintFlags = tvHealthSourceWebsite.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            val tvRemoveConnection = binding.tvRemoveConnection
            tvRemoveConnection.paintFlags = tvRemoveConnection.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            tvRemoveConnection.setOnClickListener {
                onRemoveConnection(healthSource)
            }

            binding.tvHealthSourceName.text = healthSource.displayName

            // Each bind builds a fresh readings adapter and layout manager for the nested list.
            val readingsAdapter = HealthSourceLastReadingsAdapter(healthSource.lastReadingsToDisplay())
            val rvHealthSourceReadings = binding.rvHealthSourceReadings
            rvHealthSourceReadings.layoutManager = LinearLayoutManager(rvHealthSourceReadings.context)
            rvHealthSourceReadings.adapter = readingsAdapter

            binding.tvHealthSourceWebsite.setOnClickListener {
                // The website string is parsed as a URI and opened with a generic VIEW intent.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(healthSource.website))
                itemView.context.startActivity(intent)
            }
        }
    }
}
