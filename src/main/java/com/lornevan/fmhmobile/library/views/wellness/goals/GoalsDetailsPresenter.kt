/*
 * Drives the goal details screen, picking a chart presenter and a list presenter for the
 * measurement kind. It then fills the header, banners and a two-page chart/list pager from events
 * on the patient event bus. The flow runs establishView, then viewEstablished, which requests the
 * goal unless one is already sticky. The GoalPopulator event stores the goal, requests its
 * measurements and builds both child presenters against the view's pages. Lifecycle calls,
 * activity results, back presses and saved state are forwarded to both children. Declining a goal
 * ends with a goals refetch whose event closes the screen.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.AddItemPresenter
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import com.lornevan.fmhmobile.library.views.banner.BannerSeverity
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter
import com.lornevan.fmhmobile.library.views.myhealth.request.HealthRecordFetchRequest
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.GoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.MoodGoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.StepsGoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.chart.WeightGoalChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.list.GoalDetailsListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.list.MoodGoalListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.list.StepsGoalListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.list.WeightGoalListPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.models.GoalTrackVM
import com.lornevan.fmhmobile.library.views.wellness.goals.request.AcceptGoalsRequest
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalPopulator
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationCheckRequest
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationResponse
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import icepick.Icepick
import icepick.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows a goal summary with its instructions, progress in a chart, and a measurement list.
 */
