/*
 * Lets the user accept or decline newly proposed goals, and then shows reminders tied to the goals
 * accepted. establishView builds the view and banner and restores the saved flags, and
 * viewEstablished sets up the toolbar. A GoalsFetchPopulator event fills the list with cards that
 * have accept and decline buttons. Clicks send an AcceptGoalsRequest or start a removal
 * confirmation. onEventAcceptGoals handles each result and removes finished cards. When no cards
 * are left, it switches to the reminders list. anyUpdates decides, on back, whether goals are
 * refetched and whether the activity returns RESULT_OK.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.GenericViewModel
import com.lornevan.fmhmobile.library.databinding.CardGoalBinding
import com.lornevan.fmhmobile.library.databinding.ViewToolbarRvStickyBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import com.lornevan.fmhmobile.library.views.banner.BannerSeverity
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalTrackVM
import com.lornevan.fmhmobile.library.views.wellness.goals.request.AcceptGoalsRequest
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsListPresenter.Companion.populateGoalCard
import com.lornevan.fmhmobile.library.views.wellness.goals.RemindersListPresenter.Companion.renderToCardGoalView
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.bind

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewGoalsPresenter(activity: BaseActivity): DynamicViewActivity.DynamicPresenter<ConstraintLayoutView>(activity) {

    /**
     * Becomes true once the goal list has emptied and reminders are shown. It is saved so
     * viewEstablished can rebuild the reminders list after a restore.
     */
    var reminderView: Boolean = false
    /**
     * Set only after an accept or decline request succeeds. It triggers the refetch in
     * onBackPressed and the RESULT_OK result.
     */
    var anyUpdates: Boolean = false
    /**
     * Set as soon as an accept is sent, before any response. Together with a non-empty reminders
     * list, it decides whether reminders are offered.
     */
    var anyAccepted: Boolean = false
    lateinit var remindersViewModel: GenericViewModel
    lateinit var bannerPresenter: BannerPresenter
    /**
     * Goals accepted on this screen. The duplicate-template check reads it, and declining a retry
     * after a failure removes the goal again.
     */
    var goalList: MutableList<FMHGoal> = mutableListOf()
    /**
     * Ids of goals whose request has been sent but not yet completed. A card bound while its id is
     * here shows the progress bar.
     */
    var outStandingUpdates: MutableList<String> = mutableListOf()

    private lateinit var baseViewBinding: ViewToolbarRvStickyBinding
    /**
     * The new goals currently listed. It is narrowed by deletedGoalsId as requests succeed.
     */
    private var goalsList: List<FMHGoal>? = null
    /**
     * Scoped to the activity, so every presenter in the same activity shares the same
     * deletedGoalsId set.
     */
    private val goalTrackVM: GoalTrackVM by lazy {
        ViewModelProvider(activity).get(GoalTrackVM::class.java)
    }

    override fun establishView(savedState: Bundle?): ConstraintLayoutView {
        // Stays visible until the GoalsFetchPopulator event arrives.
        activity.showProgressBar(true)
        remindersViewModel = ViewModelProvider(activity)[GenericViewModel::class.java]
        val goalsView = ConstraintLayoutView(activity, R.layout.view_toolbar_rv_sticky, null)
        baseViewBinding = ViewToolbarRvStickyBinding.bind(goalsView)

        bannerPresenter = BannerPresenter(activity, baseViewBinding.banner, savedState)
        // The banner's type string is the key that switchToReminderView later uses to remove it.
        bannerPresenter.addBanner(Banner("goals_911", activity.getString(R.string.warn_goals_911), BannerSeverity.ALERT))

        // Restores only the three flags; the list content comes back from the event bus.
        savedState?.apply {
            reminderView = savedState.getBoolean(BDL_REMINDERVIEW, false)
            anyUpdates = savedState.getBoolean(BDL_ANYUPDATES, false)
            anyAccepted = savedState.getBoolean(BDL_ANYACCEPTED, false)
        }
        return goalsView
    }

    override fun viewEstablished(view: ConstraintLayoutView) {
        super.viewEstablished(view)
        activity.setSupportActionBar(baseViewBinding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            setTitle(R.string.new_goals)
            setHomeAsUpIndicator(R.drawable.x)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            subtitle = getSessionState().getPatientData().getPatient().displayName
        }

        // After a restore in the reminder state, the goals list is skipped and the reminders list
        // is rebuilt.
        if(reminderView)
            switchToReminderView()
        else
            baseViewBinding.tvExtra.show()
    }

    override fun saveToBundle(bundle: Bundle) {
        // Keys come from the companion object; establishView reads back the three boolean keys.
        bundle.putStringArray(BDL_OUTSTANDINGUPDATES, outStandingUpdates.toTypedArray())
        bundle.putBoolean(BDL_ANYUPDATES, anyUpdates)
        bundle.putBoolean(BDL_ANYACCEPTED, anyAccepted)
        bundle.putBoolean(BDL_REMINDERVIEW, reminderView)
        bannerPresenter.saveToBundle(bundle)
    }

    override fun finish() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Refetches goals so other screens see the changes. It also drops the sticky
        // HealthRecordFetchRequest so its cached result is not delivered again.
        if(anyUpdates){
            GoalsFetchPopulator.refetch(getSessionState())
            getSessionState().getPatientEventBus().removeStickyEvent(HealthRecordFetchRequest::class.java)
        }
        // The result that callers of startPresenter receive: RESULT_OK only when at least one
        // request succeeded.
        activity.setResult(if(anyUpdates) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity.finish()
    }

    /**
     * Runs on the main thread. It binds populator.newGoals to the recycler, with one card_goal
     * card per goal. Each card hides its add-measurement button and shows the accept and decline
     * buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNewGoals(populator: GoalsFetchPopulator) {
        activity.showProgressBar(false)
        val patientEventBus = getSessionState().getPatientEventBus()
        goalsList = populator.newGoals
        baseViewBinding.rv.bind(goalsList!!)
            .map(R.layout.card_goal, { _, _ -> true }, { goal ->
                val cardGoalBinding = CardGoalBinding.bind(this)
                cardGoalBinding.populateGoalCard(goal)
                // Every card binding sets the shared progress bar, shown only if this goal still
                // has a request pending.
                if(outStandingUpdates.contains(goal.mId))
                    activity.showProgressBar(true)
                else
                    activity.showProgressBar(false)

                cardGoalBinding.btnAddGoalMeasurement.hide()
                cardGoalBinding.viewAcceptBtns.show()
                val btnClzListener = View.OnClickListener {
                    // Any child of viewAcceptBtns other than btn_decline counts as an accept
                    // button.
                    val isBtnAcceptClz = it.id != R.id.btn_decline
                    // The id comes from the tag set in the loop below.
                    val goalId = it.tag as String

                    if (isBtnAcceptClz) {
                        // Look for a goal with the same template type among the active goals, then among the goals accepted here
                        var duplicateExist = patientEventBus.getStickyEvent(GoalsFetchPopulator::class.java)
                            .response.activeGoals.find { x -> x.mTemplateType.equals(goal.mTemplateType) }
                        // Falls back to goals accepted on this screen. For example, an active goal
                        // with the same template type opens the duplicate dialog instead of
                        // sending the request.
                        if (duplicateExist == null)
                            duplicateExist = goalList.find { x -> x.mTemplateType.equals(goal.mTemplateType) }

                        if (duplicateExist == null) {
                            // The id is marked pending and the goal is added to goalList before
                            // the response arrives. This lets the next duplicate check see the
                            // goal at once.
                            outStandingUpdates.add(goalId)
                            anyAccepted = true
                            activity.showProgressBar(true)
                            getSessionState().getRequestProcessor().acceptRequest(AcceptGoalsRequest.processNewGoal(goal,
                                "Accepted", patientEventBus))
                            goalList.add(goal)
                        } else
                            handleDuplicateGoal(duplicateExist, goalId, goal)
                    } else {
                        // Declining goes through a confirmation dialog. Its callback receives the
                        // goal id only when the user confirms, and then marks it pending.
                        FMHGoal.confirmGoalRemoval(goal, goalId, activity, getSessionState()) { gId ->
                            outStandingUpdates.add(gId)
                            activity.showProgressBar(true)
                        }
                    }
                }
                // Every child of viewAcceptBtns gets the goal id as a tag and the same listener.
                for (x in cardGoalBinding.viewAcceptBtns.children) {
                    x.tag = goal.mId
                    x.setOnClickListener(btnClzListener)
                }
            })
            .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        // Hidden once binding has been set up.
        activity.showProgressBar(false)
    }

    /**
     * Warns that the existing goal, named by its title and provider, has the same template.
     * Html.fromHtml with flag 0 uses legacy HTML mode. "Yes" sends the same accept request as the
     * normal path, and cancel only dismisses the dialog.
     */
    private fun handleDuplicateGoal(dupGoal: FMHGoal, goalId: String, goal: FMHGoal) {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.lbl_duplicate_goal)
            .setMessage(Html.fromHtml(activity.getString(
                R.string.msg_duplicate_goal,
                dupGoal.mTitle,
                dupGoal.providerName), 0))
            .setPositiveButton(R.string.yes_accept) { di, i ->
                outStandingUpdates.add(goalId)
                anyAccepted = true
                activity.showProgressBar(true)
                getSessionState().getRequestProcessor().acceptRequest(
                    AcceptGoalsRequest.processNewGoal(goal, "Accepted", getSessionState().getPatientEventBus()))
                di.dismiss()
            }
            .setNegativeButton(R.string.cancel) { di, i ->
                di.dismiss()
            }
        ).showDialog(activity.supportFragmentManager)
    }

    /**
     * Runs on the main thread for each finished accept or decline request. The request's sticky
     * event is removed first so it is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAcceptGoals(request: AcceptGoalsRequest) {
        with(getSessionState().getPatientEventBus()) {
            removeStickyEvent(request)
            if (request.isSuccessful) {
                // Recording the id in the shared deletedGoalsId is what removes the goal from the
                // list below.
                goalTrackVM.deletedGoalsId.add(request.response.mId)
                activity.showProgressBar(false)
                anyUpdates = true

                // Reminders are collected only for requests whose goal status is "Accepted".
                if(request.parameter.parameterObject.mStatus == "Accepted")
                    remindersViewModel.getByKey(GenericViewModel.REMINDERS)
                        .addAll(request.reminders)

                // The goal is no longer pending, whether it succeeded here or not.
                outStandingUpdates.remove(request.response.mId)
                // The list is filtered and updated only when goalsListIdx is not negative.
                if (request.goalsListIdx > -1) {
                    // For example, with goals [a, b, c] and b in deletedGoalsId, the list becomes
                    // [a, c]. The adapter then matches items by mId.
                    goalsList = goalsList!!.filterNot { goalTrackVM.deletedGoalsId.any { z -> z == it.mId } }

                    (baseViewBinding.rv.adapter as FastListAdapter<FMHGoal>).update(goalsList!!) { old, new ->
                        old.mId == new.mId
                    }
                    // After the last goal is handled, the goals list is hidden and the main
                    // button's container is shown.
                    if (goalsList!!.isEmpty()) {
                        baseViewBinding.rv.hide()
                        baseViewBinding.btnMain.parent.let {
                            (it as View).show()
                        }
                        // For example, if anyAccepted is true and one reminder is stored, the
                        // button reads "view reminders"; otherwise it reads "close".
                        val isAcceptRmd = anyAccepted
                                && !remindersViewModel.getByKey(GenericViewModel.REMINDERS).isEmpty()
                        baseViewBinding.btnMain.text = if(isAcceptRmd)
                            activity.getString(R.string.view_reminders)
                        else activity.getString(R.string.close)
                        reminderView = true
                        switchToReminderView()
                    }
                }

            } else {
                // Failures show a retry prompt, and the boolean passed to the callback is the
                // user's choice.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request,
                    activity.getString(R.string.err_failed_to_process_goal),
                    { retry ->
                        if (retry) {
                            // A failed request is reset before it is queued again; declining a
                            // retry hides the progress bar and clears the goal from the pending
                            // set and the locally accepted list.
                            request.resetToReady()
                            getSessionState().getRequestProcessor().acceptRequest(request)
                        } else {
                            // The id comes from the request's parameter, because a failed request
                            // has no usable response.
                            val failedId = request.parameter.parameterObject.mId
                            outStandingUpdates.remove(failedId)
                            goalList.removeAll { x -> x.mId == failedId }
                            activity.showProgressBar(false)
                        }
                    })
            }
        }
    }

    /**
     * Replaces the adapter with a copy of the stored reminders. A first tap on the main button
     * either shows the reminders screen or goes back. The second tap, now labelled OK, goes back.
     */
    private fun switchToReminderView() {
        val remindersList = remindersViewModel.getByKey(GenericViewModel.REMINDERS).toMutableList()
        baseViewBinding.rv.adapter = baseViewBinding.rv.bind(remindersList)
            .map(R.layout.card_goal_accept_reminder, { _, _ -> true }, { reminder -> (reminder as FMHReminder).renderToCardGoalView(this) })
            .layoutManager(object : LinearLayoutManager(activity) {
                // Turns off predictive item animations for the reminders list.
                override fun supportsPredictiveItemAnimations(): Boolean = false
            })
        baseViewBinding.btnMain.isEnabled = true
        baseViewBinding.btnMain.setOnClickListener {
            // Worked out at click time, so reminders added after the switch are counted.
            val isAcceptRmd = anyAccepted
                    && !remindersViewModel.getByKey(GenericViewModel.REMINDERS).isEmpty()
            if(isAcceptRmd) {
                baseViewBinding.tvHeader.text = activity.getString(R.string.wellness_reminders)
                baseViewBinding.tvDescription.text = activity.getString(R.string.lbl_accept_reminders_header)
                baseViewBinding.tvExtra.hide()
                baseViewBinding.rv.show()
                // The cast throws if the button is not an AppCompatButton. Once it succeeds, it
                // lets setText be called on it below.
                it as AppCompatButton
                // With the home and up buttons hidden, the reminders step can only be left through
                // the OK button or the back key.
                activity.supportActionBar?.apply {
                    setDisplayShowHomeEnabled(false)
                    setDisplayHomeAsUpEnabled(false)
                    activity.invalidateOptionsMenu()
                }
                bannerPresenter.removeBannerByType("goals_911")
                // The listener is replaced, so the second tap only goes back.
                it.setText(R.string.ok); it.setOnClickListener {
                    onBackPressed()
                }
                (it.parent as View).show()
            }else
                onBackPressed()
        }
    }

    companion object{
        private const val BDL_OUTSTANDINGUPDATES = "outStandingUpdates"
        private const val BDL_ANYUPDATES = "anyupdates"
        private const val BDL_ANYACCEPTED = "bdl_anyaccepted"
        private const val BDL_REMINDERVIEW = "bdl_reminderview"
        /**
         * Launched for a result, which onBackPressed sets from anyUpdates.
         */
        fun startPresenter(activity: BaseActivity, requestCode: Int) {
            activity.startActivityForResult(
                PortraitActivity.populateBundle(activity, NewGoalsPresenter::class.java),
                requestCode
            )
        }
    }
}

private const val BDL_REMINDERVIEW = "bdl_reminderview"
private const val BDL_ANYACCEPTED = "bdl_anyaccepted"
private const val GOALS_911 = "goals_911"
private const val BDL_ANYUPDATES = "anyupdates"
private const val BDL_OUTSTANDING = "outStandingUpdates"
