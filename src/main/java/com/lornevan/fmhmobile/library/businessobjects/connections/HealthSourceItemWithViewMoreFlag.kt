package com.lornevan.fmhmobile.library.businessobjects.connections

import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback

/**
 * This is used to add a "flag" describing whether the details for the given item are currently being displayed in a recycler view list.
 * This allows for the details view to be toggled without affecting the underlying data.
 */
data class HealthSourceItemWithViewMoreFlag(val item: HealthSource, var displayMore: Boolean = false): MappedDiffUtilCallback.DiffComparable {

    /**
     * Both the underlying health source and the toggle state are compared, so a changed reading
     * under the same id is redrawn.
     */
    override fun areContentsTheSame(other: Any?): Boolean {
        val otherItem = other as? HealthSourceItemWithViewMoreFlag
        return otherItem != null && item == otherItem.item && displayMore == otherItem.displayMore
    }

    /**
     * Rows count as the same item when their health source ids match.
     */
    override fun areItemsTheSame(other: Any?): Boolean {
        val otherItem = other as? HealthSourceItemWithViewMoreFlag
        return otherItem != null && item.healthSourceId == otherItem.item.healthSourceId
    }
}
