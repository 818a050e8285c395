/*
 * Base presenter for a recycler-backed view that adds a scroll-to-top floating button and an
 * end-of-list callback. viewEstablished wires the button's click behaviour when showScrollUpFab is
 * set. setupOnScrollListener builds a single listener that calls footerActivated when the last
 * item comes into view, and shows or hides the button as scrolling settles. The loading flag keeps
 * footerActivated from firing again until something sets it back to false. Both flags are saved
 * and restored through Icepick, and both methods dereference baseView, so they must run after the
 * view exists.
 */
package com.lornevan.fmhmobile.library.views.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.utility.Util
import icepick.State
import kotlin.jvm.JvmField

abstract class ScrollUpRecyclerPresenter<T>(
    activity: BaseActivity,
    @State @JvmField var showScrollUpFab: Boolean = false
) : DynamicViewActivity.DynamicPresenter<T>(
    activity
) where T : View, T : ScrollUpRecyclerView {

    /**
     * Assigned only in setupOnScrollListener; reading it before that call throws.
     */
    protected lateinit var scrollListener: RecyclerView.OnScrollListener

    @State
    @JvmField
    protected var loading = false

    override fun viewEstablished(view: T) {
        super.viewEstablished(view)
        if (showScrollUpFab) {
            baseView!!.provideScrollUpFab().show()
            baseView!!.provideScrollUpFab()
                .setOnClickListener { v: View? ->
                    if (baseView!!
                            .provideLayoutManager()
                            .findFirstVisibleItemPosition() > 100
                    ) {
                        // Far from the top, the list jumps instead of smooth-scrolling: at first
                        // visible position 150 it jumps, and at 40 it animates.
                        baseView!!.provideRecycler().scrollToPosition(0)
                    } else {
                        baseView!!.provideRecycler().smoothScrollToPosition(0)
                    }
                    Util.animateOut(baseView!!.provideScrollUpFab())
                }
            // The button starts hidden; onScrollStateChanged animates it in once the list moves
            // past position 3.
            baseView!!.provideScrollUpFab().hide()
        }
    }

    protected open fun footerActivated() {
        // no-op by default.
    }

    protected fun setupOnScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = baseView!!.provideRecycler().childCount
                val totalItemCount = baseView!!.provideLayoutManager().itemCount
                val pastVisibleItems = baseView!!
                    .provideLayoutManager()
                    .findFirstVisibleItemPosition()
                // Example: first visible position 20 with 10 children on screen and 30 items gives
                // 20 + 10 >= 30, so the subclass is asked to load more. Setting loading afterwards
                // blocks repeat calls on later scroll events.
                if (!loading && pastVisibleItems + visibleItemCount >= totalItemCount) {
                    // Reached the end of the list, let the subclass load more
                    footerActivated()
                    loading = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While a finger is dragging, the button is left alone; it changes only when the
                // list settles or stops.
                if (showScrollUpFab && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val firstVisibleItem = baseView!!
                        .provideLayoutManager()
                        .findFirstCompletelyVisibleItemPosition()
                    if (baseView!!.provideScrollUpFab() != null) {
                        // The button is hidden only once the list is idle with position 0–3 fully
                        // visible. It is shown at any non-drag state once past position 3.
                        if (firstVisibleItem <= 3
                            && baseView!!.provideScrollUpFab().visibility == View.VISIBLE
                            && newState == RecyclerView.SCROLL_STATE_IDLE
                        ) {
                            // Posting runs the animation on the button's message queue after the
                            // current scroll callback returns.
                            baseView!!.provideScrollUpFab().post(Runnable { Util.animateOut(baseView!!.provideScrollUpFab()) })
                        } else if (firstVisibleItem > 3 && baseView!!
                                .provideScrollUpFab()
                                .visibility != View.VISIBLE
                        ) {
                            baseView!!.provideScrollUpFab().post(Runnable { Util.animateIn(baseView!!.provideScrollUpFab()) })
                        }
                    }
                }
            }
        }
        // Attaching waits for the view's message queue and is skipped if no recycler is available
        // by then.
        baseView!!.post {
            if (baseView!!.provideRecycler() != null) {
                baseView!!.provideRecycler()
                    .addOnScrollListener(scrollListener)
            }
        }
    }
}
