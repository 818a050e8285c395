/*
 * Drives a RecyclerView of banners that is kept sorted with the highest severity first. The list
 * is restored from Gson JSON in the bundle and bound to the view with two row layouts, chosen by
 * isLoading. After each add or remove, updateList sends the adapter a copy of the list. Loading
 * rows switch their text to message2 after 15 seconds and to message3 after a further 60, and a
 * tag token on the view stops stale updates. saveToBundle writes the list back as JSON under the
 * same key.
 */
package com.lornevan.fmhmobile.library.views.banner

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewBannerBinding
import com.lornevan.fmhmobile.library.databinding.ViewLoadingBannerBinding
import com.lornevan.fmhmobile.library.utility.UnswipeableLayoutManager
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.BasePresenter
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.bind

/**
 * The key under which saveToBundle stores the banners as JSON and the constructor reads them back.
 */
private const val BUNDLE_BANNERS = "bundle_banners"

class BannerPresenter(context: Context, layout: RecyclerView, bundle: Bundle?) : BasePresenter() {

    private val bannerLayout = layout
    /**
     * A null bundle starts an empty list. Otherwise the JSON written by saveToBundle is parsed,
     * with a TypeToken telling Gson the element type.
     */
    private val banners: MutableList<Banner> = if (bundle == null) {
        mutableListOf()
    } else {
        val listType = object : TypeToken<ArrayList<Banner>>() {}.type
        BaseApplication.INTERNAL_GSON.fromJson<MutableList<Banner>>(
            bundle.getString(BUNDLE_BANNERS),
            listType
        )
    }

    init {
        with(layout) {
            setHasFixedSize(false)

            // The adapter starts with the restored banners, if any; later content arrives through
            // updateList.
            bind(ArrayList(banners))
                .layoutManager(UnswipeableLayoutManager(context))
                .map(R.layout.view_banner, {item: Banner, _-> !item.isLoading },
                { it: Banner ->
                    val backgroundColor = getBackgroundColor(it.severity)

                    // `this` is the row view being bound, so the binding wraps that recycled row.
                    val binding = ViewBannerBinding.bind(this)
                    binding.bannerBackground.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

                    // hideIcon takes priority over severity, so even an ALERT banner can show no
                    // icon.
                    if (it.hideIcon) {
                        binding.ivSeverity.hide()
                    } else {
                        val severityDrawable = getSeverityDrawable(it.severity)
                        if (severityDrawable == -1) {
                            binding.ivSeverity.hide()
                        } else {
                            binding.ivSeverity.setImageDrawable(AppCompatResources.getDrawable(
                                context,
                                severityDrawable
                            ))
                            // The row may be recycled from an item whose icon was hidden, so the
                            // icon has to be shown again explicitly.
                            binding.ivSeverity.show()
                        }
                    }

                    binding.bannerMessage.text = it.message
                })
                .map(R.layout.view_loading_banner, {item: Banner, _-> item.isLoading },
                { it: Banner ->
                    val backgroundColor = getBackgroundColor(it.severity)

                    val binding = ViewLoadingBannerBinding.bind(this)
                    binding.bannerloadingBackground.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

                    binding.bannerloadingMessage.text = it.message
                    // Each bind makes a fresh token. When the row is rebound to another banner,
                    // the tag changes and delayed callbacks from the earlier bind do nothing.
                    val token = Any()
                    binding.bannerloadingMessage.tag = token
                    val message2 = it.message2
                    if (message2 != null) {
                        // After 15000 ms the row shows message2 and then schedules message3.
                        binding.bannerloadingMessage.postDelayed({
                            if (binding.bannerloadingMessage.tag === token) {
                                binding.bannerloadingMessage.text = message2
                                setUp3rdMessage(it, binding.bannerloadingMessage)
                            }
                        }, 15000)
                    }
                })
        }
    }

    /**
     * Maps severity to a colour resource; any severity not listed falls back to tableBackground.
     */
    @ColorRes
    private fun getBackgroundColor(severity: Int) : Int {
        return when (severity) {
            BannerSeverity.INFORMATION -> { R.color.paleblue }
            BannerSeverity.WARNING -> { R.color.manila }
            BannerSeverity.ALERT -> { R.color.warningredUX }
            else -> { R.color.tableBackground }
        }
    }

    /**
     * Returns -1 when there is no icon (INFORMATION or an unknown severity); the bind step checks
     * for this value.
     */
    @DrawableRes
    private fun getSeverityDrawable(severity: Int) : Int {
        return when (severity) {
            BannerSeverity.WARNING -> { R.drawable.warning }
            BannerSeverity.ALERT -> { R.drawable.alert }
            else -> { -1 }
        }
    }

    private fun setUp3rdMessage(bannerData: Banner, tv: TextView) {
        val message3 = bannerData.message3
        if (message3 != null) {
            // This is the token from the bind step, so message3 appears only if the row still
            // shows the same banner 60000 ms later, which is 75 s after binding.
            val token = tv.tag
            tv.postDelayed({
                if (tv.tag === token) {
                    tv.text = message3
                }
            }, 60000)
        }
    }

    private fun updateList() {
        // If the adapter is not a FastListAdapter, nothing happens. Rows count as the same item
        // when type, message and severity all match.
        val adapter = bannerLayout.adapter
        (adapter as? FastListAdapter<Banner>)?.update(ArrayList(banners)) { left, right, _ ->
            left.type == right.type && left.message == right.message && left.severity == right.severity
        }
    }

    fun addBanner(banner: Banner) {
        banners.add(banner)
        // Re-sorted after every add. sortWith is stable, so banners of equal severity keep the
        // order in which they were added.
        banners.sortWith(BannerComparator())
        updateList()
    }

    fun containsBannerType(type: String) : Boolean {
        return banners.any { it.type.contentEquals(type) }
    }

    override fun finish() {

    }

    fun removeBannerByType(type: String) : Boolean {
        // Only the first banner of this type is removed; any others of the same type stay.
        val index = banners.indexOfFirst {
            it.type == type
        }

        val found = index != -1

        if (found) {
            banners.removeAt(index)
            updateList()
        }

        // The adapter is refreshed only when a banner was actually removed.
        return found
    }

    override fun saveToBundle(bundle: Bundle) {
        // Writes the whole list, including message2, message3 and the flags, so the constructor
        // can rebuild it.
        bundle.putString(BUNDLE_BANNERS, BaseApplication.INTERNAL_GSON.toJson(banners))
    }

    /**
     * Changes only the RecyclerView's visibility; the banner list stays the same.
     */
    fun showBanners(show: Boolean) {
        val layout = bannerLayout

        if (show) {
            layout.show()
        } else {
            layout.hide()
        }
    }
}
