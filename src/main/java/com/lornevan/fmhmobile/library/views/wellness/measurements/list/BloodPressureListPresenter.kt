/*
 * Specialises the generic measurement list for blood pressure. It supplies the row view holder and
 * turns list, page and single-vital requests into blood-pressure request objects, which it hands
 * to the session's request processor. Replies come back on the patient event bus. The base class
 * sets the call order: initDataRequest runs once the view is established, requestItems on
 * pull-to-refresh, sendPageRequest with a token when the footer is reached, and
 * makeVitalFetchRequest on row selection, followed later by launchEditingPresenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditBloodPressurePresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.BloodPressureMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.BloodPressureMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.BloodPressureVitalFetchRequest

class BloodPressureListPresenter(activity: BaseActivity) : MeasurementListPresenter<BloodPressureMeasurement>(activity, MeasurementKind.BloodPressure) {

    override fun provideViewHolder() : MeasurementRowViewHolder<BloodPressureMeasurement> = BloodPressureRowViewHolder(baseView.recyclerView, this)

    override fun makeVitalFetchRequest(vitalId: String?) {
        // A null id has nothing to fetch, so no request is sent for it and the progress bar goes.
        if (vitalId == null) return activity.showProgressBar(false)
        // The single id is wrapped in a one-element array, and the reply is posted to the patient
        // event bus passed in, where the base presenter picks it up.
        sessionState.requestProcessor.acceptRequest(BloodPressureVitalFetchRequest.create(arrayOf(vitalId), sessionState.patientEventBus))
    }

    override fun requestItems() {
        //Remove the previous sticky result from the patient bus before requesting fresh data
        sessionState.patientEventBus.removeStickyEvent(BloodPressureMeasurementFetchRequest::class.java)

        // Passing null rather than nextPageToken restarts paging from the beginning instead of
        // continuing it.
        sendPageRequest(null)
    }

    override fun launchEditingPresenter(readOnly : Boolean) {
        // selectedIdx is the row chosen in itemSelected, and readOnly is decided by the base class
        // once the vital has been fetched.
        BaseEditMeasurementPresenter.start(activity, EditBloodPressurePresenter::class.java, selectedIdx, true, readOnly)
    }

    /**
     * Unlike requestItems, this turns the refresh spinner on and leaves any sticky fetch result on
     * the bus in place.
     */
    override fun initDataRequest() { baseView.swipeLayout.isRefreshing = true; sendPageRequest(null) }

    override fun sendPageRequest(token: String?) {
        // The kind and the token both travel in the request, so the result can be matched to this
        // list's kind and page.
        sessionState.requestProcessor.acceptRequest(BloodPressureMeasurementFetchRequest.create(measurementKind, token, sessionState.patientEventBus))
    }
}
