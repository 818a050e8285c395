/*
 * A RecyclerView adapter that lists resource center entries, each with its organisation name and a
 * title and description translated for the device language, with the description collapsed to a
 * few lines behind a see more or see less button. Tapping a row shows a confirmation dialog, then
 * opens either the entry's plain link or an SSO URL built through HomeViewModel, whose callbacks
 * open the URL or offer a retry. The adapter never flips the expanded flag itself; it passes the
 * id to toggleDisplayMore, and new content arrives through setData.
 */
package com.lornevan.fmhmobile.library.views.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.databinding.ViewResourceCenterItemBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterItem
import com.lornevan.fmhmobile.library.views.home.type.ResourceCenterItemWithDisplayMoreFlag

import java.util.Locale

/**
 * setData clears and refills items in place, so a list passed in here changes with the adapter.
 * The dialogs cast context to AppCompatActivity, so it must be one.
 */
internal class ResourceCenterAdapter(
    private val items: MutableList<ResourceCenterItemWithDisplayMoreFlag>,
    private val homeViewModel: HomeViewModel,
    private val context: Context,
    private val toggleDisplayMore: (id: String) -> Unit
) : RecyclerView.Adapter<ResourceCenterAdapter.ResourceCenterAdapterViewHolder>() {

    /**
     * The language is read once, so a locale change after construction does not alter the chosen
     * translations.
     */
    private val language: String = Locale.getDefault().language

    inner class ResourceCenterAdapterViewHolder(val binding: ViewResourceCenterItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ResourceCenterAdapterViewHolder, position: Int) {
        with(holder) {
            val tvResourceCenterDescription = binding.tvResourceCenterDescription
            val btnSeeMore = binding.btnSeeMore
            val itemWithDisplayMoreFlag = items[position]
            val translation = itemWithDisplayMoreFlag.getTranslation(language)

            binding.tvResourceCenterOrg.text = itemWithDisplayMoreFlag.item.orgName
            binding.tvResourceCenterTitle.text = translation.title
            // A recycled holder may still hold Int.MAX_VALUE from an expanded entry, so the limit
            // is set again on every bind.
            tvResourceCenterDescription.maxLines = MAX_NUMBER_OF_LINES
            tvResourceCenterDescription.text = translation.description
            tvResourceCenterDescription.show()

            // Posting waits until the view has been laid out, so the ellipsis check can see the
            // real line breaks. For example, a five-line description with displayMore false is cut
            // to three lines and gets see more.
            tvResourceCenterDescription.post {
                when {
                    itemWithDisplayMoreFlag.displayMore -> {
                        tvResourceCenterDescription.maxLines = Int.MAX_VALUE
                        btnSeeMore.setText(R.string.see_less)
                        btnSeeMore.show()
                    }
                    tvResourceCenterDescription.isEllipsized -> {
                        btnSeeMore.setText(R.string.see_more)
                        btnSeeMore.show()
                    }
                    else -> {
                        btnSeeMore.hide()
                    }
                }
                // An empty description is hidden only after the button state is settled.
                if (tvResourceCenterDescription.text.isEmpty()) {
                    tvResourceCenterDescription.hide()
                }
            }

            btnSeeMore.setOnClickListener {
                // Only the id is reported; the row changes once new data comes back through
                // setData.
                toggleDisplayMore.invoke(itemWithDisplayMoreFlag.item.id)
            }

            itemView.setOnClickListener {
                FMHAlertDialog.cast(FMHAlertDialog.Builder(context).setTitle(R.string.app_dialog_warning_title)
                    .setMessage(context.getString(R.string.app_dialog_warning, itemWithDisplayMoreFlag.item.orgName))
                    .setPositiveButton(R.string.ok) { it, _ ->
                        if (itemWithDisplayMoreFlag.item.ssoConfigurationId.isNullOrEmpty()) {
                            // A null or empty ssoConfigurationId means a plain link; any other
                            // value sends the entry through the SSO flow.
                            openLink(itemWithDisplayMoreFlag.item.link)
                        } else {
                            createAndOpenSsoLink(itemWithDisplayMoreFlag.item)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null))
                    .showDialog((context as AppCompatActivity).supportFragmentManager)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceCenterAdapterViewHolder {
        val binding =
            ViewResourceCenterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ResourceCenterAdapterViewHolder(binding)
    }

    /**
     * True when the laid-out text differs from the full text, as when maxLines cuts it short. It
     * needs a built layout, which is why it is read only inside post.
     */
    private val TextView.isEllipsized: Boolean get() = layout.text.toString() != text.toString()

    private fun createAndOpenSsoLink(resourceCenterItem: ResourceCenterItem) {
        // openSsoUrl receives the built URL, and showSsoErrorAlert receives the entry when
        // building fails.
        homeViewModel.createSsoUrl(resourceCenterItem, ::openSsoUrl, ::showSsoErrorAlert)
    }

    private fun openLink(link: String) {
        // An invalid link shows an alert instead of starting an activity.
        if (URLUtil.isValidUrl(link)) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            context.startActivity(i)
        } else {
            showInvalidUrlAlert()
        }
    }

    /**
     * Unlike openLink, the URL is not checked before it is opened.
     */
    internal fun openSsoUrl(resourceCenterItemLink: String) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(resourceCenterItemLink))
        context.startActivity(i)
    }

    private fun showInvalidUrlAlert() {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(context)
            .setTitle(context.getString(R.string.invalid_url))
            .setMessage(context.getString(R.string.invalid_url_prompt))
            .setPositiveButton(context.getString(R.string.ok), null))
            .showDialog((context as AppCompatActivity).supportFragmentManager)
    }

    /**
     * Choosing yes runs the whole SSO request again, so each failure can bring up another retry
     * dialog.
     */
    internal fun showSsoErrorAlert(resourceCenterItem: ResourceCenterItem) {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(context).setTitle(R.string.warning).setMessage(R.string.error_one_time_token)
            .setPositiveButton(R.string.yes) { _, _ ->
                createAndOpenSsoLink(resourceCenterItem)
            }.setNegativeButton(R.string.no, null))
            .showDialog((context as AppCompatActivity).supportFragmentManager)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This returns the live backing list, not a copy.
     */
    fun getItems(): MutableList<ResourceCenterItemWithDisplayMoreFlag> {
        return items
    }

    fun setData(newData: List<ResourceCenterItemWithDisplayMoreFlag>) {
        // The diff runs while items still holds the old entries, so it must come before the clear.
        val diffResult: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(MappedDiffUtilCallback(items, newData))
        items.clear()
        items.addAll(newData)
        // Updates are sent only after the list holds the new data, so any rebinds they trigger
        // read the new entries.
        diffResult.dispatchUpdatesTo(this)
    }

    companion object {
        /**
         * The number of description lines shown while an entry is collapsed.
         */
        private const val MAX_NUMBER_OF_LINES = 3
    }
}
