/*
 * Weight version of the measurement list presenter: each page or vital request is built with the
 * session's patient event bus and handed to the session's request processor, with a null token
 * asking for the first page. A full reload drops the held sticky fetch event before asking again,
 * while the initial load turns on the swipe-refresh spinner instead. Editing opens
 * EditWeightPresenter for the selected index, and rows are drawn by WeightRowViewHolder.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.EditWeightPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WeightMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WeightMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WeightVitalFetchRequest

class WeightListPresenter(activity: BaseActivity) : MeasurementListPresenter<WeightMeasurement>(activity, MeasurementKind.Weight)
{
    override fun sendPageRequest(token: String?)
    {
        sessionState.requestProcessor.acceptRequest(WeightMeasurementFetchRequest.create(measurementKind, token, sessionState.patientEventBus))
    }

    override fun requestItems()
    {
        // Removing the sticky event of the fetch request's type means a previously stored one is
        // not delivered again to later subscribers.
        sessionState.patientEventBus.removeStickyEvent(WeightMeasurementFetchRequest::class.java)
        sendPageRequest(null)
    }

    override fun initDataRequest()
    {
        baseView.swipeLayout.isRefreshing = true
        sendPageRequest(null)
    }

    override fun launchEditingPresenter(readOnly: Boolean)
    {
        BaseEditMeasurementPresenter.start(activity, EditWeightPresenter::class.java, selectedIdx, true, readOnly)
    }

    override fun provideViewHolder(): MeasurementRowViewHolder<WeightMeasurement>
    {
        return WeightRowViewHolder(baseView.recyclerView, this)
    }

    override fun makeVitalFetchRequest(vitalId: String?)
    {
        // A null id has nothing to fetch, so no request is sent for it and the progress bar goes.
        if (vitalId == null) return activity.showProgressBar(false)
        // The single id is wrapped in a one-element array for the request.
        sessionState.requestProcessor.acceptRequest(WeightVitalFetchRequest.create(arrayOf(vitalId), sessionState.patientEventBus))
    }
}
