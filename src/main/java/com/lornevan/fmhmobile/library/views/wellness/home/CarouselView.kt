/*
 * A titled horizontal carousel card, built as a LinearLayout that inflates its binding into itself
 * and holds a RecyclerView. addData fills that RecyclerView with the caller's items plus optional
 * marker strings. Callers set the title fluently, wire the "view all" click, or grey the card out
 * with disable. register runs a setup block on the view, which is where listener should be
 * assigned, and then registers that listener on the given EventBus. The subscription ends when the
 * view detaches from its window or when unregister is called.
 */
package com.lornevan.fmhmobile.library.views.wellness.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.DotsLoadingView
import com.lornevan.fmhmobile.library.databinding.ViewWellnessCarouselBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.bind
import org.greenrobot.eventbus.EventBus

class CarouselView<T>(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var bus : EventBus? = null
    var listener: EventBusListener<T>? = null

    private val binding : ViewWellnessCarouselBinding = ViewWellnessCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title : String) : CarouselView<T> {
        binding.tvTitle.text = title
        return this
    }

    /**
     * The same click listener goes on both the "view all" text and the whole card, so a tap
     * anywhere on the card acts like "view all"; showAllBtn only changes whether the text is
     * visible.
     */
    fun onAllClickedLoad(showAllBtn : Boolean = false, listener: (View) -> Unit) {
        when (showAllBtn) {
            true -> show(tvViewAll)
            else -> hide(tvViewAll)
        }
        tvViewAll.setOnClickListener(listener)
        setOnClickListener(listener)
    }

    val progressBar : DotsLoadingView
        get() = binding.progressBar

    val tvViewAll : TextView
        get() = binding.tvViewall

    fun disable() {
        tvViewAll.isEnabled = false
        isEnabled = false
        val color = ContextCompat.getColor(context, R.color.grey_backgroundUX)
        setBackgroundColor(color)
        binding.frame.setBackgroundColor(color)
    }

    fun addData(data: MutableList<Any>,
                hasHeader: Boolean = false,
                @LayoutRes footer: Int? = R.layout.view_carousel_default_footer,
                shortBottomPadding: Boolean = false
    ) : FastListAdapter<Any> {

        // Markers are appended to the end of the caller's list, which is changed in place; with
        // both flags the list ends with "HEADER", "FOOTER".
        if(hasHeader) data.add("HEADER")
        val hasFooter = footer != null
        if(hasFooter) data.add(FOOTER_TYPE)

        if(shortBottomPadding) {
            // Clears the bottom padding of the first child view only; this throws
            // NoSuchElementException if the card has no children.
            val first = children.iterator().next()
            first.setPadding(first.paddingLeft, first.paddingTop, first.paddingRight, 0)
        }

        return binding.rvCarousel.bind(data).also { adapter ->
            if (hasFooter) {
                // The footer row matches only the FOOTER marker and binds nothing; all other items
                // are left for the caller to map on the returned adapter.
                adapter.map(
                    layoutResId = footer!!,
                    predicate = { item, _ -> item is String && item == FOOTER_TYPE },
                    onBind = { _ -> }
                )
            }
            adapter.layoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        }
    }

    /**
     * Ties the bus subscription to the window lifetime, so a carousel that is not on screen no
     * longer receives events.
     */
    override fun onDetachedFromWindow() {
        bus?.unregister(listener)
        super.onDetachedFromWindow()
    }

    fun unregister() {
        listener?.let { l ->
            bus?.unregister(l)
        }
    }

    /**
     * The block runs before bus.register, so whatever listener it assigns is the one that gets
     * subscribed.
     */
    fun register(bus: EventBus, function: CarouselView<T>.() -> Unit) {
        function(this)
        bus.register(listener)
        this.bus = bus
    }

    interface EventBusListener<T> {
        fun onEvent(event: T)
    }
}
private const val FOOTER_TYPE = "FOOTER"
