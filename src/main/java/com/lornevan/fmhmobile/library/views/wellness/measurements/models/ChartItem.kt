/*
 * A mutable chart point: x and y values, display and styling fields, and any rule violations, with
 * ordering by x alone.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.lornevan.fmhmobile.library.views.wellness.goals.models.ViolatedRule

open class ChartItem : Comparable<ChartItem> {
    var x: Long? = null
    var y: Double? = null
    var ys: MutableList<Int>? = null
    var id: String = ""
    var name: String = ""
    var color: String? = ""
    var source: String? = ""
    var legendIndex: Int? = null
    var extraData: Any? = null
    var displayDateTime: String = ""
    var violatedRules: List<ViolatedRule> = ArrayList()
    var marker: ChartMarker? = null
    var hasViolation: Boolean = false

    /**
     * compareValues puts a null x before any number, so sorting gives [null, 5, 9] for x values 9,
     * null and 5.
     */
    override fun compareTo(other: ChartItem): Int {
        return compareValues(x, other.x)
    }
}
