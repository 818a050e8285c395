/*
 * Shows a mood measurement as an image with spoken text instead of value and source text. Dates
 * appear without a time, and the row is never swipeable.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.view.View
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.wellness.measurements.getDrawableFromMood
import com.lornevan.fmhmobile.library.views.wellness.measurements.getStringFromMood
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodMeasurement
import java.text.DateFormat

class MoodRowViewHolder(v: View?, callback: MeasurementRowViewHolder.Callback) : MeasurementRowViewHolder<MoodMeasurement>(v, callback) {
    override fun bindData(data: MoodMeasurement) {
        // super runs first so the base text and date are set. This method then hides the text
        // views it replaces.
        super.bindData(data)
        tvSource.hide()
        tvValue.hide()
        ivValue.show()

        val drawable = getDrawableFromMood(data.mMood)
        ivValue.setImageResource(drawable)
        // The mood's string resource becomes the image's content description for screen readers.
        ivValue.contentDescription = itemView.context.getString(getStringFromMood(data.mMood))
    }

    override fun getDateFormatter(): DateFormat? {
        return ResourceHelpers.createDateToAbbreviatedDateNoTime().get()
    }

    /**
     * Because this returns false, the base class hides the delete button for every mood row.
     */
    override fun isSwipeable(): Boolean {
        return false
    }

    /**
     * The new holder keeps the same delete callback.
     */
    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<MoodMeasurement> {
        return MoodRowViewHolder(v, callback)
    }
}
