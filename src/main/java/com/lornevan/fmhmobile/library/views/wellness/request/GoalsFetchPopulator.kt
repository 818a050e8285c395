/*
 * Loads a patient's goals by relying on an AllGoalsFetchRequest that is posted through the patient
 * event bus. Construction clears any sticky result, registers this object and queues the fetch.
 * doGet then blocks until onEventAllGoals records the goals or the failure and releases the latch.
 * executeDBRequest writes the fetched goals through the DB executor, reads back the requester's
 * active and not-accepted goals, fills in provider and organization names, and caches them as the
 * response. The companion keeps the last fetch event so that refetch can drop it before queuing a
 * new populator.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.hunter.library.debug.HunterDebug
import com.j256.ormlite.dao.Dao
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class GoalsFetchPopulator : PersistableGetWebRequest<GoalResponse>() {
    private var exception: Throwable? = null

    /**
     * Released once by onEventAllGoals, and doGet waits on it, so each instance serves a single
     * fetch.
     */
    var latch = CountDownLatch(1)

    private var allGoals = emptyList<FMHGoal>()
    private var activeGoals = emptyList<FMHGoal>()
    var newGoals = emptyList<FMHGoal>()

    private val sessionState: SessionState

    init {
        val sess = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(sess)

        sessionState = sess.sessionState

        //  drop any cached result and request a fresh fetch
        val bus = sessionState.patientEventBus
        bus.removeStickyEvent(AllGoalsFetchRequest::class.java)
        // Registering only after the removal keeps this sticky subscriber from being handed the
        // old event at once, so it sees only the result of the request queued next.
        bus.register(this)
        sessionState.requestProcessor.acceptRequest(AllGoalsFetchRequest::class.java, bus)
    }

    @HunterDebug
    override fun doGet(): GoalResponse {
        // Waits up to two minutes for the event. A recorded failure is rethrown wrapped in a
        // RuntimeException, and the finally block unregisters from the bus on every path.
        try {
            latch.await(2, TimeUnit.MINUTES)
            if (exception != null) throw exception as Throwable
        } catch (e: Throwable) {
            throw RuntimeException(e)
        } finally {
            sessionState.patientEventBus.unregister(this)
        }

        // The returned lists are empty. The goals reach the cache later, in executeDBRequest,
        // through overrideCache.
        return GoalResponse(emptyList(), ArrayList())
    }

    /**
     * Fills in display names on the given goals in place. Provider names come from
     * Provider.getProviderName using the REST service. Organization names come from the local
     * database and stay null when no row matches the id.
     */
    private fun prepareGoals(items: List<FMHGoal>) {
        val orgDao = FMHDBHelper.getFMHDao(Organization::class.java)

        for (x in items) {
            val providerId = x.mProviderId
            if (providerId != null) {
                x.providerName = Provider.getProviderName(providerId, fmhRestService)
            }

            val organizationId = x.mOrganizationId
            if (organizationId != null) {
                val org = orgDao!!.queryForId(Id(organizationId))
                x.orgName = org?.name
            }
        }
    }

    override fun clearCache() {
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor?) {
        dbExec?.performUpdateOperation(FMHGoal::class.java, allGoals)

        val fmhGoalDao = FMHDBHelper.getFMHDao(FMHGoal::class.java)
        // Both queries run after the update above, so they see the goals just stored. A goal that
        // is both active and NotAccepted appears in both lists.
        activeGoals = fmhGoalDao!!.queryBuilder().where().eq("ownerId", requesterId).and()
            .eq("active", true).query()
        newGoals = fmhGoalDao.queryBuilder().where().eq("ownerId", requesterId).and()
            .eq("status", "NotAccepted").query()

        prepareGoals(activeGoals)
        prepareGoals(newGoals)

        overrideCache(GoalResponse(activeGoals, newGoals.toMutableList()))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    @HunterDebug
    fun onEventAllGoals(request: AllGoalsFetchRequest) {
        // Kept in the companion so that refetch can later remove this exact sticky event.
        allGoalsReq = request
        if (request.isSuccessful) {
            allGoals = request.cache
        } else {
            exception = request.failure
        }
        latch.countDown()
    }

    override fun toString(): String {
        return ("GoalsFetchPopulator@" + hashCode() + " - "
                + this.isSuccessful())
    }

    companion object {
        private var allGoalsReq: AllGoalsFetchRequest? = null

        /**
         * Does nothing without a session. Otherwise it removes the stored goals event and any
         * sticky populator, then queues a new GoalsFetchPopulator, whose init issues a fresh
         * fetch.
         */
        fun refetch(sessionState: SessionState?) {
            if (sessionState != null) {
                if (allGoalsReq != null) {
                    sessionState.patientEventBus.removeStickyEvent(allGoalsReq)
                }
                sessionState.patientEventBus.removeStickyEvent(GoalsFetchPopulator::class.java)
                sessionState.requestProcessor.acceptRequest(
                    GoalsFetchPopulator::class.java,
                    sessionState.patientEventBus
                )
            }
        }
    }
}
