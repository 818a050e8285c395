/*
 * Row holder for weight goal measurements that stores the unit preference in the shared
 * isEnglishMeasurement field. It also enables swiping and exposes a dedicated delete button.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import android.view.View

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class WeightGoalRowViewHolder(
        view: View?,
        measurementKind: MeasurementKind,
        isWeightEnglish: Boolean,
        sessionState: SessionState
) : GoalMeasurementRowViewHolder(view, measurementKind, sessionState)
{
    /**
     * Set during construction, so the preference is in place before any row is bound. newInstance
     * reads this field back, so cloned holders keep the same preference.
     */
    init {
        isEnglishMeasurement = isWeightEnglish
    }

    override fun getDeleteButton(): View = itemView.findViewById(R.id.btnDelete)

    override fun isSwipeable() = true

    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<GoalMeasurement> = WeightGoalRowViewHolder(
            view = v,
            measurementKind = measurementKind,
            isWeightEnglish = isEnglishMeasurement,
            sessionState = sessionState)
}
