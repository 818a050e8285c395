/*
 * Drives the steps measurement list: it pages in steps measurements through the request processor
 * and supplies StepsRowViewHolder rows. Selecting a row publishes the item through a
 * PassedItemPopulator request and then opens EditStepsPresenter. Each page request first removes
 * any sticky StepsMeasurementFetchRequest from the patient event bus. Vital fetching does nothing
 * for this kind.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.services.requests.PassedItemPopulator
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditStepsPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.StepsMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.StepsMeasurementFetchRequest

class StepsListPresenter(activity: BaseActivity) : MeasurementListPresenter<StepsMeasurement>(activity, MeasurementKind.Steps) {

    override fun initDataRequest() {
        // Shows the refresh spinner before the first request, which is sent without a page token.
        baseView.swipeLayout.isRefreshing = true
        sendPageRequest(null)
    }

    /**
     * A null selection is ignored.
     */
    override fun itemSelected(data: StepsMeasurement?, posi: Int) {
        data?.let {
            // Removes any earlier sticky populator so that only the newly selected item is held.
            sessionState.patientEventBus.removeStickyEvent(PassedItemPopulator::class.java)
            sessionState.requestProcessor.acceptRequest(PassedItemPopulator.create(data))

            // Opens read-only when the entry was not patient-entered or the patient is read-only.
            // Example: mIsPatientEntered false opens read-only even for a patient who can edit.
            launchEditingPresenter(!data.mIsPatientEntered || sessionState.patientData.patient.isReadOnly)
        }
    }

    override fun launchEditingPresenter(readOnly: Boolean) {
        BaseEditMeasurementPresenter.start(activity, EditStepsPresenter::class.java, selectedIdx, true, readOnly)
    }

    /**
     * Steps have no vital to fetch, so this is deliberately empty.
     */
    override fun makeVitalFetchRequest(vitalId: String?) {}

    override fun provideViewHolder(): MeasurementRowViewHolder<StepsMeasurement> {
        return StepsRowViewHolder(baseView.recyclerView, this)
    }

    override fun requestItems() {
        sessionState.patientEventBus.removeStickyEvent(StepsMeasurementFetchRequest::class.java)
        sendPageRequest(null)
    }

    override fun sendPageRequest(token: String?) {
        // Clears the previous sticky request so the bus holds only the one submitted next.
        if (sessionState.patientEventBus.getStickyEvent(StepsMeasurementFetchRequest::class.java) != null) {
            sessionState.patientEventBus.removeStickyEvent(StepsMeasurementFetchRequest::class.java)
        }
        sessionState.requestProcessor.acceptRequest(StepsMeasurementFetchRequest.create(measurementKind, token, sessionState.patientEventBus))
    }
}
