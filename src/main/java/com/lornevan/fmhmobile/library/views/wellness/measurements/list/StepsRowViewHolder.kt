/*
 * Shows a steps measurement with the base row binding unchanged, apart from a date-only formatter.
 * The row is never swipeable, so the base class hides its delete button.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.view.View
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepsMeasurement
import java.text.DateFormat

class StepsRowViewHolder(v: View?, callback: MeasurementRowViewHolder.Callback) : MeasurementRowViewHolder<StepsMeasurement>(v, callback) {
    /**
     * Builds a date formatter without time, which the base bind sets to UTC.
     */
    override fun getDateFormatter(): DateFormat? {
        return ResourceHelpers.createDateToAbbreviatedDateNoTime().get()
    }

    /**
     * Returning false keeps the delete button hidden on every steps row.
     */
    override fun isSwipeable(): Boolean {
        return false
    }

    /**
     * The new holder keeps the same delete callback.
     */
    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<StepsMeasurement> {
        return StepsRowViewHolder(v, callback)
    }
}
