/*
 * Shows the preference rows in a RecyclerView and updates them by diffing. setData compares the
 * held list with the new one using the rows' own identity and content checks, then notifies the
 * adapter of the changed positions only.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback

class DataAdapter : RecyclerView.Adapter<DataAdapterViewHolder>() {

    private val adapterData: ArrayList<CommunicationPreferenceItem> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataAdapterViewHolder {
        // The view type is the row's layout resource, so it is inflated directly without a lookup.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return DataAdapterViewHolder(view)
    }


    override fun onBindViewHolder(holder: DataAdapterViewHolder, position: Int) {
        holder.bind(adapterData[position])
    }




    override fun getItemCount() = adapterData.size

    override fun getItemViewType(position: Int) = adapterData[position].layoutId


    fun setData(newData: List<CommunicationPreferenceItem>) {
        // The diff must be computed while adapterData still holds the old rows, before the clear
        // below; it runs on the calling thread.
        val diff = DiffUtil.calculateDiff(MappedDiffUtilCallback(adapterData, newData))
        adapterData.clear()
        adapterData.addAll(newData)
        diff.dispatchUpdatesTo(this)
    }
}
