/*
 * Shows the patient's wellness goals as a list of cards and keeps that list current. A fetch is
 * started by posting a GoalsFetchPopulator request on the patient event bus, and the result comes
 * back as a sticky event handled on the main thread. That handler builds the list: a placeholder
 * card comes first when new goals exist, then active goals whose ids are in the activity-scoped
 * deletedGoalsId set are dropped, and each card is bound by its measurement kind. Tapping a
 * supported card opens the matching section through the landing presenter. An OK result from the
 * new-goals screen sets forceUpdate, and the next viewEstablished call fetches the goals again.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.CardGoalBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.base.ScrollUpRecyclerPresenter
import com.lornevan.fmhmobile.library.views.wellness.MeasurementKindMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalTrackVM
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import com.list.rados.fast_list.bind
import icepick.Icepick
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoalsListPresenter(activity: BaseActivity, val masterPresenter: GoalsLandingPresenter) : ScrollUpRecyclerPresenter<GoalsListView>(activity, true) {

    /**
     * Scoped to the activity rather than this presenter, so deletedGoalsId outlives the presenter
     * and is shared with anything else in the same activity.
     */
    private val goalTrackVM by lazy {
        ViewModelProvider(activity).get(GoalTrackVM::class.java)
    }

    override fun establishView(savedState: Bundle?): GoalsListView {
        savedState?.let {
            Icepick.restoreInstanceState(this, it)
        }
        return GoalsListView(activity)
    }

    override fun viewEstablished(view: GoalsListView) {
        super.viewEstablished(view)
        // This class overrides onResume with an empty body, so the base resume logic is called
        // directly here.
        super.onResume()
        activity.showProgressBar(false)
        // A sticky GoalsFetchPopulator means a result is already cached, so no new request is
        // sent. forceUpdate is cleared before requestItems so that one result from the new-goals
        // screen causes only one refetch.
        if (forceUpdate || sessionState.patientEventBus.getStickyEvent(GoalsFetchPopulator::class.java) == null) {
            forceUpdate = false
            requestItems()
        }
    }

    // Page index of the matching measurement section in the landing presenter
    private fun kindToPage(kind: MeasurementKind): Int {
        // Returns -1 for any kind not listed here, and that value is passed as-is to loadSection.
        return when (kind) {
            MeasurementKind.BloodPressure -> MeasurementKindMasterPresenter.PG_BLOOD_PRESSURE
            MeasurementKind.Mood -> MeasurementKindMasterPresenter.PG_MOOD
            MeasurementKind.Steps -> MeasurementKindMasterPresenter.PG_STEPS
            MeasurementKind.Weight -> MeasurementKindMasterPresenter.PG_WEIGHT
            MeasurementKind.BloodGlucose -> MeasurementKindMasterPresenter.PG_BLOOD_GLUCOSE
            else -> -1
        }
    }

    /**
     * Undoes what setCardToUnsupported may have left on a recycled card: it enables the card again
     * and restores the white tint.
     */
    private fun setCardToSupported(binding: CardGoalBinding, kind: MeasurementKind, goal: FMHGoal) {
        binding.tvLatestmeasurement.hide()
        binding.tvComingsoon.hide()
        binding.goalCard.isEnabled = true
        binding.goalCard.backgroundTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(binding.goalCard.resources, R.color.whiteColor, null)
        )
        // Open the measurement section for this goal's kind
        binding.goalCard.setOnClickListener {
            masterPresenter.loadSection(kindToPage(kind), goal.mId)
        }
    }

    private fun setCardToUnsupported(binding: CardGoalBinding) {
        binding.tvLatestmeasurement.hide()
        binding.tvComingsoon.show()
        binding.goalCard.isEnabled = false
    }

    @HunterDebug
    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQ_CODE_NEWGOALS with RESULT_OK matters here. It just sets forceUpdate, and the
        // refetch happens on the next viewEstablished call.
        super.onResume()
        when (requestCode) {
            REQ_CODE_NEWGOALS -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        forceUpdate = true
                    }
                }
            }
        }
    }

    @HunterDebug
    fun requestItems() {
        activity.showProgressBar(true)
        // Removing the old sticky result first means the cached list is not redelivered, and
        // viewEstablished sees no cached result until the new response is posted.
        sessionState.patientEventBus.removeStickyEvent(GoalsFetchPopulator::class.java)
        sessionState.requestProcessor.acceptRequest(
            GoalsFetchPopulator::class.java, sessionState.patientEventBus
        )
    }

    /**
     * A sticky subscriber also receives the last posted result. If the request failed, only the
     * progress bar is hidden and the current list stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @HunterDebug
    fun onEventGoalsFetchPopulator(request: GoalsFetchPopulator) {
        activity.showProgressBar(false)
        if (request.isSuccessful) {
            val goalsReq = request.response
            val list = mutableListOf<FMHGoal>().apply {
                val thereAreNewGoals = goalsReq.newGoals.isNotEmpty()
                // The placeholder goal is added at index 0, so the new-goals card is always shown
                // above the active goals.
                if (thereAreNewGoals) {
                    add(FMHGoal().apply { isFakeGoal = true })
                }
                addAll(goalsReq.activeGoals)
            }.filter {
                // Items whose isIdInitialized() returns false always pass. Other items are dropped
                // when their mId is in deletedGoalsId; for example, ids 5 and 7 with 7 deleted
                // leave only 5.
                !it.isIdInitialized() || !goalTrackVM.deletedGoalsId.contains(it.mId)
            }.toMutableList()

            if (list.isEmpty()) {
                baseView.showEmptyState(true)
                baseView.goalListContent.hide()
            } else {
                baseView.goalListContent.show()
                // A list of size 1 with new goals present holds only the placeholder. For example,
                // 2 new goals with every active goal deleted shows the empty state and the
                // new-goals card together.
                baseView.showEmptyState(list.size == 1 && goalsReq.newGoals.isNotEmpty())
                baseView.recyclerView.bind(list)
                    .map(
                        R.layout.card_new_goal,
                        { it, position -> it.isFakeGoal },
                        {
                            // The plural form is chosen by the count of new goals, not by the size
                            // of the list.
                            findViewById<TextView>(R.id.tv_new_goal_from).text =
                                resources.getQuantityString(
                                    R.plurals.new_goals_assigned_from_provider,
                                    goalsReq.newGoals.size
                                )
                            val getStarted = findViewById<AppCompatButton>(R.id.btn_get_started)
                            // The button is hidden for read-only patients, but the click listener
                            // is still attached.
                            if (sessionState.patientData.patient.isReadOnly) {
                                getStarted.hide()
                            }
                            getStarted.setOnClickListener {
                                // The refetch is queued before the new-goals screen opens. Its
                                // result arrives through receiveActivityResult under
                                // REQ_CODE_NEWGOALS.
                                GoalsFetchPopulator.refetch(sessionState)
                                NewGoalsPresenter.startPresenter(activity, REQ_CODE_NEWGOALS)
                            }
                        }
                    )
                    .map(
                        R.layout.card_goal,
                        { it, position -> !it.isFakeGoal },
                        { item ->
                            val binding = CardGoalBinding.bind(this)
                            binding.populateGoalCard(item)
                            val kind = goalTypeToMeasurementKind(item.mTemplateType)
                            when (kind) {
                                // Something and Unknown kinds get the "coming soon" label and a
                                // disabled card, without a click listener being attached here.
                                MeasurementKind.Something -> setCardToUnsupported(binding)
                                MeasurementKind.Unknown -> setCardToUnsupported(binding)
                                else -> setCardToSupported(binding, kind, item)
                            }
                        }
                    )
                    .layoutManager(baseView.layoutManager)
            }
        }
    }

    /**
     * Left empty, so resume work happens only through the explicit super.onResume calls in
     * viewEstablished and receiveActivityResult.
     */
    override fun onResume() {

    }

    override fun finish() {

    }

    /**
     * Nothing is written to the bundle, so forceUpdate is not carried across a saved state.
     */
    override fun saveToBundle(bundle: Bundle) {

    }

    /**
     * Set only by receiveActivityResult, and read and cleared only by viewEstablished.
     */
    private var forceUpdate = false

    companion object {

        /**
         * Fills the fields that every goal card shares. The caller then decides whether the card
         * is supported.
         */
        fun CardGoalBinding.populateGoalCard(goal: FMHGoal) {
            val goalKind = goalTypeToMeasurementKind(goal.mTemplateType)

            // When the template type is null, the icon is cleared, so a recycled view doesn't
            // keep the icon from its earlier item.
            if (goal.mTemplateType != null) {
                when (goalKind) {
                    MeasurementKind.Something -> ivGoalType.setImageResource(R.drawable.ic_wellness_reminder)
                    MeasurementKind.BloodPressure -> ivGoalType.setImageResource(R.drawable.ic_wellness_blood_pressure)
                    MeasurementKind.Weight -> ivGoalType.setImageResource(R.drawable.ic_wellness_weight)
                    MeasurementKind.BloodGlucose -> ivGoalType.setImageResource(R.drawable.ic_wellness_blood_glucose)
                    MeasurementKind.Steps -> ivGoalType.setImageResource(R.drawable.ic_wellness_steps)
                    MeasurementKind.Mood -> ivGoalType.setImageResource(R.drawable.ic_wellness_happy)
                    else -> ivGoalType.setImageResource(0)
                }
            } else {
                ivGoalType.setImageResource(0)
            }
            tvGoalTitle.text = goal.mTitle
            // Visibility follows providerName, and the text is assigned even when it is null.
            tvGoalProvider.run {
                goal.providerName?.let {
                    show()
                } ?: hide()
                text = goal.providerName
            }
            tvOrg.run {
                goal.orgName?.let {
                    show()
                    text = goal.orgName
                } ?: hide()
            }

            // The duration is used only when the goal has no end date.
            val duration = goal.durationToDays()

            // A missing start date is written back onto the goal as the current time. Later
            // bindings of the same item therefore reuse that date instead of a newer one.
            goal.mStartDate = goal.mStartDate ?: Date()

            // The formatter's get() can return null. Then the date string is null and the time
            // period row is hidden.
            val startDateStr = ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(goal.mStartDate)
            val endDateStr = goal.mEndDate?.let {
                ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(it)
            } ?: run {
                // The end date is derived as the start date plus duration days; a duration of 14
                // places the end 14 days after the start.
                Calendar.getInstance().let {
                    it.setTime(goal.mStartDate)
                    it.add(Calendar.DATE, duration)
                    ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(it.time)
                }
            }

            if (startDateStr != null && endDateStr != null) {
                tvGoalTimeperiod.show()
                tvGoalTimeperiod.text = tvGoalTimeperiod.resources.getString(
                    R.string.date_range, startDateStr, endDateStr
                )

            } else {
                tvGoalTimeperiod.hide()
            }
            // The add-measurement button is hidden on every card bound through this method.
            btnAddGoalMeasurement.hide()
        }
    }
}

/**
 * A null or unmatched template type gives Unknown. Both "MonitorWeight" and "WeightManagement" map
 * to Weight, and this function never returns Something.
 */
fun goalTypeToMeasurementKind(goalType: String?): MeasurementKind {
    goalType?.let {
        return when (it) {
            "MonitorWeight" -> MeasurementKind.Weight
            "MonitorMood" -> MeasurementKind.Mood
            "MonitorBloodPressure" -> MeasurementKind.BloodPressure
            "WeightManagement" -> MeasurementKind.Weight
            "MonitorGlucose" -> MeasurementKind.BloodGlucose
            "MonitorSteps" -> MeasurementKind.Steps
            else -> MeasurementKind.Unknown
        }
    }
    return MeasurementKind.Unknown
}

/**
 * The same code is used to start NewGoalsPresenter and to match its result in
 * receiveActivityResult.
 */
private const val REQ_CODE_NEWGOALS = 1001
