/*
 * Shows a fixed list of health source readings in a RecyclerView, one row per reading, with each
 * row inflated through view binding. Each row shows the measurement type and value, the unit only
 * when it is present, and the reading's date text.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSourceReading
import com.lornevan.fmhmobile.library.databinding.HealthSourceLastReadingItemBinding

internal class HealthSourceLastReadingsAdapter(val lastReadings: List<HealthSourceReading>) :
    RecyclerView.Adapter<HealthSourceLastReadingsAdapter.LastReadingViewHolder>() {
    /**
     * Keeps the binding so that binding a row reaches its views without looking them up.
     */
    class LastReadingViewHolder(val binding: HealthSourceLastReadingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onBindViewHolder(holder: LastReadingViewHolder, position: Int) {
        val item = lastReadings[position]
        var infoString = "${item.measurementTypeString}: ${item.value}"
        // For example, type "Weight", value 70 and unit "kg" give "Weight: 70 kg"; a null or blank
        // unit leaves "Weight: 70".
        item.unitString?.takeIf { it.isNotBlank() }?.let {
            infoString += " ${item.unitString}"
        }
        holder.binding.tvReadingInfo.text = infoString
        holder.binding.tvReadingDate.text = item.dateTime
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastReadingViewHolder {
        val binding = HealthSourceLastReadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LastReadingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return lastReadings.size
    }
}
