package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.content.Intent
import android.os.Bundle

import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.views.wellness.MeasurementKindMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.BloodPressureMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MoodMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.StepsMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WeightMeasurementFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WellnessChartFetchRequest

class MeasurementsMasterPresenter(activity: BaseActivity) : MeasurementKindMasterPresenter(activity) {

    // Pages: 0 landing, 1 blood pressure, 2 mood, 3 steps, 4 weight
    override fun swapPresenter(page: Int, goingBack: Boolean, bundle: Bundle?): DynamicViewActivity.DynamicPresenter<*> {
        // Page numbers index this mapping; any value outside 0..4 throws, so a stale or mistyped
        // "arg_start_page" fails at navigation.
        return when (page) {
            // Only the landing page gets this master presenter, so it can move to the detail pages
            // itself.
            0 -> MeasurementLandingPresenter(activity as BaseActivity, this)
            1 -> MeasurementDetailsPresenter(
                activity as BaseActivity,
                MeasurementKind.BloodPressure
            )
            2 -> MeasurementDetailsPresenter(activity as BaseActivity, MeasurementKind.Mood)
            3 -> MeasurementDetailsPresenter(activity as BaseActivity, MeasurementKind.Steps)
            4 -> MeasurementDetailsPresenter(
                activity as BaseActivity,
                MeasurementKind.Weight
            )
            else -> throw RuntimeException("unable to go to page $page")
        }
    }

    override fun clearRequests() {
        // Fetch requests are sticky on the patient event bus, so each type must be cleared here or
        // a later screen would pick up an old request.
        sessionState.patientEventBus.apply {
            removeStickyEvent(WellnessChartFetchRequest::class.java)
            removeStickyEvent(BloodPressureMeasurementFetchRequest::class.java)
            removeStickyEvent(MoodMeasurementFetchRequest::class.java)
            removeStickyEvent(StepsMeasurementFetchRequest::class.java)
            removeStickyEvent(WeightMeasurementFetchRequest::class.java)
        }
    }

    companion object {
        /**
         * The start page defaults to 0, the landing page; callers may jump straight to a detail
         * page.
         */
        fun start(activity: BaseActivity, page: Int = 0) {
            val intent: Intent =
                PortraitActivity.populateBundle(activity, MeasurementsMasterPresenter::class.java)
            // Read back on launch as the first page shown, so it must fall within the pages in
            // swapPresenter.
            intent.putExtra("arg_start_page", page)
            activity.startActivity(intent)
        }
    }
}
