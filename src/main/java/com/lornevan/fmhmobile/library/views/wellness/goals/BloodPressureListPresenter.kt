/*
 * Lists the blood pressure measurements of a goal by supplying the blood-pressure row view, editor
 * and fetch logic to the generic goal list presenter. Patient-entered readings are fetched through
 * the session's request processor. Other readings are built from the measurement's own values and
 * posted as a sticky request on the patient event bus. Either way, subscribers receive the same
 * BloodPressureVitalFetchRequest event type. Editing opens EditBloodPressurePresenter at the
 * selected position, with the goal's start date as the minimum date.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BloodPressureCombinedVital
import com.lornevan.fmhmobile.library.views.wellness.goals.list.GoalDetailsListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditBloodPressurePresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.BloodPressureVitalFetchRequest

/**
 * Presenter for blood pressure goal measurements
 */
class BloodPressureListPresenter(activity: BaseActivity, masterPresenter: GoalsDetailsPresenter) :
    GoalDetailsListPresenter(activity, MeasurementKind.BloodPressure, masterPresenter, true) {

    override fun provideViewHolder() = BloodPressureViewHolder(baseView, sessionState)

    /**
     * Opens the blood pressure editor for the current selectPosition, passing readOnly through.
     * The minimum date comes from the master presenter's goal start date.
     */
    override fun launchEditingPresenter(readOnly: Boolean) {
        BaseEditMeasurementPresenter.start(
            activity,
            EditBloodPressurePresenter::class.java,
            selectPosition,
            true,
            readOnly,
            minDate = masterPresenter.goal.mStartDate
        )
    }

    /**
     * A null measurement does nothing; only a non-null one produces a request event.
     */
    override fun makeVitalFetchRequest(vitalId: GoalMeasurement?) {
        vitalId?.run {
            if (mSource.isPatientEntered()) {
                sessionState.requestProcessor.acceptRequest(
                    BloodPressureVitalFetchRequest.create(
                        arrayOf(mId), sessionState.patientEventBus
                    )
                )
            } else {
                // Values already known locally: post a completed request instead of fetching
                BloodPressureVitalFetchRequest.Companion.create(
                    arrayOf(mId),
                    sessionState.patientEventBus
                ).run {
                    // State and response are filled in here rather than by the request processor,
                    // so this request is never submitted for processing.
                    state = 5
                    // Requires a non-null calculatedValue with at least two entries: index 0 is
                    // systolic and index 1 is diastolic, e.g. [120, 80] gives 120/80.
                    response = listOf(BloodPressureCombinedVital().apply {
                        id = Id(mId)
                        mDiastolic = calculatedValue!![1]
                        mSystolic = calculatedValue!![0]
                        mResultDate = mDate
                    })

                    // Posting it as sticky means a subscriber that registers after this call still
                    // receives the request.
                    sessionState.patientEventBus.postSticky(this)
                }
            }
        }
    }
}
