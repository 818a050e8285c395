/*
 * Topic rows in a RecyclerView. The caller's mutable list is held directly and rewritten by
 * setData, which diffs the old contents against the new ones before replacing them. The row click
 * passes the bound topic's url to the onClick lambda.
 */
package com.lornevan.fmhmobile.library.views.support

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.databinding.ViewRowTextBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.support.model.SupportTopicDTO

/**
 * One row per support topic, showing its name; a tap hands the topic's url to onClick.
 */
class SupportTopicsAdapter(
    private val topics: MutableList<SupportTopicDTO>,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SupportTopicsAdapter.TopicViewHolder>() {

    class TopicViewHolder(val binding: ViewRowTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val binding = ViewRowTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Rows show only a title, so the description is hidden once at creation and stays hidden
         * when the holder is recycled.
         */
        binding.description.hide()
        return TopicViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        holder.binding.title.text = topic.name
        // Re-set on every bind, so a recycled row reports its current topic rather than the one it
        // first showed.
        holder.itemView.setOnClickListener { onClick(topic.url) }
    }

    override fun getItemCount() = topics.size

    fun setData(newData: List<SupportTopicDTO>) {
        // calculateDiff runs the callback at once, while topics still holds the old rows; after
        // the clear, the old side would be empty.
        val diff = DiffUtil.calculateDiff(MappedDiffUtilCallback(topics, newData))
        topics.clear()
        topics.addAll(newData)
        // Dispatched after the list is replaced, so the notified positions match what getItemCount
        // and onBindViewHolder now read.
        diff.dispatchUpdatesTo(this)
    }
}
