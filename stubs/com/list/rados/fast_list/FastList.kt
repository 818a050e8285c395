// Stand-in for the FastList library (com.list.rados.fast_list, not served by any registry):
// RecyclerView and ViewPager2 adapters declared inline, one layout (or ViewBinding) per kind of
// item, chosen by a predicate. An item that no predicate accepts gets no row.
package com.list.rados.fast_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/**
 * Builds the view of a kind of item where a layout resource won't do.
 */
interface LayoutFactory {
    fun createView(parent: ViewGroup, type: Int): View
}

/**
 * A list without a layout manager of its own gets a vertical one: most callers set none.
 */
private fun RecyclerView.linearUnlessSet() {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
}

fun <T> RecyclerView.bind(items: List<T>): FastListAdapter<T> =
    FastListAdapter(items).also { linearUnlessSet(); adapter = it }

fun <T> RecyclerView.bind(items: List<T>, layoutResId: Int, onBind: View.(T) -> Unit): FastListAdapter<T> =
    bind(items).map(layoutResId, { _, _ -> true }, onBind)

fun <T> ViewPager2.bind(items: List<T>): FastListAdapter<T> =
    FastListAdapter(items).also { adapter = it }

fun <T> RecyclerView.bind2(items: List<T>): ViewBinderListAdapter<T, ViewBinding> =
    ViewBinderListAdapter<T, ViewBinding>(items).also { linearUnlessSet(); adapter = it }

fun <T, B : ViewBinding> RecyclerView.bind2(items: List<T>, create: (ViewGroup, Int) -> B, bind: B.(T) -> Unit): ViewBinderListAdapter<T, ViewBinding> =
    bind2(items).map(create, { _, _ -> true }, bind)

/**
 * As [RecyclerView.bind2] with a binding closure, for a closure taking the binding as its first
 * parameter.
 */
@JvmName("bind2WithBinding")
fun <T, B : ViewBinding> RecyclerView.bind2(items: List<T>, getBinding: (ViewGroup, Int) -> B, onBind: (B, T) -> Any?): ViewBinderListAdapter<T, ViewBinding> =
    bind2(items).map(getBinding, { _, _ -> true }, onBind)

@JvmName("bind2Into")
fun <T, B : ViewBinding> bind2(recyclerView: RecyclerView, items: List<T>, create: (ViewGroup, Int) -> B, bind: B.(T) -> Unit): ViewBinderListAdapter<T, ViewBinding> =
    recyclerView.bind2(items, create, bind)

/**
 * The rows shown: each accepted item with the index of the kind that accepted it.
 */
abstract class BaseFastListAdapter<T, H : RecyclerView.ViewHolder>(items: List<T>) : RecyclerView.Adapter<H>() {
    /** The caller's list itself: a caller that changes it and notifies the adapter sees the rows follow. */
    protected var items: List<T> = items
    private var rows: List<Pair<T, Int>> = emptyList()

    init {
        // Registered first, so the rows are worked out again before the list hears of a change.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                rows = computeRows(this@BaseFastListAdapter.items)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                rows = computeRows(this@BaseFastListAdapter.items)
            }
        })
    }
    private var recyclerView: RecyclerView? = null

    protected abstract fun accepts(kind: Int, item: T, index: Int): Boolean
    protected abstract val kinds: Int

    protected fun itemAt(position: Int): T = rows[position].first

    protected fun refresh() {
        rows = computeRows(items)
        notifyDataSetChanged()
    }

    private fun computeRows(list: List<T>): List<Pair<T, Int>> =
        list.mapIndexedNotNull { index, item ->
            (0 until kinds).firstOrNull { accepts(it, item, index) }?.let { kind -> item to kind }
        }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].second

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    protected fun setLayoutManager(manager: RecyclerView.LayoutManager) {
        recyclerView?.layoutManager = manager
    }

    /**
     * [sameItems] is asked (old, new, false) whether two items are the same and
     * (old, new, true) whether the same item still looks the same.
     */
    protected fun replace(newList: List<T>, sameItems: (T, T, Boolean) -> Boolean) {
        val oldRows = rows
        val newRows = computeRows(newList)
        items = newList
        rows = newRows
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldRows.size
            override fun getNewListSize() = newRows.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldRows[oldPosition].second == newRows[newPosition].second &&
                        sameItems(oldRows[oldPosition].first, newRows[newPosition].first, false)
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                sameItems(oldRows[oldPosition].first, newRows[newPosition].first, true)
        }).dispatchUpdatesTo(this)
    }
}

class FastListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

open class FastListAdapter<T>(items: List<T>) : BaseFastListAdapter<T, FastListViewHolder>(items) {

    private class Kind<T>(val layoutResId: Int, val factory: LayoutFactory?, val predicate: (T, Int) -> Boolean, val onBind: View.(T) -> Unit)

    private val kindList = mutableListOf<Kind<T>>()

    override val kinds: Int get() = kindList.size

    override fun accepts(kind: Int, item: T, index: Int) = kindList[kind].predicate(item, index)

    fun map(layoutResId: Int, predicate: (T, Int) -> Boolean, onBind: View.(T) -> Unit): FastListAdapter<T> {
        kindList.add(Kind(layoutResId, null, predicate, onBind))
        refresh()
        return this
    }

    fun map(layoutFactory: LayoutFactory, predicate: (T, Int) -> Boolean, onBind: View.(T) -> Unit): FastListAdapter<T> {
        kindList.add(Kind(0, layoutFactory, predicate, onBind))
        refresh()
        return this
    }

    fun layoutManager(manager: RecyclerView.LayoutManager): FastListAdapter<T> {
        setLayoutManager(manager)
        return this
    }

    fun update(newList: List<T>, sameItems: (T, T, Boolean) -> Boolean) = replace(newList, sameItems)

    /**
     * Items the same by [sameItems] are taken to look the same too.
     */
    fun update(newList: List<T>, sameItems: (T, T) -> Boolean) = replace(newList) { old, new, _ -> sameItems(old, new) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastListViewHolder {
        val kind = kindList[viewType]
        val view = kind.factory?.createView(parent, viewType)
            ?: LayoutInflater.from(parent.context).inflate(kind.layoutResId, parent, false)
        return FastListViewHolder(view)
    }

    override fun onBindViewHolder(holder: FastListViewHolder, position: Int) {
        kindList[holder.itemViewType].onBind(holder.itemView, itemAt(position))
    }
}

class ViewBinderViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

class ViewBinderListAdapter<T, VB : ViewBinding>(items: List<T>) : BaseFastListAdapter<T, ViewBinderViewHolder>(items) {

    private class Kind<T>(val create: (ViewGroup, Int) -> ViewBinding, val predicate: (T, Int) -> Boolean, val onBind: (ViewBinding, T) -> Unit)

    private val kindList = mutableListOf<Kind<T>>()

    override val kinds: Int get() = kindList.size

    override fun accepts(kind: Int, item: T, index: Int) = kindList[kind].predicate(item, index)

    @Suppress("UNCHECKED_CAST")
    fun <B : ViewBinding> map(create: (ViewGroup, Int) -> B, predicate: (T, Int) -> Boolean, bind: B.(T) -> Unit): ViewBinderListAdapter<T, VB> {
        kindList.add(Kind(create, predicate, { binding, item -> bind(binding as B, item) }))
        refresh()
        return this
    }

    /**
     * As the map above, for a closure taking the binding as its first parameter.
     */
    @JvmName("mapWithBinding")
    fun <B : ViewBinding> map(getBinding: (ViewGroup, Int) -> B, isFor: (T, Int) -> Boolean, onBind: (B, T) -> Any?): ViewBinderListAdapter<T, VB> =
        map(getBinding, isFor) { item: T -> onBind(this, item) }

    /**
     * The same, naming the item type too.
     */
    @JvmName("mapWithItemType")
    fun <I : T, B : ViewBinding> map(getBinding: (ViewGroup, Int) -> B, isFor: (I, Int) -> Boolean, onBind: (B, I) -> Any?): ViewBinderListAdapter<T, VB> =
        @Suppress("UNCHECKED_CAST")
        map(getBinding, { item: T, index -> isFor(item as I, index) }) { item: T -> onBind(this, item as I) }

    fun layoutManager(manager: RecyclerView.LayoutManager): ViewBinderListAdapter<T, VB> {
        setLayoutManager(manager)
        return this
    }

    fun update(newList: List<T>, sameItems: (T, T, Boolean) -> Boolean) = replace(newList, sameItems)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBinderViewHolder =
        ViewBinderViewHolder(kindList[viewType].create(parent, viewType))

    override fun onBindViewHolder(holder: ViewBinderViewHolder, position: Int) {
        kindList[holder.itemViewType].onBind(holder.binding, itemAt(position))
    }
}
