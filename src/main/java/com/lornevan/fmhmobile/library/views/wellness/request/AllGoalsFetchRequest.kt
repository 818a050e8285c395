/*
 * Fetches the active goals while a reminders fetch runs alongside on the same event bus, and fails
 * if either one fails. doGet registers for the reminders event, submits the reminders request, and
 * calls the goals service. Before returning, it blocks on a one-shot latch until
 * onEventRemindersFetch has recorded that request's outcome. executeDBRequest then saves the
 * cached goals under the requester.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.utility.wait2
import com.lornevan.fmhmobile.library.views.wellness.goals.request.RemindersFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit.RetrofitError
import java.util.concurrent.CountDownLatch

class AllGoalsFetchRequest : PersistableGetWebRequest<List<FMHGoal>>() {

  /**
   * Count of one, so only the first reminders event releases the wait, and a reused instance would
   * not wait again.
   */
  private val countDownLatch: CountDownLatch = CountDownLatch(1)

  private var err:Throwable?=null
  override fun doGet(): List<FMHGoal> {
    eventBus.register(this);
    SessionState.requestProcessor.acceptRequest(RemindersFetchRequest::class.java,eventBus)
    try {

      // retry once on a network error
      try {
        return goalsService.activeGoals()
      } catch (e: RetrofitError) {
        return goalsService.activeGoals();
      }
    }
    finally {
      // wait for the reminders fetch to finish and surface its failure
      wait2(countDownLatch)
      eventBus.unregister(this)
      if(err!=null)
        // Throwing from finally replaces the pending result. If both goal calls raise
        // RetrofitError and the reminders also failed, the caller gets this RuntimeException
        // instead.
        throw RuntimeException(err)

    }
  }

  override fun clearCache() {
  }

  override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {

    // Stamps each cached goal with the requester before the update; nothing is written when dbExec
    // is null.
    cache.forEach {
      it.ownerId =requesterId
    }

    dbExec?.performUpdateOperation(FMHGoal::class.java,cache)
  }


  /**
   * Sticky, so a RemindersFetchRequest already posted as sticky is delivered as soon as doGet
   * registers.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
  fun onEventRemindersFetch(event:RemindersFetchRequest)
  {
    this.err = if(event.isSuccessful) null else event.failure
    countDownLatch.countDown()

  }
}
