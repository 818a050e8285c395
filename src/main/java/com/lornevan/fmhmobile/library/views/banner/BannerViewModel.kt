/*
 * Keeps a sorted list of banners and shows it in a registered RecyclerView, using a normal or a
 * loading layout for each item. registerRecyclerView must run before addBanner, removeBannerByType
 * or showBanners, since those read the lateinit bannerLayout. Each add or remove sends a copy of
 * the list to the adapter, which diffs old and new items on type, message and severity. Loading
 * banners move through up to three messages on delayed posts, each guarded by a tag token set when
 * the view is bound.
 */
package com.lornevan.fmhmobile.library.views.banner

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewBannerBinding
import com.lornevan.fmhmobile.library.databinding.ViewLoadingBannerBinding
import com.lornevan.fmhmobile.library.utility.UnswipeableLayoutManager
import com.lornevan.fmhmobile.library.utility.hide
import com.list.rados.fast_list.ViewBinderListAdapter
import com.list.rados.fast_list.bind2

private const val BUNDLE_BANNERS = "bundle_banners"

class BannerViewModel : ViewModel() {

  /**
   * Re-sorted with BannerComparator on every add, so list order always follows that comparator
   * rather than insertion order.
   */
  private val banners: MutableList<Banner> = mutableListOf()
  private lateinit var bannerLayout : RecyclerView

  @ColorRes
  private fun getBackgroundColor(severity: Int): Int {
    // Any severity not listed falls back to the table background colour.
    return when (severity) {
      BannerSeverity.INFORMATION -> R.color.paleblue
      BannerSeverity.WARNING -> R.color.manila
      BannerSeverity.ALERT -> R.color.warningredUX
      else -> R.color.tableBackground
    }
  }

  @DrawableRes
  private fun getSeverityDrawable(severity: Int): Int {
    // -1 means no icon; the bind code checks for it and hides the image.
    return when (severity) {
      BannerSeverity.WARNING -> R.drawable.warning
      BannerSeverity.ALERT -> R.drawable.alert
      else -> -1
    }
  }

  /**
   * If the adapter is not a ViewBinderListAdapter, the cast gives null and no update happens; the
   * ArrayList copy keeps later edits to banners apart from what was handed over.
   */
  private fun updateList() {
    (bannerLayout.adapter as? ViewBinderListAdapter<Banner, *>)?.update(
        ArrayList(banners)
    ) { old, new, _ ->
      old.type == new.type && old.message == new.message && old.severity == new.severity
    }
  }

  fun addBanner(banner: Banner) {
    banners.add(banner)
    banners.sortWith(BannerComparator())
    updateList()
  }

  fun containsBannerType(type: String): Boolean {
    return banners.any { it.type.contentEquals(type) }
  }

  fun registerRecyclerView(rv: RecyclerView) {
    bannerLayout = rv
    val ctx = rv.context
    val li = LayoutInflater.from(ctx)
    bannerLayout.setHasFixedSize(false)

    // The isLoading predicates are opposites, so each banner matches exactly one of the two
    // layouts.
    bannerLayout.bind2(banners)
        .layoutManager(UnswipeableLayoutManager(ctx))
        .map({ parent, _ -> ViewBannerBinding.inflate(li, parent, false) },
            { data, _ -> !data.isLoading }) { binding, info ->
          val bgColor = getBackgroundColor(info.severity)
          // hideIcon wins over severity, even for WARNING or ALERT.
          if (info.hideIcon) {
            binding.ivSeverity.hide()
          }
          else {
            val drawableId = getSeverityDrawable(info.severity)
            if (drawableId == -1) {
              binding.ivSeverity.visibility = View.GONE
            }
            else {
              binding.ivSeverity.setImageDrawable(ctx.getDrawable(drawableId))
              binding.ivSeverity.visibility = View.VISIBLE
            }
          }
          binding.bannerBackground.setBackgroundColor(ctx.resources.getColor(bgColor))
          binding.bannerMessage.text = info.message
        }
        .map({ parent, _ -> ViewLoadingBannerBinding.inflate(li, parent, false) },
            { data, _ -> data.isLoading }) { binding, info ->
          val bgColor = getBackgroundColor(info.severity)
          binding.bannerloadingBackground.setBackgroundColor(ctx.resources.getColor(bgColor))
          binding.bannerloadingMessage.text = info.message
          // A new token on every bind lets older pending posts detect a rebind: bound at 0s and
          // rebound at 10s, the 15s callback sees a different tag and does nothing.
          val token = Any()
          binding.bannerloadingMessage.tag = token
          // After a while, swap in the second message, then schedule the third
          info.message2?.let {
            val secondMessage = it
            binding.bannerloadingMessage.postDelayed({
              if (binding.bannerloadingMessage.tag === token) {
                binding.bannerloadingMessage.text = secondMessage
                // The third message is chained off the second, so it shows 75s after binding.
                setUp3rdMessage(info, binding.bannerloadingMessage)
              }
            }, 15000)
          }
        }
  }

  fun removeBannerByType(type: String): Boolean {
    // Only the first banner of that type is removed; any duplicates remain.
    val index = banners.indexOfFirst { it.type == type }
    val didRemove = index != -1
    if (didRemove) {
      banners.removeAt(index)
      updateList()
    }
    return didRemove
  }

  fun setUp3rdMessage(bannerData: Banner, tv: TextView) {
    bannerData.message3?.let {
      // Reuses the bind token, so a rebind during the 60s wait cancels the third message.
      val token = tv.tag
      tv.postDelayed({
        if (tv.tag === token) {
          tv.text = it
        }
      }, 60000)
    }
  }

  fun showBanners(show: Boolean) {
    bannerLayout.visibility = if (show) View.VISIBLE else View.GONE
  }
}
