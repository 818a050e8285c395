/*
 * Drives the mood measurement list: it requests pages of mood measurements through the session's
 * request processor, supplies MoodRowViewHolder rows, and opens EditMoodPresenter for a chosen
 * row. Before each page request, any sticky MoodMeasurementFetchRequest is removed from the
 * patient event bus, so the bus holds only the newest request. Vital fetches go through
 * MoodVitalFetchRequest for a single id.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditMoodPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.MoodMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MoodMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MoodVitalFetchRequest

class MoodListPresenter(activity: BaseActivity) : MeasurementListPresenter<MoodMeasurement>(activity, MeasurementKind.Mood) {

    override fun initDataRequest() {
        // Shows the refresh spinner before the first request, which is sent without a page token.
        baseView.swipeLayout.isRefreshing = true
        sendPageRequest(null)
    }

    override fun launchEditingPresenter(readOnly: Boolean) {
        // selectedIdx identifies the chosen row. readOnly is passed through unchanged.
        BaseEditMeasurementPresenter.start(activity, EditMoodPresenter::class.java, selectedIdx, true, readOnly)
    }

    override fun makeVitalFetchRequest(vitalId: String?) {
        // A null vitalId sends nothing. Otherwise the id is wrapped in a one-element array.
        vitalId?.let { sessionState.requestProcessor.acceptRequest(MoodVitalFetchRequest.create(arrayOf(it), sessionState.patientEventBus)) }
    }

    override fun provideViewHolder(): MeasurementRowViewHolder<MoodMeasurement> {
        return MoodRowViewHolder(baseView.recyclerView, this)
    }

    override fun requestItems() {
        // The sticky request is cleared here and then checked again inside sendPageRequest, so a
        // refresh always starts from a fresh request.
        sessionState.patientEventBus.removeStickyEvent(MoodMeasurementFetchRequest::class.java)
        sendPageRequest(null)
    }

    override fun sendPageRequest(token: String?) {
        if (sessionState.patientEventBus.getStickyEvent(MoodMeasurementFetchRequest::class.java) != null) {
            sessionState.patientEventBus.removeStickyEvent(MoodMeasurementFetchRequest::class.java)
        }
        sessionState.requestProcessor.acceptRequest(MoodMeasurementFetchRequest.create(measurementKind, token, sessionState.patientEventBus))
    }
}
