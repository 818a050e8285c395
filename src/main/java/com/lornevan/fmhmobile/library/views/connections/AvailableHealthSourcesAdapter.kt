/*
 * Lists health sources the user can connect to: each row shows a brand logo, a name, an optional
 * expandable panel of supported products, a website link and an add-connection button. Rows come
 * from setData, which diffs against the current list before replacing it. The adapter never
 * changes the displayMore flag itself. A "view more" tap only reports the source id through
 * toggleDisplayMore, and the row changes only when setData is called with an updated flag. An
 * add-connection tap passes the source's connectionEndpoint to healthSourceLogin. Each view holder
 * owns a nested SupportedProductsAdapter that is created with the row.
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
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.businessobjects.connections.HealthSourceItemWithViewMoreFlag
import com.lornevan.fmhmobile.library.databinding.AddHealthSourceItemBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class AvailableHealthSourcesAdapter(
    private val toggleDisplayMore: (healthSourceId: Int) -> Unit,
    private val healthSourceLogin: (loginUrl: String) -> Unit
) : RecyclerView.Adapter<AvailableHealthSourcesAdapter.AvailableHealthSourcesViewHolder>() {

    private val availableHealthSource = mutableListOf<HealthSourceItemWithViewMoreFlag>()

    override fun onBindViewHolder(holder: AvailableHealthSourcesViewHolder, position: Int) {
        val item = availableHealthSource[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AvailableHealthSourcesViewHolder {
        val binding = AddHealthSourceItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Built once per view holder and reused when the row is recycled; bind replaces its
        // contents when the item has products to show.
        val adapter = SupportedProductsAdapter(mutableListOf())
        binding.rvSupportedProducts.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        return AvailableHealthSourcesViewHolder(binding, adapter)
    }

    override fun getItemCount(): Int {
        return availableHealthSource.size
    }

    fun setData(newData: List<HealthSourceItemWithViewMoreFlag>) {
        val diffCallback = MappedDiffUtilCallback(this.availableHealthSource, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        availableHealthSource.clear()
        availableHealthSource.addAll(newData)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class AvailableHealthSourcesViewHolder(
        private val binding: AddHealthSourceItemBinding,
        private val supportedProductsAdapter: SupportedProductsAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(healthSourceItemWithViewMoreFlag: HealthSourceItemWithViewMoreFlag) {
            // OTHER has no logo, so the image view is hidden. For any other brand it is shown
            // again, because a recycled row may have been hidden by an earlier bind.
            val brand = HealthSourceBrand.healthSourceBrandFromId(healthSourceItemWithViewMoreFlag.item.healthSourceId)
            if(brand == HealthSourceBrand.OTHER) {
                binding.ivHealthSourceLogo.hide()
            } else {
                binding.ivHealthSourceLogo.setImageResource(brand.imageRes)
                binding.ivHealthSourceLogo.show()
            }
            binding.tvHealthSourceName.text = healthSourceItemWithViewMoreFlag.item.displayName

            val supportedProductsToDisplay = healthSourceItemWithViewMoreFlag.item.supportedProductsToDisplay()
            // With no products to display, the toggle and panel are hidden and the website link is
            // always shown. For example, an item whose product list is empty gets only the name,
            // the link and the add button.
            if(supportedProductsToDisplay.isEmpty()) {
                binding.tvViewMore.hide()
                binding.viewMoreInfo.hide()
                binding.tvVisitProductWebsite.show()
            } else {
                binding.tvViewMore.show()
                binding.viewMoreInfo.show()
                supportedProductsAdapter.setData(supportedProductsToDisplay)
                binding.tvViewMore.apply {
                    // OR keeps the existing paint flags and only adds underlining, so binding the
                    // same view many times leaves it unchanged.
                    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    setOnClickListener {
                        toggleDisplayMore(healthSourceItemWithViewMoreFlag.item.healthSourceId)
                    }
                }
                // When displayMore is true, the panel and website link are shown and the toggle
                // reads "view less". When it is false, both are hidden and the toggle reads "view
                // more".
                if(healthSourceItemWithViewMoreFlag.displayMore) {
                    binding.viewMoreInfo.show()
                    binding.tvVisitProductWebsite.show()
                    binding.tvViewMore.setText(R.string.view_less)
                } else {
                    binding.viewMoreInfo.hide()
                    binding.tvVisitProductWebsite.hide()
                    binding.tvViewMore.setText(R.string.view_more)
                }
            }
            binding.tvVisitProductWebsite.apply {
                this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    // Opens the item's website with ACTION_VIEW, started from the row's context.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(healthSourceItemWithViewMoreFlag.item.website))
                    itemView.context.startActivity(browserIntent)
                }
            }
            binding.btnAddConnection.apply {
                setOnClickListener {
                    // Login is handed to the caller; the adapter only supplies this source's
                    // connection endpoint.
                    healthSourceLogin(healthSourceItemWithViewMoreFlag.item.connectionEndpoint)
                }
            }
        }
    }
}
