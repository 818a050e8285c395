/*
 * Shows a goal's instructions screen, opened through start() with the goal id as an intent extra.
 * When the view is ready, the toolbar is set up, and a GoalPopulator request for that id is
 * submitted unless one is already sticky on the patient event bus. The sticky onEvent subscriber
 * fills in the icon, title, provider, organisation, date range and instructions. For
 * "MonitorGlucose" goals with rules, it also binds one glucose limit row per measurement-time
 * label; for all other goals, the glucose views are hidden. finish() removes the sticky populator,
 * so the next instance requests fresh data.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.wellness.BloodGlucoseLimitView
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalPopulator
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.list.rados.fast_list.LayoutFactory
import com.list.rados.fast_list.bind
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val ARG_GOAL_ID = "arg_goal_id"

class GoalInstructionsPresenter(activity: BaseActivity) :
    DynamicViewActivity.DynamicPresenter<GoalInstructionsView>(activity) {

    override fun establishView(savedState: Bundle?) = GoalInstructionsView(activity)
    override fun viewEstablished(view: GoalInstructionsView) {
        super.viewEstablished(view)
        activity.setSupportActionBar(baseView.toolbar)
        (activity.supportActionBar)?.run {
            setTitle(R.string.goal_instructions)
            subtitle =  sessionState.patientData.patient.displayName
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.x)
        }
        activity.showProgressBar(false)
        // A populator already sticky on the bus reaches onEvent through the sticky subscription,
        // so no duplicate request is made.
        if (sessionState.patientEventBus.getStickyEvent(GoalPopulator::class.java) == null) {
            sessionState.requestProcessor.acceptRequest(
                activity.intent.getStringExtra(ARG_GOAL_ID)?.let {
                    GoalPopulator.create(sessionState.patientEventBus, it)
                }
            )
        }
    }

    override fun finish() {
        // Removing the sticky event makes the next screen run the request again instead of reusing
        // this goal's data.
        sessionState.patientEventBus?.removeStickyEvent(GoalPopulator::class.java)
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    override fun saveToBundle(bundle: Bundle) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(populator: GoalPopulator) {
        // On an unsuccessful populator, the view is left untouched.
        if (populator.isSuccessful) {
            val cache = populator.cache
            // Kinds not listed below map to 0, which sets no image on the icon.
            val goalKind = goalTypeToMeasurementKind(cache.mTemplateType)
            baseView.ivGoalType.setImageResource(
                when (goalKind) {
                    MeasurementKind.Something -> R.drawable.ic_wellness_reminder
                    MeasurementKind.Steps -> R.drawable.ic_wellness_steps
                    MeasurementKind.Weight -> R.drawable.ic_wellness_weight
                    MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
                    MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
                    MeasurementKind.Mood -> R.drawable.ic_wellness_happy
                    else -> 0
                }
            )

            baseView.tvGoalTitle.text = cache.mTitle
            // A null provider hides the provider line; a null organisation instead shows an empty
            // string.
            if (cache.providerName == null) {
                baseView.tvGoalProvider.hide()
            } else {
                baseView.tvGoalProvider.text = cache.providerName
            }

            baseView.tvGoalOrg.text = cache.orgName ?: ""

            val startDate =
                cache.mStartDate?.let { ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(it) }
            val endDate =
                cache.mEndDate?.let { ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(it) }
            // The range text is set only when both dates exist and format; otherwise the view
            // keeps whatever text it already has.
            if (startDate != null && endDate != null) {
                baseView.tvTimePeriod.text = activity.getString(R.string.date_range, startDate, endDate)
            }

            baseView.tvInstructions.text = cache.mInstructions

            if (cache.mTemplateType == "MonitorGlucose" && !cache.mRules.isNullOrEmpty()) {
                // Rules are grouped by their measurement-time label. Groups with a null or empty
                // label are dropped, and each remaining group becomes one BloodGlucoseLimitView
                // row.
                cache.mRules!!.groupBy {
                    it.mMeasurementTimesDisplayText
                }.also { map ->
                    baseView.glucoseInstructions.bind(map.entries.filter {
                        !it.key.isNullOrEmpty()
                    }.toList())
                        .map(object : LayoutFactory {
                            override fun createView(parent: ViewGroup, type: Int): View =
                                BloodGlucoseLimitView(activity)
                        }, { _, _ ->
                            true
                        }) { item ->
                            (this as BloodGlucoseLimitView).binding.run {
                                tvTagName.text = item.key
                                // Each mValue must be non-null and numeric. Values are truncated
                                // and sorted, and only the minimum and maximum are used: values
                                // "70.0" and "140.5" give 70 and 140, so the row shows "< 70", "70
                                // - 140" and "> 140".
                                item.value.map { it.mValue!!.toDouble().toInt() }.sorted().also { range ->
                                    tvLow.text = "< ${range.first()}"
                                    tvMid.text = "${range.first()} - ${range.last()}"
                                    tvHigh.text = "> ${range.last()}"
                                }
                            }
                        }.layoutManager(LinearLayoutManager(activity))
                }

                // The early return keeps the glucose views visible for this goal type.
                return
            }
            // Goals that are not glucose monitoring, or that have no rules, hide all four glucose
            // sections.
            baseView.glucoseInstructions.hide()
            baseView.glucoseTargetText.hide()
            baseView.glucoseLegend.hide()
            baseView.glucoseFooter.hide()

        }
    }

    companion object {
        /**
         * Launches the screen in a PortraitActivity hosting this presenter, with the goal id
         * stored under ARG_GOAL_ID for viewEstablished to read.
         */
        fun start(activity: BaseActivity, goalId: String) {
            activity.startActivity(
                PortraitActivity.populateBundle(activity, GoalInstructionsPresenter::class.java)
                    .putExtra(ARG_GOAL_ID, goalId)
            )
        }
    }
}
