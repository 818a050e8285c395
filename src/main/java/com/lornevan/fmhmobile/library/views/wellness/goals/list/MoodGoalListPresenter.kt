/*
 * Plugs the mood measurement kind into the shared goal-details list. It opens the mood editor with
 * the goal's start date as its minimum, fetches a tapped mood entry again by its id through the
 * session's request processor, and supplies mood-specific rows to the recycler view. Fetching an
 * entry and opening the editor are separate steps here, because makeVitalFetchRequest only queues
 * a request and does not itself call launchEditingPresenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditMoodPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MoodVitalFetchRequest

class MoodGoalListPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter) : GoalDetailsListPresenter(activity, MeasurementKind.Mood, masterPresenter) {
    override fun launchEditingPresenter(readOnly: Boolean) {
        // Passes the current selectPosition and the goal's start date as minDate, so the editor
        // gets the goal start as its lower date bound.
        BaseEditMeasurementPresenter.start(
                activity,
                EditMoodPresenter::class.java,
                selectPosition,
                true,
                readOnly,
                minDate = masterPresenter.goal.mStartDate)
    }

    override fun makeVitalFetchRequest(vitalId: GoalMeasurement?) {
        // A null entry queues nothing; otherwise a request for a single-id array is queued along
        // with the patient event bus.
        vitalId?.let {
            sessionState.requestProcessor.acceptRequest(
                    MoodVitalFetchRequest.create(arrayOf(vitalId.mId), sessionState.patientEventBus))
        }
    }

    override fun provideViewHolder(): GoalMeasurementRowViewHolder =
            MoodGoalRowViewHolder(
                    baseView.recyclerView,
                    measurementKind,
                    sessionState
            )
}
