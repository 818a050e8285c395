/*
 * Polls the service for goal order notifications and keeps a running list of tracked orders
 * between polls. TimerCallback holds the current GoalNotificationParameter. On each timeout it
 * submits a new check that shares that parameter object. performDoGet merges returned statuses and
 * eTags into the list, saves every returned goal, and drops unlisted orders. It can also clear the
 * sticky reminders event so that reminders are fetched again.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.polling.LongPollingTimer
import com.lornevan.fmhmobile.library.services.requests.PollingGetWebRequest
import com.lornevan.fmhmobile.library.views.wellness.goals.request.RemindersFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import org.greenrobot.eventbus.EventBus

class GoalNotificationCheckRequest : PollingGetWebRequest<List<GoalNotificationResponse>>() {


    companion object {

        fun create(cb: TimerCallback,bus:EventBus): GoalNotificationCheckRequest {
            val req = GoalNotificationCheckRequest();
            // Same object, not a copy, so the list changes in performDoGet also reach the callback
            // directly.
            req.goals = cb.goals;
            return create(bus, req,cb)
        }
    }

    var hadUnlistedOrders:Boolean = false;
    lateinit var goals: GoalNotificationParameter;
    override fun performDoGet(): List<GoalNotificationResponse> {
        val response = goalsService.checkNotifications(goals)


        val unlisted = mutableListOf<String>()

        with(FMHDBHelper.getInstance().getDao(FMHGoal::class.java))
        {

            response.forEach {
                val goal = it.mOrder
                // Any event other than UnlistedOrder updates the tracked order's eTag and status,
                // or starts tracking it.
                if(it.mEvent!=EventType.UnlistedOrder){
                    val match = goals.mOrders.find { f -> f.mId == goal.mId }
                    if(match!=null) {
                        match.mETag = goal.mETag
                        match.mStatus = goal.mStatus
                    }
                    else
                        goals.mOrders.add(OrderState(goal.mId,goal.mStatus,goal.mETag));

                }
                else
                {
                 unlisted.add(goal.mId );
                }

                // Every returned goal is saved, including unlisted ones.
                createOrUpdate(goal)
            }
        }

        //refresh reminders when orders were unlisted or the previous check returned more results
        val requester = eventBus.getStickyEvent(GoalNotificationCheckRequest::class.java);


        // Example: the previous sticky check returned 3 items and this one returns 2 with none
        // unlisted. That triggers the clearing, so the next reminders subscriber gets no stale
        // sticky result.
        if(unlisted.size > 0 || (requester != null && requester.response.size > response.size)) {
            eventBus.removeStickyEvent(RemindersFetchRequest::class.java)
            hadUnlistedOrders = true
        }

        //we need to keep track of these deleted ids to clean up goal notificaton parameter
        this.goals.mOrders.removeAll { unlisted.contains(it.mId) }

        //update call backs current active orders
        (timerCallback as? TimerCallback)?.let { (it as TimerCallback).goals = this.goals };
        return response;


    }

    override fun clearCache() {

    }

    class TimerCallback(goals:GoalNotificationParameter,requestor:Id):LongPollingTimer.LongTimerCallback(requestor)
    {
        var goals:GoalNotificationParameter = goals;



        /**
         * Does nothing while sessionState is null.
         */
        override fun timeOutReached()
        {
          sessionState?.let{
              it.requestProcessor.acceptRequest(GoalNotificationCheckRequest.create(this,it.patientEventBus))
          }

        }



    }

}
