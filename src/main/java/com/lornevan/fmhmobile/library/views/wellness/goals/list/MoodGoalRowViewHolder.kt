/*
 * Renders one mood goal measurement as an icon rather than text. After the shared binding runs,
 * the source and value text views are hidden. The image view then shows a drawable and a content
 * description, both chosen from the entry's value. Rows are not swipeable and use a dedicated
 * delete button, and newInstance builds sibling holders that carry the same kind and session.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import android.view.View

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.getDrawableFromMood
import com.lornevan.fmhmobile.library.views.wellness.measurements.getStringFromMood

class MoodGoalRowViewHolder(
        view: View?,
        measurementKind: MeasurementKind,
        sessionState: SessionState
) : GoalMeasurementRowViewHolder(view, measurementKind, sessionState) {

    override fun bindData(data: GoalMeasurement) {
        // The base binding runs first, so the hide and show calls below override whatever
        // visibility it set on these views.
        super.bindData(data)
        tvSource.hide()
        tvValue.hide()
        ivValue.show()
        val drawable = getDrawableFromMood(data.mValue)
        ivValue.setImageResource(drawable)
        ivValue.contentDescription = itemView.context.getString(getStringFromMood(data.mValue))
    }

    override fun getDeleteButton(): View = itemView.findViewById(R.id.btnDelete)

    override fun isSwipeable() = false

    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<GoalMeasurement> =
            MoodGoalRowViewHolder(v, measurementKind, sessionState)
}
