/*
 * Wires the steps measurement kind into the goal-details list. Unlike the mood and weight lists, a
 * tapped entry is not fetched again. Instead it is posted as a sticky event on the patient event
 * bus, and the steps editor is opened straight away. The editor is read-only when the entry was
 * not patient-entered or the patient is read-only. Rows come from StepGoalRowViewHolder.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditStepsPresenter

class StepsGoalListPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter) : GoalDetailsListPresenter(activity, MeasurementKind.Steps, masterPresenter) {

    override fun launchEditingPresenter(readOnly: Boolean) {
        BaseEditMeasurementPresenter.start(
                activity,
                EditStepsPresenter::class.java,
                selectPosition,
                true,
                readOnly,
                minDate = masterPresenter.goal.mStartDate)
    }

    override fun makeVitalFetchRequest(vital: GoalMeasurement?) {
        vital?.let {
            // Example: an entry from a non-patient source gives readOnly true even for an editable
            // patient. Only a patient-entered entry on an editable patient gives false.
            val readOnly = !vital.mSource.isPatientEntered() ||
                    sessionState.patientData.patient.isReadOnly
            // post vital data in sticky so editor can pick it up once initialized
            sessionState.patientEventBus.postSticky(vital)
            launchEditingPresenter(readOnly)
        }
    }

    override fun provideViewHolder(): GoalMeasurementRowViewHolder =
            StepGoalRowViewHolder(
                    baseView.recyclerView,
                    measurementKind,
                    sessionState
            )
}