class GoalsDetailsPresenter(activity: BaseActivity, private val measurementKind: MeasurementKind, val goalId: String) :
        DynamicViewActivity.DynamicPresenter<GoalsDetailsView>(activity), AddConnectionPresenter.MenuCallback,
        AddItemPresenter {

    /**
     * Created in establishView, so banner calls are valid only after the view has been
     * established.
     */
    private lateinit var bannerPresenter: BannerPresenter

    /**
     * Both child presenters are fixed in init by measurementKind and never replaced, only rebuilt
     * against the views in initPresenters.
     */
    private val chartPresenter: GoalChartPresenter
    private val listPresenter: GoalDetailsListPresenter

    /**
     * The saved bundle from establishView, kept because the children are built later, when the
     * goal arrives, and must restore from that same bundle.
     */
    private var cachedState: Bundle? = null

    /**
     * Assigned only by a successful GoalPopulator event; addNewItem checks isInitialized before
     * using it.
     */
    lateinit var goal: FMHGoal

    /**
     * Selected pager page, saved and restored by Icepick and applied to the pager at the end of
     * viewEstablished.
     */
    @State
    @JvmField
    var page = 0

    /**
     * Only Steps, Weight, BloodPressure, Mood and BloodGlucose are supported; any other kind
     * throws IllegalArgumentException while the presenter is being constructed.
     */
    init {
        when (measurementKind) {
            MeasurementKind.Steps -> {
                chartPresenter = StepsGoalChartPresenter(activity, this)
                listPresenter = StepsGoalListPresenter(activity, this)
            }
            MeasurementKind.Weight -> {
                chartPresenter = WeightGoalChartPresenter(activity, this)
                listPresenter = WeightGoalListPresenter(activity, this)
            }
            MeasurementKind.BloodPressure -> {
                chartPresenter = BloodPressureGoalChartPresenter(activity, this)
                listPresenter = BloodPressureListPresenter(activity, this)
            }
            MeasurementKind.Mood -> {
                chartPresenter = MoodGoalChartPresenter(activity, this)
                listPresenter = MoodGoalListPresenter(activity, this)
            }
            MeasurementKind.BloodGlucose -> {
                chartPresenter = BloodGlucoseChartPresenter(activity, this)
                listPresenter = BloodGlucoseListPresenter(activity, this)
            }
            else -> throw IllegalArgumentException("cannot init presenter of type $measurementKind")
        }
    }

    /**
     * Sticky, so a goal posted before this presenter registers is delivered on registration. A
     * failed populator leaves the goal unset and the children unbuilt.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(populator: GoalPopulator) {
        if (populator.isSuccessful) {
            goal = populator.cache
            // The measurements request is sent only when no GoalMeasurementsFetchRequest is
            // already sticky, so a second delivery of the goal does not fetch again.
            if (sessionState.patientEventBus.getStickyEvent(GoalMeasurementsFetchRequest::class.java) == null) {
                sessionState.requestProcessor.acceptRequest(GoalMeasurementsFetchRequest.create(goal.mId, measurementKind, sessionState.patientEventBus))
            }

            setupHeader(goal)
            initPresenters()
        }
    }

    /**
     * State is restored before the view is built, so page already holds its saved value when
     * viewEstablished applies it.
     */
    override fun establishView(savedState: Bundle?): GoalsDetailsView {
        cachedState = savedState
        if (savedState != null) {
            Icepick.restoreInstanceState(this, savedState)
        }

        val view: GoalsDetailsView = GoalsDetailsView(activity)

        bannerPresenter = BannerPresenter(activity, view.bannerLayout, savedState)

        return view
    }

    override fun viewEstablished(view: GoalsDetailsView) {
        super.viewEstablished(view)
        view.presenter = this

        // The goal is requested only when no GoalPopulator is sticky; otherwise the sticky event
        // supplies it.
        if (sessionState.patientEventBus.getStickyEvent(GoalPopulator::class.java) == null) {
            sessionState.requestProcessor.acceptRequest(GoalPopulator.create(sessionState.patientEventBus, goalId))
        }

        view.fab.contentDescription = activity.getString(R.string.add_wellness_measurement_title, measurementKind.friendlyName)
        setupFab()

        view.tabLayout.setupWithViewPager(view.viewPager)
        // The adapter has exactly two pages: position 0 returns the chart view and any other
        // position the list view. Both are views already bound from the layout; nothing is added
        // to the container here.
        view.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return activity.getString(if (position == 0) R.string.goals_chart_view else R.string.wellness_list_view)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return if (position == 0) view.chartView else view.listView
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
        }

        view.tabLayout.announceForAccessibility(activity.getString(R.string.cd_goals_graph))

        // Only the newly selected page's presenter is resumed, and the page is recorded so
        // saveToBundle persists it.
        view.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(newPage: Int) {
                page = newPage
                if (newPage == 0) {
                    chartPresenter.onResume()
                } else {
                    listPresenter.onResume()
                }
            }
        })

        // Set after the listener is attached, so restoring page 1 fires onPageSelected and resumes
        // the list presenter; restoring page 0 onto page 0 fires nothing.
        view.viewPager.currentItem = page
    }

    /**
     * A successful request whose goal status is "Declined" records the goal id in the
     * activity-scoped GoalTrackVM. It then drops the sticky HealthRecordFetchRequest and refetches
     * goals; that refetch arrives in onEventGoalsFetchPopulator, which leaves the screen. A
     * failure offers a retry prompt, and a retry resets the request to ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @HunterDebug
    fun onEvent(request: AcceptGoalsRequest) {
        if (request.isSuccessful) {
            if (request.parameter.parameterObject.mStatus == "Declined") {
                ViewModelProvider(activity).get(GoalTrackVM::class.java).deletedGoalsId.add(request.parameter.parameterObject.mId)
                sessionState.patientEventBus.removeStickyEvent(HealthRecordFetchRequest::class.java)
                GoalsFetchPopulator.refetch(sessionState)
            }
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.goal) { retry ->
                if (retry) {
                    request.resetToReady()
                }
            }
        }
    }

    /**
     * Among the responses, the first one whose order id equals goalId passes its event string to
     * the banner logic. A null or empty response does nothing, a matching entry without an event
     * does nothing, and a failed request is treated as "Error".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGoalNotification(request: GoalNotificationCheckRequest) {
        if (request.isSuccessful) {
            val responses = request.response as Collection<*>?
            if (!responses.isNullOrEmpty()) {
                (request.response as Iterable<GoalNotificationResponse>).firstOrNull { it.mOrder.mId == goalId }?.let {
                    it.mEvent?.let { event ->
                        prepareAnalyzingBanner(event)
                    }
                }
            }
        } else {
            prepareAnalyzingBanner("Error")
        }
    }

    // goals were refetched after a modification: leave this screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    @HunterDebug
    fun onEventGoalsFetchPopulator(request: GoalsFetchPopulator) {
        activity.showProgressBar(false)
        activity.onBackPressed()
    }

    private fun initPresenters() {
        // A goal delivered twice (a sticky event posted while this presenter registers) rebuilds
        // children that are still registered, whose new views would never get the sticky
        // measurements: unregistered first, their onResume below hands those to the new views.
        chartPresenter.onPause()
        listPresenter.onPause()
        chartPresenter.establishView(cachedState)
        listPresenter.establishView(cachedState)
        chartPresenter.viewEstablished(baseView.chartView)
        listPresenter.viewEstablished(baseView.listView)
        chartPresenter.onResume()
        listPresenter.onResume()
    }

    /**
     * Three cases, all using the "banner_analyzing" type. "AnalysisPending" adds the banner with
     * three messages, only if none of that type exists, so repeats do not stack. "Error" replaces
     * any such banner with one showing only the third message. Any other event string removes the
     * banner, shows progress and fetches measurements again.
     */
    private fun prepareAnalyzingBanner(goalAnalysis: String) {
        if (goalAnalysis == "AnalysisPending") {
            if (!bannerPresenter.containsBannerType("banner_analyzing")) {
                val banner = Banner("banner_analyzing", activity.getString(R.string.goal_analyzing_data), BannerSeverity.WARNING, true, false, false).apply {
                    message2 = activity.getString(R.string.goal_analyzing_data2)
                    message3 = activity.getString(R.string.goal_analyzing_data3)
                }
                addBanner(banner)
            }
        } else if (goalAnalysis == "Error") {
            if (bannerPresenter.containsBannerType("banner_analyzing")) {
                removeBannerByType("banner_analyzing")
            }

            addBanner(Banner("banner_analyzing", activity.getString(R.string.goal_analyzing_data3), BannerSeverity.WARNING, true, false, false))
        } else {
            removeBannerByType("banner_analyzing")
            activity.showProgressBar(true)
            // Reads goal, so this branch assumes the goal has already arrived.
            sessionState.requestProcessor.acceptRequest(GoalMeasurementsFetchRequest.create(goal.mId, measurementKind, sessionState.patientEventBus))
        }
    }

    /**
     * Read-only patients get no add button, so addNewItem cannot be reached from the fab for them.
     */
    private fun setupFab() {
        if (sessionState.patientData.patient.isReadOnly) {
            baseView.fab.hide()
        } else {
            baseView.fab.show()
        }
    }

    private fun setupHeader(goal: FMHGoal) {
        // A kind without an icon gets resource id 0, which leaves the image empty.
        baseView.ivGoalType.setImageResource(when (measurementKind) {
            MeasurementKind.Steps -> R.drawable.ic_wellness_steps
            MeasurementKind.Weight -> R.drawable.ic_wellness_weight
            MeasurementKind.Mood -> R.drawable.ic_wellness_happy
            MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
            MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
            MeasurementKind.Something -> R.drawable.ic_wellness_reminder
            else -> 0
        })

        // The provider line is hidden when there is no provider name, while its text is still set
        // to empty.
        if (goal.providerName == null) {
            baseView.tvGoalProvider.hide()
        }
        baseView.tvGoalProvider.text = goal.providerName ?: ""
        baseView.tvGoalOrg.text = goal.orgName ?: ""
        baseView.tvGoalTitle.text = goal.mTitle
        // The instructions icon stays visible if there is instruction text or at least one rule.
        if (goal.mInstructions.isNullOrEmpty() && goal.mRules.isEmpty()) {
            baseView.ivInstructions.hide()
        }

        // Either date stays null if the goal lacks it or the formatter yields nothing.
        val startDate = goal.mStartDate?.run { ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(this) }
        val endDate = goal.mEndDate?.run { ResourceHelpers.dateToAbbreviatedDateNoTime.get()?.format(this) }
        // The period text is set only when both dates formatted; otherwise the layout's existing
        // text remains.
        if (startDate != null && endDate != null) {
            baseView.tvGoalPeriod.text = activity.getString(R.string.date_range, startDate, endDate)
        }
    }

    fun addBanner(banner: Banner) {
        bannerPresenter.addBanner(banner)
    }

    /**
     * Does nothing until the goal has loaded or when the kind has no edit presenter; the goal's
     * start date is passed as minDate.
     */
    override fun addNewItem() {
        if (!::goal.isInitialized) return
        BaseEditMeasurementPresenter.getPresenterFromMeasurementKind(measurementKind)?.let {
            BaseEditMeasurementPresenter.start(
                    activity,
                    it,
                    -1,
                    minDate = goal.mStartDate
            )
        }
    }

    /**
     * The removal flow toggles the activity progress bar through the callback; a successful
     * decline comes back as an AcceptGoalsRequest event.
     */
    fun declineGoal(active: Boolean = false) {
        FMHGoal.confirmGoalRemoval(goal, goalId, activity, sessionState, active) { progress ->
            activity.showProgressBar(progress)
        }
    }

    override fun displayMenuBack() = false

    override fun displayMenuClose() = false

    override fun finish() {
        chartPresenter.finish()
        listPresenter.finish()
    }

    override fun getStringTitle(): String {
        return activity.getString(R.string.goal_title)
    }

    override fun getTitle(): Int {
        return -1
    }

    override fun onBack() = false

    override fun onBackPressed() {
        chartPresenter.onBackPressed()
        listPresenter.onBackPressed()
    }

    override fun onClose() = false

    /**
     * Pause and resume go to both children regardless of which page is showing.
     */
    override fun onPause() {
        super.onPause()
        chartPresenter.onPause()
        listPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        chartPresenter.onResume()
        listPresenter.onResume()
    }

    /**
     * Children see every result first. A result code of RC_HEALTH_RECORD_SUCCESS, whatever the
     * request code, then shows the pending-analysis banner.
     */
    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.receiveActivityResult(requestCode, resultCode, data)
        chartPresenter.receiveActivityResult(requestCode, resultCode, data)
        listPresenter.receiveActivityResult(requestCode, resultCode, data)
        // result code RC_HEALTH_RECORD_SUCCESS means the goal is now being analyzed
        if (resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS) {
            prepareAnalyzingBanner("AnalysisPending")
        }
    }

    fun removeBannerByType(type: String) = bannerPresenter.removeBannerByType(type)

    /**
     * Children, banner presenter and Icepick all write into the same bundle, so their keys must
     * not collide.
     */
    override fun saveToBundle(bundle: Bundle) {
        chartPresenter.saveToBundle(bundle)
        listPresenter.saveToBundle(bundle)
        bannerPresenter.saveToBundle(bundle)
        Icepick.saveInstanceState(this, bundle)
    }

    fun showBanners(show: Boolean) {
        bannerPresenter.showBanners(show)
    }

    fun showInstructions() {
        GoalInstructionsPresenter.start(activity, goalId)
    }

    /**
     * Tab 0 is the chart page.
     */
    fun switchToSummary() {
        baseView.tabLayout.selectTab(baseView.tabLayout.getTabAt(0))
    }
}

private const val BANNER_ANALYZING = """banner_analyzing"""
