/*
 * Base presenter for a paged, single-selection list of wellness measurements of one kind, driven
 * by results on the patient event bus. Subclasses build and send the requests; this class
 * registers on the bus when its view attaches, and its onEvent handlers render each result. A page
 * result shows items, an empty state or an error, and a finished delete triggers a delayed reload.
 * Selection runs itemSelected, then makeVitalFetchRequest, then the SpecificVitalFetchRequest
 * handler, which posts the vital sticky and calls launchEditingPresenter. nextPageToken, kept
 * across recreation through Icepick, links each page result to the next footer-triggered request.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider
import com.lornevan.fmhmobile.library.dialogs.DeleteHealthRecordDialog
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.healthrecord.support.HealthRecordPassedItemPopulator
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.DeleteVitalMeasurementRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.SpecificVitalFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WellnessChartFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WellnessMeasurementsFetchRequest
import icepick.Icepick
import icepick.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * measurementKind filters incoming fetch results and supplies the names used in the empty-state,
 * error and delete texts.
 */
abstract class MeasurementListPresenter<T : WellnessMeasurement>(activity: BaseActivity,
                                                                 val measurementKind: MeasurementKind)
    : RecyclerViewSingleSelectionPresenter<T>(activity, null, true),
        MeasurementRowViewHolder.Callback,
        View.OnAttachStateChangeListener {

    /**
     * Set from each successful non-empty page; while it is null, footerActivated sends nothing.
     */
    @State @JvmField var nextPageToken : String? = null

    init {
        rv_item_res = R.layout.layout_wellness_measurement_row
        dontSaveSelectedItems()
    }

    override fun establishView(savedInstanceState: Bundle?): RecyclerViewSingleSelectionView {
        val view = super.establishView(savedInstanceState)
        // This runs after the base view is set up, restoring nextPageToken from the bundle written
        // by saveToBundle.
        if (savedInstanceState != null) Icepick.restoreInstanceState(this, savedInstanceState)
        return view
    }

    /**
     * Without a wellness connection the list cannot load, so a MainActivity goes home and any
     * other activity goes back; otherwise the list shows the spinner and reloads.
     */
    override fun proxySwitched() {
        if (!sessionState.patientData.isWellnessConnected)
            (activity as? MainActivity)?.forceLoadHome()
                    ?: activity.doBackPressed()
        else {
            baseView.swipeLayout.isRefreshing = true
            requestItems()
        }
    }

    /**
     * A null row is ignored. The old sticky populator is cleared first, so the editor cannot pick
     * up a previously selected vital before the new one is posted.
     */
    override fun itemSelected(data: T?, posi: Int) {
        data?.let {
            activity.showProgressBar(true)
            sessionState.patientEventBus.removeStickyEvent(HealthRecordPassedItemPopulator::class.java)
            makeVitalFetchRequest(data.mId)
        }
    }

    override fun viewEstablished(view: RecyclerViewSingleSelectionView) {
        super.viewEstablished(view)

        activity.showProgressBar(false)

        //We don't ever want to allow the fab to be active
        baseView.fab.hide()

        baseView.swipeLayout.isEnabled = true
        // Pull-to-refresh always goes through requestItems, which drops the old sticky result
        // before fetching.
        baseView.swipeLayout.setOnRefreshListener { requestItems() }

        baseView.recyclerView.addItemDecoration(RecyclerViewDivider(activity, 1))
        // The request goes out before bus registration, which only happens on attach; because
        // fetch results are posted sticky, a reply that lands before registration is still
        // delivered when the bus registers this presenter.
        initDataRequest()
        baseView.addOnAttachStateChangeListener(this)
    }

    /**
     * The row whose delete this list asked to confirm; the editor above it confirms its own
     * deletes on the same bus.
     */
    private var confirming: String? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteHealthRecordDialog.DeleteHealthRecordConfirmedEvent) {
        // Confirmations for any other id are ignored, so only the delete this list asked about is
        // carried out.
        if (event.id == confirming) finalizeDeleteItem(event.id)
    }

    private fun finalizeDeleteItem(id: String) {
        activity.showProgressBar(true)
        // The outcome returns as a sticky DeleteVitalMeasurementRequest on the patient bus and is
        // handled in onEvent below.
        sessionState.requestProcessor.acceptRequest(DeleteVitalMeasurementRequest.create(id, sessionState.patientEventBus, measurementKind))
    }

    override fun deleteItem(id: String) {
        // With the warning on, the id is remembered and a dialog asks first, and the confirmation
        // arrives later as an event; otherwise the delete is sent at once.
        if (sessionState.deleteWarning) {
            confirming = id
            DeleteHealthRecordDialog.createShow(activity, id)
        }
        else finalizeDeleteItem(id)
    }

    override fun onBackPressed() = finish()
    /**
     * Unregistering stops all event handling; only onViewAttachedToWindow registers the presenter
     * again.
     */
    override fun finish() { sessionState?.patientEventBus?.unregister(this) }

    override fun onPause() {}
    override fun onResume() {}

    /**
     * Each read builds a new holder through the subclass.
     */
    override val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<T> get() = provideViewHolder()
    abstract fun provideViewHolder(): MeasurementRowViewHolder<T>

    abstract fun makeVitalFetchRequest(vitalId: String?)

    override fun saveToBundle(savedInstanceState: Bundle) {
        super.saveToBundle(savedInstanceState)
        Icepick.saveInstanceState(this, savedInstanceState)
    }

    /**
     * A null token means the last page has been reached, so scrolling to the footer does nothing.
     */
    override fun footerActivated() {
        if (nextPageToken != null) {
            sendPageRequest(nextPageToken)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // The check avoids registering twice when the view is reattached, which EventBus rejects
        // with an exception.
        if (!sessionState.patientEventBus.isRegistered(this))
            sessionState.patientEventBus.register(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

    abstract fun sendPageRequest(token: String?)

    abstract fun initDataRequest()

    abstract fun launchEditingPresenter(readOnly : Boolean)

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the result pair RC_HEALTH_RECORD_CHANGE/RC_HEALTH_RECORD_SUCCESS triggers a
            // reload; other results go straight to super.
            RequestCodes.RC_HEALTH_RECORD_CHANGE -> if (resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS) requestItems()
        }
        super.receiveActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: WellnessMeasurementsFetchRequest<T>) {

        // Results for other measurement kinds arrive through this same handler, so they are
        // skipped here.
        if (request.parameter.parameterObject.first != measurementKind) return

        if (request.isSuccessful) {
            // An empty page hides the list and shows the inflated empty-state stub, labelled with
            // the kind's friendly name and its icon.
            if (request.cache.mPage.isEmpty()) {

                baseView.recyclerView.visibility = View.GONE
                val stub = baseView.inflateAndSetEmptyState(R.layout.measurement_empty_state)
                stub.findViewById<TextView>(R.id.tv_no_data).text = activity.getString(R.string.wellness_measurement_data_empty, measurementKind.friendlyName)
                val mipmap = when (measurementKind) {
                    MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
                    MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
                    MeasurementKind.Mood -> R.drawable.ic_wellness_happy
                    MeasurementKind.Steps -> R.drawable.ic_wellness_steps
                    MeasurementKind.Weight -> R.drawable.ic_wellness_weight
                    MeasurementKind.Something -> R.drawable.ic_wellness_reminder
                    else -> 0
                }
                // Kinds without an icon map to resource 0, which leaves the image empty.
                stub.findViewById<ImageView>(R.id.iv_empty).setImageResource(mipmap)

                showCustomEmptyState(true)

            } else {
                // If the view has lost its recycler, it is rebuilt before the items are set.
                if (baseView != null && baseView.recyclerView == null) baseView = establishView(null)
                showCustomEmptyState(false)
                setItemData(request.cache.mPage)
                // Example: a page with mNextPageToken "t2" and mHasNext true stores "t2" and
                // leaves loading false, so the footer can ask for it; with mHasNext false, loading
                // becomes true.
                nextPageToken = request.cache.mNextPageToken
                loading = !request.cache.mHasNext
            }

            baseView.swipeLayout.isRefreshing = false
            return
        }

        val activity = activity
        // On failure the list is hidden behind an error text, and the user is offered a retry.
        baseView.recyclerView.visibility = View.GONE
        baseView.tvEmpty.visibility = View.VISIBLE
        baseView.tvEmpty.setText(R.string.wellness_data_error)

        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.wellness_measurement_error_message)) {
            retry ->
            if (retry) {
                // The failed sticky result is removed and the same request is reset and resent, so
                // the next delivery carries the new outcome.
                sessionState.patientEventBus.removeStickyEvent(request)
                request.resetToReady()
                sessionState.requestProcessor.acceptRequest(request)
            } else baseView.swipeLayout.isRefreshing = false
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: DeleteVitalMeasurementRequest) {
        if (request.isSuccessful) {
            // Removing the sticky result keeps this success from being handled again when the
            // presenter re-registers.
            sessionState.patientEventBus.removeStickyEvent(request)
            baseView.swipeLayout.isRefreshing = true
            // The sticky chart result is dropped too, because it still includes the deleted
            // measurement.
            sessionState.patientEventBus.removeStickyEvent(WellnessChartFetchRequest::class.java)
            // The reload is posted 500 ms later on the view.
            baseView.postDelayed({ requestItems() }, 500)
            activity.showProgressBar(false)
            return
        }
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string.err_deleting_item, measurementKind.friendlyName)) {
            retry ->
            if (retry) {
                sessionState.patientEventBus.removeStickyEvent(request)
                request.resetToReady()
                sessionState.requestProcessor.acceptRequest(request)
            } else {
                activity.showProgressBar(false)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(request: SpecificVitalFetchRequest<*>) {
        if (request.isSuccessful) {
            if (!request.response.isEmpty()) {
                // Only the first vital in the response is used; an empty or failed response just
                // hides the progress bar.
                val bundle = request.response[0]
                //Read-only when the vital came from a device, wasn't entered by the patient, or the patient is read-only
                val isReadOnly = (bundle.mDeviceInfoId != null || !bundle.isPatientEntered) || sessionState.patientData.patient.isReadOnly
                // The vital is posted sticky before the editor starts, so the editor can read it
                // on registration.
                sessionState.patientEventBus.postSticky(HealthRecordPassedItemPopulator.create(bundle))
                launchEditingPresenter(isReadOnly)
            }
        }
        activity.showProgressBar(false)
    }
}
