/*
 * Shows a list in which one row can be selected, and tapping the selected row again clears the
 * selection. establishView restores the selected index, row layout, save flag and scroll position
 * through Icepick, and saveToBundle writes them back. viewEstablished installs an adapter with an
 * empty list and turns the progress bar on. setItemData then either shows the empty state or fills
 * the adapter, restores the scroll position and installs the click listener that tracks the
 * selection and reports it through itemSelected.
 */
package com.lornevan.fmhmobile.library.views.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import icepick.Icepick
import icepick.State

/**
 * Single selection list. Subclasses implement requestItems() and itemSelected(),
 * and may override showEmptyState().
 */
abstract class RecyclerViewSingleSelectionPresenter<T> @JvmOverloads constructor(
    activity: BaseActivity,
    bundle: Bundle?,
    showScrollUpFab: Boolean = false,
    val swipeable: Boolean = false
) : ScrollUpRecyclerPresenter<RecyclerViewSingleSelectionView>(activity, showScrollUpFab) {
    /**
     * Stays null until viewEstablished, so the adapter!! calls in setItemData and hideFooter throw
     * if they run before it.
     */
    private var adapter: RecycleViewMappedArrayAdapter<T, RecycleViewMappedArrayAdapter.ViewHolder<T>>? =
        null

    /**
     * @param org Null when the selection was cleared
     */
    protected abstract fun itemSelected(org: T?, position: Int)
    /**
     * -1 means no row is selected.
     */
    @JvmField
    @State
    var selectedIdx: Int = -1
    protected var selectedItem: T? = null
    /**
     * Read only when viewEstablished builds the adapter, so changing it later does not alter the
     * current adapter.
     */
    @JvmField
    @State
    @LayoutRes
    var rv_item_res = R.layout.single_text_with_check
    /**
     * When false, taps still reach itemSelected but selectedIdx stays -1 and no row is redrawn.
     */
    @JvmField
    @State
    var saveSelection: Boolean = true
    /**
     * Set to the first visible position on each tap and scrolled back to the next time data is
     * set, so the list keeps its place across a restore.
     */
    @JvmField
    @State
    var visibleIdx: Int = -1

    protected abstract fun requestItems()
    protected var showCount: Boolean = false

    @CallSuper
    override fun establishView(bundle: Bundle?): RecyclerViewSingleSelectionView {
        // Restoring before the view exists puts rv_item_res and the other fields in place before
        // viewEstablished creates the adapter.
        bundle?.also {
            Icepick.restoreInstanceState(this, it)
        }
        return RecyclerViewSingleSelectionView(activity)
    }

    protected fun hideFooter() {
        adapter!!.hideFooter()
        baseView.recyclerView
        null!!
    }

    override fun viewEstablished(view: RecyclerViewSingleSelectionView) {
        super.viewEstablished(view)
        activity.showProgressBar(true)
        // Starts empty, and the progress bar stays on until setItemData or showEmptyState turns it
        // off.
        adapter = RecycleViewMappedArrayAdapter(
            rv_item_res,
            viewHolder, emptyList<T>(), swipeable
        )
            .also {
                baseView.recyclerView.adapter = it
            }
    }

    protected fun clearListeners() {
        (baseView.recyclerView.adapter as RecycleViewMappedArrayAdapter<*, *>).setListener(null)
    }

    /**
     * Does not notify the adapter, so a row already drawn as selected keeps its look until it is
     * rebound.
     */
    fun clearSelection() {
        selectedIdx = -1
        selectedItem = null
    }

    //Don't save selected items.
    protected fun dontSaveSelectedItems() {
        saveSelection = false
    }

    override fun finish() {
        // If removing the scroll listener throws, the error is logged at debug level instead of
        // being passed on.
        try {
            baseView?.apply { recyclerView }
                ?.recyclerView?.removeOnScrollListener(scrollListener)
        } catch (ex: Exception) {
            Log.d("UninitializedAccess", "ScrollListener was not initialized");
        }
    }

    open val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<T>
        get() = GenericToStringVH(baseView as View)

    protected open fun setItemData(data: List<out T>?) {
        // Null and empty data both go to the empty state.
        if (data == null || data.isEmpty()) {
            showEmptyState()
            return
        }
        baseView.recyclerView.visibility = View.VISIBLE
        baseView.tvEmpty.visibility = View.GONE
        activity.showProgressBar(false)
        baseView.swipeLayout.isRefreshing = false
        val adapterLocal = adapter!!.apply {
            updateList(data, baseView.recyclerView)
        }
        if (visibleIdx > -1) {
            baseView.recyclerView.scrollToPosition(visibleIdx)
        }
        setupOnScrollListener()
        // Example: with row 2 selected, tapping row 5 redraws row 2, sets selectedIdx to 5, calls
        // itemSelected(item, 5) and redraws row 5; tapping row 5 again resets selectedIdx to -1
        // and calls itemSelected(null, 5).
        adapterLocal.setListener { rowItem, position, holder ->
            visibleIdx = baseView.linearLayoutManager.findFirstVisibleItemPosition()
            if (selectedIdx == position) {
                selectedIdx = -1
                selectedItem = null
                itemSelected(null, position)
            } else {
                // Redraws the old row so that it is rebound and drops its check mark.
                if (-1 != selectedIdx) {
                    //Clear out old selectedIdx
                    val adapter = baseView.recyclerView.adapter
                    adapter!!.notifyItemChanged(selectedIdx)
                }
                if (saveSelection) {
                    selectedIdx = position
                }
                itemSelected(rowItem, position)
            }
            if (saveSelection) {
                val adapter = baseView.recyclerView.adapter
                adapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Also stops the progress bar and the swipe refresh, just as a successful load does.
     */
    protected open fun showEmptyState() {
        baseView.recyclerView.visibility = View.GONE
        baseView.tvEmpty.visibility = View.VISIBLE
        activity.showProgressBar(false)
        baseView.swipeLayout.isRefreshing = false
    }

    protected fun showCustomEmptyState(shouldShow: Boolean) {
        baseView.showCustomEmptyState(shouldShow)
    }

    override fun saveToBundle(bundle: Bundle) {
        Icepick.saveInstanceState(this, bundle)
    }

    inner class GenericToStringVH<VData>(v: View) :
        RecycleViewMappedArrayAdapter.ViewHolder<VData>(v) {
        internal lateinit var tv: TextView
        internal lateinit var checkbox: View
        internal var isSelected: Boolean = false
        public override fun doFindViewById(view: View) {
            tv = view.findViewById(R.id.name)
            checkbox = view.findViewById(R.id.itv_check)
        }

        /**
         * The adapter must bind through the two-argument overload; this one always throws.
         */
        public override fun populateViews(data: VData) {
            throw UnsupportedOperationException("use populateViews(data, int)")
        }

        public override fun populateViews(data: VData, pos: Int) {
            tv.text = data.toString()
            isSelected = false
            // Compared by equals against the presenter's selectedItem, so only an equal item shows
            // the check view.
            if (data == selectedItem) {
                checkbox.visibility = View.VISIBLE
                isSelected = true
            } else {
                checkbox.visibility = View.GONE
            }
        }

        public override fun newInstance(v: View): RecycleViewMappedArrayAdapter.ViewHolder<VData> {
            return GenericToStringVH(v)
        }
    }

    /**
     * Binds nothing; it only supplies a holder whose layout carries its own content.
     */
    inner class SpinnerFooterVH<VData>(itemView: View) :
        RecycleViewMappedArrayAdapter.ViewHolder<VData>(itemView) {
        override fun doFindViewById(view: View) {}

        override fun populateViews(data: VData) {}

        override fun newInstance(v: View): RecycleViewMappedArrayAdapter.ViewHolder<VData> {
            return SpinnerFooterVH(v)
        }
    }
}
