/*
 * Drives the wellness landing screen, which has a header presenter and four carousels: wire posts,
 * measurements, goals and education documents. Each carousel is registered on the patient event
 * bus with a listener and then sent its request through the session's request processor. Each
 * listener handles its result on the main thread, shows or hides its carousel and maps items to
 * layouts. It also lowers waitCnt, so the shared progress overlay goes away once all four have
 * answered. onPause unregisters the carousels, while onResume and proxySwitched rebuild them. A
 * sticky goals result starts a notification timer, and finish removes it.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.databinding.CardImageAboveCaptionBinding
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.myhealth.model.VitalsTabCard
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView
import com.lornevan.fmhmobile.library.views.wellness.home.WellnessLandingHeaderPresenter
import com.lornevan.fmhmobile.library.views.wellness.home.WellnessLandingHeaderView
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementsMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MeasurementsMetadataFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.models.WordPressPost
import com.lornevan.fmhmobile.library.views.wellness.request.AllGoalsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationCheckRequest
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationParameter
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import com.lornevan.fmhmobile.library.views.wellness.request.OrderState
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessDocumentsPopulator
import com.lornevan.fmhmobile.library.views.wellness.request.WordPressFeaturedPostPopulator
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WellnessLandingPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<WellnessLandingView>(activity) {

    /**
     * Created in establishView. viewEstablished, onResume, onPause, finish and saveToBundle all
     * forward to it, so calling any of them before establishView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headerPresenter: WellnessLandingHeaderPresenter

    // Number of carousels still loading; the progress bar is hidden once it reaches zero
    var waitCnt: Int = 4
        set(value) {
            // The initial 4 goes straight to the backing field, so the setter and the overlay only
            // react to later assignments. Values at or below zero are stored as 0 and hide the
            // overlay. For example, decrements from 4 show the overlay at 3, 2 and 1 and hide it
            // at 0.
            if (value <= 0) {
                baseView.binding.progressBarHolder.hide()
                field = 0
            } else {
                baseView.binding.progressBarHolder.show()
                field = value
            }
        }

    override fun establishView(savedState: Bundle?): WellnessLandingView {
        val view = WellnessLandingView(activity)

        //This is in the FrameLayout container
        headerPresenter = WellnessLandingHeaderPresenter(activity)
        // The header view must be added to the header container here, because viewEstablished
        // later takes the container's first child as that view.
        val headerView = headerPresenter.establishView(savedState)
        view.binding.header.addView(headerView)

        // Turn off the base container's progress bar
        activity.showProgressBar(false)

        // SessionState.register receives this presenter, which declares the sticky
        // AllGoalsFetchRequest subscriber below.
        SessionState.register(this)
        // Dashboards are built here once. onResume builds them again after onPause has
        // unregistered them.
        buildDashboards(view)

        return view
    }

    override fun viewEstablished(view: WellnessLandingView?) {
        super.viewEstablished(view)

        baseView.binding.header.let {
            // first() throws NoSuchElementException if the header container is empty, and the cast
            // needs the child added in establishView to be a WellnessLandingHeaderView.
            headerPresenter.viewEstablished(it.children.first() as WellnessLandingHeaderView)
        }
        headerPresenter.onResume()
        activity.setActionBarTitle(R.string.ad_title_wellness)
        // This calls the base class onResume, not this class's override, so this step neither
        // rebuilds the dashboards nor re-requests documents.
        super.onResume()
    }

    /**
     * Each carousel follows the same order: register on the patient bus with a listener, set the
     * title and the View All action, then submit the request. Every path through each listener
     * (success, empty, hidden or error) lowers waitCnt exactly once. That is what lets the counter
     * reach zero after four answers.
     */
    private fun buildDashboards(wlv: WellnessLandingView) {
        val bus = sessionState.patientEventBus
        val rp = sessionState.requestProcessor

        //Wellness Wire
        wlv.carouselWire.apply {
            register(bus) {
                listener = object : CarouselView.EventBusListener<WordPressFeaturedPostPopulator> {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    override fun onEvent(event: WordPressFeaturedPostPopulator) {
                        if (event.isSuccessful) {
                            // If the patient is not wellness-connected, the carousel is hidden
                            // even on a successful result and still counts as answered.
                            if (!sessionState.patientData.isWellnessConnected) {
                                wlv.carouselWire.hide()
                                waitCnt--
                                return
                            }
                            if (event.cache.isNullOrEmpty()) {
                                wlv.carouselWire.hide()
                                waitCnt--
                                return
                            } else {
                                wlv.carouselWire.show()
                            }
                            // The two map calls pick a layout per item. WordPressPost items get
                            // the image card with thumbnail and rendered title. String items get
                            // the basic tile, whose click forwards to View All.
                            val firstPages = mutableListOf<Any>()

                            this@register.addData(firstPages, true, null)
                                    .map(R.layout.card_image_above_caption, { i, a -> i is WordPressPost }) { p ->
                                        val post = p as WordPressPost

                                        val binding = CardImageAboveCaptionBinding.bind(this)

                                        Picasso.with(activity).load(post.thumbnailUrl).fit().into(binding.iv)

                                        binding.tvCaption.text = post.mtitle.mrendered
                                    }
                                    .map(R.layout.view_wellness_landing_basic, { i, a -> i is String }) { _ ->
                                        val pad = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
                                        setPadding(pad, paddingTop, pad, paddingBottom)

                                        findViewById<TextView>(R.id.tv_name).text = context.getString(R.string.wellness_wire_attract)
                                        findViewById<TextView>(R.id.tv_newcnt).hide()
                                        setOnClickListener {
                                            this@register.tvViewAll.callOnClick()
                                        }
                                    }
                            --waitCnt
                        } else {
                            // An error still counts the carousel as answered before the event goes
                            // to the error view model, with a retry hook on this presenter.
                            waitCnt--
                            errorViewModel.apply {
                                this.handleErrorWithRetry(this@WellnessLandingPresenter, event, activity.getString(R.string.err_generic_data_error))
                            }
                        }
                    }
                }
                setTitle(activity.getString(R.string.ad_title_wellness_wire))
                this.onAllClickedLoad { WellnessModalMasterPresenter.startWithPresenter(activity, WellnessWirePresenter::class.java) }
                rp.acceptRequest(WordPressFeaturedPostPopulator::class.java, bus)
            }
        }

        //Measurements
        wlv.carouselMeasurements.apply {
            register(bus) {
                listener = object : CarouselView.EventBusListener<MeasurementsMetadataFetchRequest> {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    override fun onEvent(event: MeasurementsMetadataFetchRequest) {
                        if (event.isSuccessful) {
                            val firstPages = mutableListOf<Any>()

                            // Any non-String item is cast to a Map.Entry from MeasurementKind to
                            // an optional VitalsTabCard. Its caption is the kind's friendly name,
                            // and its image is INVISIBLE, so it keeps its space in the card. A
                            // String item instead gets the four-tile measurement layout.
                            this@register.addData(firstPages, true, null).map(R.layout.card_image_above_caption, { i, a ->
                                (i is String).not()
                            }) { p ->
                                val entry = p as Map.Entry<MeasurementKind, VitalsTabCard?>
                                findViewById<TextView>(R.id.tv_caption).text = entry.key.friendlyName
                                findViewById<ImageView>(R.id.iv).visibility = View.INVISIBLE
                            }
                            .map(R.layout.view_wellness_landing_basic_measurement, { i, a -> i is String }) { _ ->
                                val bloodView = findViewById<View>(R.id.layout_blood)
                                val moodView = findViewById<View>(R.id.layout_mood)
                                val stepsView = findViewById<View>(R.id.layout_steps)
                                val weightView = findViewById<View>(R.id.layout_weight)

                                // Each tile gets its title with no new marker, and a click opens
                                // the measurements screen at the matching page.
                                bloodView.setupBasicCarousel(activity.getString(R.string.bloodpressure), false)
                                moodView.setupBasicCarousel(activity.getString(R.string.mood), false)
                                stepsView.setupBasicCarousel(activity.getString(R.string.steps), false)
                                weightView.setupBasicCarousel(activity.getString(R.string.weight), false)

                                bloodView.setOnClickListener {
                                    MeasurementsMasterPresenter.start(activity, MeasurementKindMasterPresenter.PG_BLOOD_PRESSURE)
                                }
                                moodView.setOnClickListener {
                                    MeasurementsMasterPresenter.start(activity, MeasurementKindMasterPresenter.PG_MOOD)
                                }
                                stepsView.setOnClickListener {
                                    MeasurementsMasterPresenter.start(activity, MeasurementKindMasterPresenter.PG_STEPS)
                                }
                                weightView.setOnClickListener {
                                    MeasurementsMasterPresenter.start(activity, MeasurementKindMasterPresenter.PG_WEIGHT)
                                }

                                // Blood pressure and weight tiles are set up and then hidden, so
                                // only mood and steps remain visible.
                                bloodView.hide()
                                weightView.hide()
                            }
                            --waitCnt
                        } else {
                            waitCnt--
                            with (errorViewModel) {
                                this.handleErrorWithRetry(this@WellnessLandingPresenter, event, activity.getString(R.string.err_generic_data_error))
                            }
                        }
                    }
                }
                setTitle(activity.getString(R.string.ad_title_wellness_measurements))
                this.onAllClickedLoad(true) { MeasurementsMasterPresenter.start(activity) }
                rp.acceptRequest(MeasurementsMetadataFetchRequest.create(bus))
            }
        }

        //Goals
        wlv.carouselGoals.apply {
            register(bus) {
                listener = object : CarouselView.EventBusListener<GoalsFetchPopulator> {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    override fun onEvent(event: GoalsFetchPopulator) {
                        if (event.isSuccessful) {

                            // Active goals are used first, and new goals only when there are no
                            // active ones. Example: 0 active and 2 new goals give a list of those
                            // 2 new goals, while 0 of both hides the carousel.
                            val firstPages = event.cache.activeGoals.toMutableList<Any>()

                            //don't load pages with no items
                            if (firstPages.isEmpty()) {
                                if (event.cache.newGoals.isEmpty()) {
                                    wlv.carouselGoals.hide()
                                    --waitCnt
                                    return
                                } else {
                                    //use newGoals
                                    firstPages.addAll(event.cache.newGoals)
                                }
                            }

                            // View All and the carousel's own progress bar are hidden before the
                            // carousel is shown.
                            wlv.carouselGoals.tvViewAll.hide()
                            wlv.carouselGoals.progressBar.hide()
                            wlv.carouselGoals.show()

                            // The predicate accepts every item, so each goal uses the basic goals
                            // tile. Its new marker depends on whether the event reports any new
                            // goals, and its click forwards to View All.
                            this@register.addData(firstPages, false, null, true).map(R.layout.view_wellness_landing_basic_goals, { _, _ -> true }) { _ ->
                                setupBasicCarousel(activity.getString(R.string.my_goals), event.newGoals.isNotEmpty())
                                setOnClickListener {
                                    this@register.tvViewAll.callOnClick()
                                }
                            }

                            --waitCnt
                        } else {
                            waitCnt--
                            with (errorViewModel) {
                                this.handleErrorWithRetry(this@WellnessLandingPresenter, event, activity.getString(R.string.err_generic_data_error))
                            }
                        }
                    }
                }
                setTitle(activity.getString(R.string.wellness_goals))
                this.onAllClickedLoad(true) { GoalsMasterPresenter.start(activity) }
                sessionState.requestProcessor.acceptRequest(GoalsFetchPopulator::class.java, bus)
            }
        }

        //Info Sheets/Educational Documents
        wlv.carouselEducation.apply {
            register(bus) {
                listener = object : CarouselView.EventBusListener<WellnessDocumentsPopulator> {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    override fun onEvent(event: WellnessDocumentsPopulator) {
                        if (event.isSuccessful) {
                            // An empty document cache hides the carousel and counts it as
                            // answered. Otherwise the tile's new marker shows when updateCnt is
                            // above zero.
                            if (event.cache.toMutableList().isEmpty()) {
                                wlv.carouselEducation.hide()
                                --waitCnt
                                return
                            } else {
                                wlv.carouselEducation.show()
                            }

                            // Items that are not Strings are cast to NotesDocuments and captioned
                            // with the document name.
                            this@register.addData(ArrayList(), true, null)
                                    .map(R.layout.card_image_above_caption, { i, a -> (i is String).not() }) { i ->
                                        val titleView = findViewById<TextView>(R.id.tv_caption)
                                        titleView.text = (i as NotesDocuments).name
                                    }
                                    .map(R.layout.view_wellness_landing_basic, { _, _ -> true }) { _ ->
                                        setupBasicCarousel(activity.getString(R.string.my_educ_docs), event.updateCnt > 0)
                                        setOnClickListener {
                                            this@register.tvViewAll.callOnClick()
                                        }
                                    }
                            --waitCnt
                        } else {
                            waitCnt--
                            with (errorViewModel) {
                                this.handleErrorWithRetry(this@WellnessLandingPresenter, event, activity.getString(R.string.err_generic_data_error))
                            }
                        }
                    }
                }
                setTitle(activity.getString(R.string.ad_title_wellness_education))
                this.onAllClickedLoad { WellnessModalMasterPresenter.startWithPresenter(activity, WellnessEducationPresenter::class.java) }
                sessionState.requestProcessor.acceptRequest(WellnessDocumentsPopulator::class.java, sessionState.patientEventBus)
            }
        }

    }

    /**
     * Sets tv_name to the title. tv_newcnt is shown with the new_item text only when hasNew is
     * true, and hidden otherwise.
     */
    private fun View.setupBasicCarousel(title: String, hasNew: Boolean, clearBottom: Boolean = false) {
        this.findViewById<TextView>(R.id.tv_name).apply {
            text = title
        }
        this.findViewById<TextView>(R.id.tv_newcnt).apply {
            if (hasNew) {
                text = activity.getString(R.string.new_item)
                show()
            } else {
                hide()
            }
        }
    }

    /**
     * The goal notification callback for the current patient is removed only when the activity is
     * really going away. During a configuration change such as rotation, isChangingConfigurations
     * is true and the timer keeps running. A missing patient or timer skips the removal.
     */
    override fun finish() {
        headerPresenter.finish()

        val pds = sessionState.patientData
        if (pds != null && !activity.isChangingConfigurations) {
            val btc = sessionState.longPollingTimer
            if (btc != null) {
                btc.removeCallback(pds.patientId, GoalNotificationCheckRequest.TimerCallback::class.java)
            }
        }
    }

    override fun onBackPressed() {
        activity.doBackPressed()
    }

    /**
     * Because the subscription is sticky, the latest posted AllGoalsFetchRequest is also delivered
     * when the subscriber registers. Each goal becomes an OrderState of id, status and ETag, and
     * that list starts the long-polling goal notification timer for the current patient. A failed
     * request starts nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(request: AllGoalsFetchRequest) {
        if (request.isSuccessful) {
            val goalStats = request.response.map { OrderState(it.mId, it.mStatus, it.mETag) }.toMutableList()

            val param = GoalNotificationParameter(goalStats)

            sessionState.longPollingTimer.startTimer(GoalNotificationCheckRequest.TimerCallback(param, sessionState.patientId), true)
        }
    }

    override fun onPause() {
        super.onPause()

        // All four carousels are unregistered so no result events reach their listeners while
        // paused. onResume registers them again through buildDashboards.
        baseView.carouselGoals.unregister()
        baseView.carouselEducation.unregister()
        baseView.carouselMeasurements.unregister()
        baseView.carouselWire.unregister()

        headerPresenter.onPause()
    }

    override fun onResume() {
        // Rebuilding registers all four carousels again and submits their requests again.
        buildDashboards(baseView)
        super.onResume()
        headerPresenter.onResume()

        // Request the documents when no sticky result is present yet
        if (sessionState.patientEventBus.getStickyEvent(WellnessDocumentsPopulator::class.java) == null) {
            SessionState.requestProcessor.acceptRequest(WellnessDocumentsPopulator::class.java, sessionState.patientEventBus)
        }
    }

    override fun proxySwitched() {
        // Assigning through the setter shows the overlay again. All four carousels are
        // unregistered before buildDashboards registers them again and requests fresh results.
        waitCnt = 4

        baseView.carouselGoals.unregister()
        baseView.carouselMeasurements.unregister()
        baseView.carouselWire.unregister()
        baseView.carouselEducation.unregister()

        buildDashboards(baseView)
    }

    override fun saveToBundle(bundle: Bundle) {
        headerPresenter.saveToBundle(bundle)

        // The counter is written under the key wait_cnt, alongside the header's own state.
        bundle.putInt("wait_cnt", waitCnt)
    }

}

private const val WAIT_CNT = "wait_cnt"
