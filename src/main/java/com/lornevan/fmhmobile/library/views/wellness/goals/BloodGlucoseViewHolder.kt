/*
 * A swipeable goal measurement row for blood glucose whose whole row view acts as the delete
 * target.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.view.View
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.goals.list.GoalMeasurementRowViewHolder
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class BloodGlucoseViewHolder(
        view: View,
        sessionState: SessionState
) : GoalMeasurementRowViewHolder(view, MeasurementKind.BloodGlucose, sessionState) {

    override fun newInstance(v: View?): BloodGlucoseViewHolder {
        // The new holder reuses this holder's session state, and v must be non-null.
        return BloodGlucoseViewHolder(v!!, sessionState)
    }

    override fun getDeleteButton(): View = itemView

    override fun isSwipeable() = true
}
