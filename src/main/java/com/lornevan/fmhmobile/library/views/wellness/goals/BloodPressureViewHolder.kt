/*
 * Row view holder for blood pressure measurements in a goal's list; rows can be swiped, and the
 * whole row acts as the delete button.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.view.View
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.goals.list.GoalMeasurementRowViewHolder
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class BloodPressureViewHolder(view: View, sessionState: SessionState) :
    GoalMeasurementRowViewHolder(view, MeasurementKind.BloodPressure, sessionState) {

    /**
     * The view must be non-null; the !! throws otherwise.
     */
    override fun newInstance(v: View?): BloodPressureViewHolder {
        return BloodPressureViewHolder(v!!, sessionState)
    }

    override fun getDeleteButton(): View {
        return itemView
    }

    override fun isSwipeable(): Boolean = true
}
