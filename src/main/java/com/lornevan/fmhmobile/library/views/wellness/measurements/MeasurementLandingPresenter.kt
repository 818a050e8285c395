/*
 * Shows a list of measurement kinds, each paired with its latest card, and opens a section for the
 * kind the user taps. Items arrive through a sticky MeasurementsMetadataFetchRequest on the
 * patient event bus. requestItems drops any cached result and submits a fresh request. onEvent
 * then receives it on the main thread and either fills the list or stops the spinners.
 * viewEstablished requests only when no sticky result exists yet, so an already delivered result
 * is reused rather than fetched again. Swipe-to-refresh and a health-record change result both
 * force a new fetch.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.content.Intent
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.custom.RecyclerViewMargin
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter
import com.lornevan.fmhmobile.library.views.myhealth.model.VitalsTabCard
import com.lornevan.fmhmobile.library.views.wellness.MeasurementKindMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MeasurementsMetadataFetchRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeasurementLandingPresenter(activity: BaseActivity,
                                          private val masterPresenter: MeasurementsMasterPresenter)
    : RecyclerViewSingleSelectionPresenter<Map.Entry<MeasurementKind, VitalsTabCard>>(activity, null, false),
        AddConnectionPresenter.MenuCallback{

    /**
     * Sets the row layout the base presenter inflates, and turns off keeping the selected rows.
     */
    init {
        rv_item_res = R.layout.layout_wellness_measurement_landing_row
        dontSaveSelectedItems()
    }

    /**
     * Blood pressure, mood, weight and steps each open their own master section; the other kinds
     * have empty branches, so tapping them does nothing.
     */
    override fun itemSelected(data: Map.Entry<MeasurementKind, VitalsTabCard>?, position: Int) {
        data?.let {
            when(data.key){
                MeasurementKind.BloodPressure -> masterPresenter.loadSection(MeasurementKindMasterPresenter.PG_BLOOD_PRESSURE)
                MeasurementKind.BloodGlucose -> {}
                MeasurementKind.Mood -> masterPresenter.loadSection(MeasurementKindMasterPresenter.PG_MOOD)
                MeasurementKind.Weight -> masterPresenter.loadSection(MeasurementKindMasterPresenter.PG_WEIGHT)

                MeasurementKind.Steps -> masterPresenter.loadSection(MeasurementKindMasterPresenter.PG_STEPS)
                MeasurementKind.Something -> {}
                MeasurementKind.Unknown -> {}
            }
        }
    }

    override fun getTitle() = R.string.ad_title_wellness_measurements

    override fun viewEstablished(view: RecyclerViewSingleSelectionView) {
        super.viewEstablished(view)

        baseView.fab.hide()
        baseView.swipeLayout.isEnabled = true
        baseView.swipeLayout.setOnRefreshListener {requestItems()}
        baseView.recyclerView.addItemDecoration(RecyclerViewMargin(16, 1))

        // A sticky result left on the bus means data is already available and will be delivered to
        // onEvent, so a new request would only repeat it.
        if (sessionState.patientEventBus.getStickyEvent(MeasurementsMetadataFetchRequest::class.java) == null)
            requestItems()

        activity.supportActionBar?.setTitle(R.string.ad_title_wellness_measurements)
    }

    override fun finish() {
        super.finish()
        // Uses safe calls, so finishing still works when the session or its bus is null.
        sessionState?.patientEventBus?.unregister(this)
    }

    /**
     * The getter builds a new holder on every read; the patient's display preferences may be null,
     * and the holder then falls back to English display strings.
     */
    override val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<Map.Entry<MeasurementKind, VitalsTabCard>>
        get() = MeasurementLandingRowViewHolder(sessionState?.patientData?.patient?.patientAccessDisplayPreferences,
                baseView.recyclerView)

    /**
     * With sticky set, EventBus delivers the last posted request of this type as soon as this
     * presenter registers, not only on later posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(request: MeasurementsMetadataFetchRequest) {
        if (request.isSuccessful){
            // A successful request is assumed to carry a non-null response map; each entry becomes
            // one row, in the map's iteration order.
            setItemData(request.response!!.entries.toList())
        }
        else{
            // On failure, the pull-to-refresh spinner and the activity progress bar are cleared,
            // and the existing rows are kept.
            baseView!!.swipeLayout.isRefreshing = false
            activity.showProgressBar(false)
        }
    }

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the RC_HEALTH_RECORD_CHANGE/RC_HEALTH_RECORD_SUCCESS request and result pair
        // triggers a reload, showing the refresh spinner while it runs; every result still goes on
        // to the superclass.
        if (requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE && resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS) {
            baseView!!.swipeLayout.isRefreshing = true
            requestItems()
        }
        super.receiveActivityResult(requestCode, resultCode, data)
    }

    override fun getStringTitle(): String = activity.getString(title)

    override fun requestItems() {
        // The old sticky result is removed first, so the check in viewEstablished sees no cached
        // data until the new request posts its result.
        sessionState.patientEventBus.removeStickyEvent(MeasurementsMetadataFetchRequest::class.java)
        sessionState.requestProcessor.acceptRequest(MeasurementsMetadataFetchRequest.create(sessionState.patientEventBus))
    }

    /**
     * The menu offers close but not back.
     */
    override fun displayMenuClose(): Boolean { return true }

    override fun displayMenuBack(): Boolean = false

    override fun onBack(): Boolean { return false }
    override fun onClose(): Boolean { return false }

}
