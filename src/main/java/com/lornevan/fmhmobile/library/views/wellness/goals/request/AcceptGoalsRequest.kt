/*
 * Sends the user's accept or decline decision for a new goal, then updates local state around it.
 * The companion factory packs the goal id and status into the request parameter and keeps the
 * goal. doGet then posts the status, checks notifications and records an ROI document. It also
 * declines any replaced goal, drops the goal from the cached new-goals list and collects its
 * reminders.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.request

import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationParameter
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import com.lornevan.fmhmobile.library.views.wellness.request.OrderState
import org.greenrobot.eventbus.EventBus

class AcceptGoalsRequest : ParameterizedGetWebRequest<GenericParameterObject<AcceptNewGoalsBody>,FMHGoal>(){
    companion object {
        @HunterDebug
        fun processNewGoal(goal: FMHGoal, status: String,bus: EventBus): AcceptGoalsRequest {
            val body = AcceptNewGoalsBody(goal.mId,status)

            val request =  AcceptGoalsRequest()
            request.parameter = GenericParameterObject(bus, body)
            // Must be set before doGet runs, because doGet dereferences it with !! and throws
            // otherwise.
            request.goal = goal
            return request
        }
    }

    var reminders: MutableList<FMHReminder> = mutableListOf()

    override fun clearCache() {
    }

    private var goal: FMHGoal? = null

    /**
     * The goal's index in the cached new-goals list, or -1 if it was not found; it stays -1 until
     * doGet runs.
     */
    var goalsListIdx: Int = -1

    override fun doGet(): FMHGoal {
        val body: AcceptNewGoalsBody = parameter.parameterObject

        val result = goalsService.updateNewGoal(body)
        val orderStates = mutableListOf(OrderState(goal!!.mId,body.mStatus,goal!!.mETag))
        goalsService.checkNotifications(GoalNotificationParameter(orderStates))

        // Only the exact status "Accepted" marks the ROI document as accepted; any other status
        // records it as not accepted.
        fmhRestService.createGoalROI(listOf(SimpleBody.createROIDocument(goal,body.mStatus == "Accepted")))

        body.oldGoal?.let {
            goalsService.updateNewGoal(AcceptNewGoalsBody(it, "Declined",it))
        }

        val newGoals =
                eventBus.getStickyEvent(GoalsFetchPopulator::class.java).response.newGoals

        val foundIndex = newGoals.indexOfFirst { item -> item.mId.contentEquals(body.mId) }
        goalsListIdx = foundIndex

        if(foundIndex > -1) newGoals.removeAt(foundIndex)

        // Reminders are appended, so repeated doGet calls on one instance accumulate them.
        reminders.addAll(goalsService.getRemindersForGoal(body.mId))

        return result
    }


}
