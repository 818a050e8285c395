/*
 * Shows the goal measurements of one measurement kind inside a goal details screen. It fetches
 * them through the session's request processor and gets the results back as events on the patient
 * event bus. requestItems submits a GoalMeasurementsFetchRequest, and onEvent either fills the
 * list or shows an empty state or an error with a retry prompt. Selecting a row asks the subclass
 * to fetch that vital. onEventSpecificVital then posts a sticky populator and opens the editing
 * presenter. finish hands control back to the master presenter's summary and unregisters this
 * object from the bus.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.list

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration

import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider
import com.lornevan.fmhmobile.library.views.base.DeleteListItem
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalMeasurement
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.DeleteVitalMeasurementRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.SpecificVitalFetchRequest

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Swiping is enabled in the base presenter only when the caller asks for it and the patient is not
 * read-only.
 */
abstract class GoalDetailsListPresenter constructor(
        activity: BaseActivity,
        val measurementKind: MeasurementKind,
        protected val masterPresenter: GoalsDetailsPresenter,
        swipeable: Boolean = false
) :
        RecyclerViewSingleSelectionPresenter<GoalMeasurement>(
                activity,
                null,
                true,
                swipeable && !activity.sessionState.patientData.patient.isReadOnly
        ) {
    /**
     * Holds the position last passed to itemSelected, and -1 until a row is selected.
     */
    var selectPosition = 0

    init {
        rv_item_res = R.layout.layout_wellness_measurement_row
        dontSaveSelectedItems()
        // This overrides the field's initial 0, so no row counts as selected until the user picks
        // one.
        selectPosition = -1
    }

    override fun itemSelected(data: GoalMeasurement?, position: Int) {
        selectPosition = position

        // A null item only records its position and starts no fetch.
        if (data != null) {
            activity.showProgressBar(true)
            // Removing the previous sticky populator means the editing presenter cannot pick up a
            // stale vital before the new fetch posts a fresh one.
            sessionState.patientEventBus.removeStickyEvent(HealthRecordPassedItemPopulator::class.java)
            makeVitalFetchRequest(data)
        }
    }

    override fun viewEstablished(view: RecyclerViewSingleSelectionView) {
        super.viewEstablished(view)

        activity.showProgressBar(false)

        baseView.fab.hide()

        // Pull-to-refresh is off. Reloading is driven from receiveActivityResult after an edit
        // succeeds.
        baseView.swipeLayout.isEnabled = false

        baseView.recyclerView.addItemDecoration(RecyclerViewDivider(activity, DividerItemDecoration.VERTICAL))
    }

    /**
     * Open so that subclasses can build a different populator. Its result is posted sticky just
     * before the editing presenter launches.
     */
    protected open fun createRecordPassPopulator(vital: Vital): HealthRecordPassedItemPopulator {
        return HealthRecordPassedItemPopulator.create(vital)
    }

    override fun finish() {
        masterPresenter.switchToSummary()

        sessionState?.patientEventBus?.unregister(this)
    }

    abstract fun makeVitalFetchRequest(vitalId: GoalMeasurement?)
    abstract fun launchEditingPresenter(readOnly: Boolean)
    override val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<GoalMeasurement> get() = provideViewHolder()
    abstract fun provideViewHolder(): GoalMeasurementRowViewHolder

    override fun onBackPressed() {
        finish()
    }

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list reloads only when the edit screen answers the health-record change request code
        // with the success result.
        if (requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE && resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS)
            requestItems()

        super.receiveActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sticky delivery means a result posted before this presenter registered still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(request: GoalMeasurementsFetchRequest) {
        if (request.isSuccessful) {
            val measurements = request.cache.mMeasurements
            if (measurements.isEmpty()) {
                baseView.recyclerView.visibility = View.GONE
                val v = baseView.inflateAndSetEmptyState(R.layout.measurement_empty_state)
                val textView = v.findViewById<TextView>(R.id.tv_no_data)
                textView.text = this.activity.getString(R.string.wellness_chart_goal_data_empty, measurementKind.friendlyName)
                // Kinds not listed map to resource 0, which leaves the empty-state image blank.
                val resId = when (measurementKind) {
                    MeasurementKind.Mood -> R.drawable.ic_wellness_happy
                    MeasurementKind.Weight -> R.drawable.ic_wellness_weight
                    MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
                    MeasurementKind.Steps -> R.drawable.ic_wellness_steps
                    MeasurementKind.Something -> R.drawable.ic_wellness_reminder
                    MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
                    else -> 0
                }
                val imageView = v.findViewById<ImageView>(R.id.iv_empty)
                imageView.setImageResource(resId)
                activity.showProgressBar(false)
                showCustomEmptyState(true)
            } else {
                showCustomEmptyState(false)
                this.setItemData(measurements)
                loading = true
            }

        } else {
            baseView.recyclerView.visibility = View.GONE
            baseView.tvEmpty.visibility = View.VISIBLE
            baseView.tvEmpty.setText(R.string.wellness_data_error)
            // On retry, the failed request is removed as a sticky event, reset and resubmitted. On
            // decline, the refresh spinner stops.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.wellness_measurement_error_message)) { retry ->
                if (retry) {
                    sessionState.patientEventBus.removeStickyEvent(request)
                    request.resetToReady()
                    sessionState.requestProcessor.acceptRequest(request)
                } else {
                    baseView.swipeLayout.isRefreshing = false
                }
            }
        }
    }

    override fun requestItems() {
        // Clearing the old sticky result keeps the previous list from being redelivered while the
        // new request is pending.
        sessionState.patientEventBus.removeStickyEvent(GoalMeasurementsFetchRequest::class.java)
        sessionState.requestProcessor.acceptRequest(
            GoalMeasurementsFetchRequest.create(
                masterPresenter.goalId,
                measurementKind,
                sessionState.patientEventBus
            )
        )
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventDeleteListItem(item: DeleteListItem) {
        // The event is removed first so that the same deletion is not replayed to a later
        // registration. Then the row at the position the row holder posted is dropped.
        sessionState.patientEventBus.removeStickyEvent(item)
        (baseView.recyclerView.adapter!! as RecycleViewMappedArrayAdapter<*, *>).removeItemAtAndNotify(item.position)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventDeleteVitalMeasurementRequest(request: DeleteVitalMeasurementRequest) {
        // Nothing
    }

    @HunterDebug
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSpecificVital(request: SpecificVitalFetchRequest<*>) {
        // Only do work if the request was successful
        if (request.isSuccessful) {
            // Only the first vital in the response is opened.
            val theVital = request.response[0]
            // For example, a manually entered vital with no device id, for a patient who is not
            // read-only, gives mayEdit true and launchEditingPresenter(false). A device-synced
            // vital opens read-only.
            var mayEdit = theVital.mDeviceInfoId == null && theVital.isPatientEntered
            mayEdit = mayEdit && !sessionState.patientData.patient.isReadOnly
            // The populator is posted sticky before the launch so that the editing presenter finds
            // it when it subscribes.
            sessionState.patientEventBus.postSticky(createRecordPassPopulator(theVital))
            launchEditingPresenter(!mayEdit)
        }
    }
}
