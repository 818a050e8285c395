/*
 * Supplies the weight measurement kind to the goal-details list and passes true as the extra
 * base-class flag. A tapped entry is fetched again by id through the request processor. The weight
 * editor is opened with the goal start date as its lower bound. Rows are WeightGoalRowViewHolder
 * instances given the patient's isWeightEnglish preference.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditWeightPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WeightVitalFetchRequest

class WeightGoalListPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter) : GoalDetailsListPresenter(activity, MeasurementKind.Weight, masterPresenter, true) {

    override fun launchEditingPresenter(readOnly: Boolean) {
        BaseEditMeasurementPresenter.start(
                activity,
                EditWeightPresenter::class.java,
                selectPosition,
                true,
                readOnly,
                minDate = masterPresenter.goal.mStartDate)
    }

    override fun makeVitalFetchRequest(vitalId: GoalMeasurement?) {
        vitalId?.let {
            // A null entry queues nothing; otherwise the request carries a one-element id array
            // and the patient event bus.
            sessionState.requestProcessor.acceptRequest(
                    WeightVitalFetchRequest.create(arrayOf(vitalId.mId), sessionState.patientEventBus))
        }
    }

    override fun provideViewHolder(): GoalMeasurementRowViewHolder {
        // A null anywhere along the session, patient or display-preference chain falls back to
        // true, so a missing preference yields isWeightEnglish = true. A present preference passes
        // its own value through.
        val isWeightEnglish = sessionState?.patientData?.patient
                ?.patientAccessDisplayPreferences?.let {
            it.isWeightEnglish
        } ?: true
        return WeightGoalRowViewHolder(
                baseView.recyclerView,
                measurementKind,
                isWeightEnglish,
                sessionState
        )
    }
}
