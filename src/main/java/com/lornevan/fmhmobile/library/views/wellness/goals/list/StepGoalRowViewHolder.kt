/*
 * Row holder for step goal measurements that keeps the inherited binding and swipe behaviour. It
 * differs only in using the whole row view as its delete button and in cloning itself with the
 * same kind and session.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import android.view.View

import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind

class StepGoalRowViewHolder(
        view: View?,
        measurementKind: MeasurementKind,
        sessionState: SessionState
): GoalMeasurementRowViewHolder(view, measurementKind, sessionState) {

    override fun getDeleteButton(): View = itemView

    override fun newInstance(v: View?): RecycleViewMappedArrayAdapter.ViewHolder<GoalMeasurement> = StepGoalRowViewHolder(view = v,
            measurementKind = measurementKind,
            sessionState = sessionState)
}
