package com.lornevan.fmhmobile.library.views.wellness.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.goals.request.AcceptGoalsRequest
import java.util.Date

/**
 * A goal (order) the care team set for the patient, read from the goals service and kept in the
 * local database. Active goals have mActive set; goals still to be accepted have the status
 * "NotAccepted". providerName and orgName are looked up after loading and are not stored.
 */
@DatabaseTable
class FMHGoal : AchieveItem() {

    @DatabaseField
    var mTitle: String? = null

    @GoalTemplateType
    @DatabaseField
    var mTemplateType: String? = null

    @DatabaseField
    var mInstructions: String? = null

    @DatabaseField
    var mRules: List<GoalRule> = emptyList()

    @DatabaseField
    var mStartDate: Date? = null

    @DatabaseField
    var mEndDate: Date? = null

    /**
     * Length of the goal in mDurationUnit units ("Days", "Weeks", "Months" or "Years").
     */
    @DatabaseField
    var mDuration: Int = 0

    @DatabaseField
    var mDurationUnit: String? = null

    @DatabaseField
    var mETag: String = ""

    @DatabaseField(columnName = "status")
    var mStatus: String? = null

    @DatabaseField(columnName = "active")
    var mActive: Boolean = false

    @DatabaseField
    var mProviderId: String? = null

    @DatabaseField
    var mOrganizationId: String? = null

    /**
     * The patient the goal was fetched for; set before the goal is stored.
     */
    @DatabaseField(columnName = "ownerId")
    var ownerId: Id? = null

    var providerName: String? = null

    var orgName: String? = null

    /**
     * Marks the placeholder row that stands for the new goals in the goals list.
     */
    @Transient
    var isFakeGoal: Boolean = false

    /**
     * The duration in days, counting a month as 30 days and a year as 365; a unit not listed
     * counts as days.
     */
    fun durationToDays(): Int = mDuration * when (mDurationUnit) {
        "Weeks" -> 7
        "Months" -> 30
        "Years" -> 365
        else -> 1
    }

    /**
     * A rule of the goal, such as a glucose limit for a measurement time.
     */
    class GoalRule {
        var mValue: String? = null
        var mMeasurementTimesDisplayText: String? = null
    }

    companion object {

        /**
         * Asks the patient to confirm declining the goal; on yes, the decline is sent and
         * showProgress gets true. An active goal is asked about as a removal.
         */
        fun confirmGoalRemoval(goal: FMHGoal, goalId: String, activity: BaseActivity, sessionState: SessionState,
                               active: Boolean, showProgress: (Boolean) -> Unit) {
            decline(goal, goalId, activity, sessionState, active) { showProgress(true) }
        }

        /**
         * Asks the patient to confirm declining a new goal; on yes, the decline is sent and
         * onDeclined gets the goal id.
         */
        fun confirmGoalRemoval(goal: FMHGoal, goalId: String, activity: BaseActivity, sessionState: SessionState,
                               onDeclined: (String) -> Unit) {
            decline(goal, goalId, activity, sessionState, false, onDeclined)
        }

        private fun decline(goal: FMHGoal, goalId: String, activity: BaseActivity, sessionState: SessionState,
                            active: Boolean, onDeclined: (String) -> Unit) {
            FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
                .setTitle(if (active) R.string.remove_goal else R.string.decline_goal)
                .setMessage(activity.getString(if (active) R.string.msg_remove_goal else R.string.msg_decline_goal, goal.mTitle))
                .setPositiveButton(if (active) R.string.remove_goal else R.string.i_decline) { di, _ ->
                    onDeclined(goalId)
                    sessionState.requestProcessor.acceptRequest(
                        AcceptGoalsRequest.processNewGoal(goal, "Declined", sessionState.patientEventBus))
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            ).showDialog(activity.supportFragmentManager)
        }
    }
}
