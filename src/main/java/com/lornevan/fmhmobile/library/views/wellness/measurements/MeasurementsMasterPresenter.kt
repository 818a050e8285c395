/*
 * Connects the wellness measurements screen to its pages and resources. swapPresenter turns a page
 * number into a presenter. clearRequests drops this flow's pending fetch requests from the patient
 * event bus. start opens the flow in a portrait activity at a chosen page. The intent carries that
 * page under the base class's start-page key. Two top-level helpers turn a mood string into its
 * icon and its label resource.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lornevan.fmhmobile.library.R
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
        // Only the landing presenter also gets this master presenter. All four detail pages share
        // one presenter class and differ only in the MeasurementKind they pass. Any page number
        // outside the five constants throws, so callers must pass one of them.
        return when (page) {
            PG_LANDING -> MeasurementLandingPresenter(activity, this)
            PG_BLOOD_PRESSURE -> MeasurementDetailsPresenter(
                activity,
                MeasurementKind.BloodPressure
            )
            PG_MOOD -> MeasurementDetailsPresenter(activity, MeasurementKind.Mood)
            PG_STEPS -> MeasurementDetailsPresenter(activity, MeasurementKind.Steps)
            PG_WEIGHT -> MeasurementDetailsPresenter(
                activity,
                MeasurementKind.Weight
            )
            else -> throw RuntimeException("unable to go to page $page")
        }
    }

    /**
     * Sticky events stay on the bus after they are posted until they are removed. Removing all
     * five request types here keeps a later subscriber from getting an old fetch request. That
     * includes the shared chart request.
     */
    override fun clearRequests() {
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
         * The page defaults to the landing page. populateBundle builds the intent for this
         * presenter class, and the page is added as an extra before the activity starts.
         */
        fun start(activity: BaseActivity, page: Int = MeasurementKindMasterPresenter.PG_LANDING) {
            val intent: Intent =
                PortraitActivity.populateBundle(activity, MeasurementsMasterPresenter::class.java)
            intent.putExtra(MeasurementKindMasterPresenter.ARG_START_PAGE, page)
            activity.startActivity(intent)
        }
    }
}

/**
 * Matching is exact and case-sensitive, so "Happy" or MoodKind.UNKNOWN falls to the else branch.
 * That branch returns 0, which is not a valid Android resource id, so callers must check for it
 * before loading a drawable.
 */
@DrawableRes
fun getDrawableFromMood(mood: String?): Int {
    return when (mood) {
        MoodKind.ANXIOUS -> R.drawable.ic_wellness_anxious
        MoodKind.ANGRY -> R.drawable.ic_wellness_angry
        MoodKind.HAPPY -> R.drawable.ic_wellness_happy
        MoodKind.EXCITED -> R.drawable.ic_wellness_excited
        MoodKind.OK -> R.drawable.ic_wellness_ok
        MoodKind.SAD -> R.drawable.ic_wellness_sad
        else -> 0
    }
}

/**
 * Unlike the drawable helper, this always returns a real string resource. Null, UNKNOWN and any
 * unmatched value all map to the emptyString resource.
 */
@StringRes
fun getStringFromMood(mood: String?): Int {
    return when (mood) {
        MoodKind.ANXIOUS -> R.string.mood_anxious
        MoodKind.ANGRY -> R.string.mood_angry
        MoodKind.HAPPY -> R.string.mood_happy
        MoodKind.EXCITED -> R.string.mood_excited
        MoodKind.OK -> R.string.mood_ok
        MoodKind.SAD -> R.string.mood_sad
        else -> R.string.emptyString
    }
}
