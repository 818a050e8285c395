/*
 * Feeds a RecyclerView with supported products, one text row per product built from its name and
 * additional info. The adapter keeps the list it is constructed with and changes that same object
 * in place when setData runs. Any caller still holding that list therefore sees the new contents
 * as well.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSourceProductInfo
import com.lornevan.fmhmobile.library.databinding.HealthSourceSupportedProductsItemBinding

class SupportedProductsAdapter(
    private var supportedProducts: MutableList<HealthSourceProductInfo>
) :
    RecyclerView.Adapter<SupportedProductsAdapter.SupportedProductsViewHolder>() {

    inner class SupportedProductsViewHolder(val binding: HealthSourceSupportedProductsItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportedProductsViewHolder {
        val viewHolder = SupportedProductsViewHolder(
            binding = HealthSourceSupportedProductsItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        return viewHolder
    }

    override fun onBindViewHolder(holder: SupportedProductsViewHolder, position: Int) {
        val supportedProduct = supportedProducts[position]
        // For example, name "Meter" and additionalInfo "Bluetooth" render as "Meter (Bluetooth)".
        holder.binding.tvSupportedReadingInfo.text = "${supportedProduct.name} (${supportedProduct.additionalInfo})"
    }

    override fun getItemCount() = supportedProducts.size

    fun setData(newData: List<HealthSourceProductInfo>) {
        // The diff is computed first, against the current contents, before the list is replaced.
        // Updates are dispatched afterwards, so getItemCount already reports the new size when
        // RecyclerView applies them.
        val diffResult = DiffUtil.calculateDiff(MappedDiffUtilCallback(supportedProducts, newData))
        supportedProducts.clear()
        supportedProducts.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }
}
