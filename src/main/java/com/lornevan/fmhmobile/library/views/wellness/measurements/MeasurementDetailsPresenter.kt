/*
 * Shows one measurement kind as a two-page tabbed pager, with the chart first and the list second,
 * plus a banner area and an add button. The kind picks a matching chart presenter and list
 * presenter in init. establishView restores the saved page and builds the view, and the pager asks
 * each child presenter for its view only when that page is created. Pause, resume, back presses,
 * proxy switches, activity results, finish and state saving are forwarded to both child
 * presenters. The current tab index is kept in page and saved with Icepick. The add button opens
 * the edit screen for the same kind unless the patient is read-only.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.views.AddItemPresenter
import com.lornevan.fmhmobile.library.views.banner.Banner
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.BloodPressureChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MoodChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.StepsChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.WeightChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.editing.BaseEditMeasurementPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.list.BloodPressureListPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.list.MeasurementListPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.list.MoodListPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.list.StepsListPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.list.WeightListPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MeasurementsMetadataFetchRequest
import com.list.rados.fast_list.LayoutFactory
import com.list.rados.fast_list.bind
import icepick.Icepick
import icepick.State
import kotlin.jvm.JvmField

class MeasurementDetailsPresenter(
    activity: BaseActivity,
    private val measurementKind: MeasurementKind
) : DynamicViewActivity.DynamicPresenter<MeasurementDetailsView>(activity),
    AddConnectionPresenter.MenuCallback,
    AddItemPresenter {

    /**
     * Holds the pager position: 0 for the chart and 1 for the list. Icepick saves and restores it,
     * and it is updated on every page change.
     */
    @State
    @JvmField
    var page: Int = 0

    private var cachedState: Bundle? = null

    /**
     * Both child presenters are fixed in init by the kind and live for the whole life of this
     * presenter.
     */
    private val chartPresenter: MeasurementChartPresenter
    private val listPresenter: MeasurementListPresenter<*>

    /**
     * Set only in establishView. Calling addBanner, removeBannerByType, showBanners or
     * saveToBundle before that throws UninitializedPropertyAccessException.
     */
    private lateinit var bannerPresenter: BannerPresenter

    /**
     * Each supported kind maps to a chart and list pair; for example, Weight creates
     * WeightChartPresenter and WeightListPresenter.
     */
    init {
        when (measurementKind) {
            MeasurementKind.BloodPressure -> {
                chartPresenter = BloodPressureChartPresenter(activity)
                listPresenter = BloodPressureListPresenter(activity)
            }
            MeasurementKind.Mood -> {
                chartPresenter = MoodChartPresenter(activity)
                listPresenter = MoodListPresenter(activity)
            }
            MeasurementKind.Weight -> {
                chartPresenter = WeightChartPresenter(activity)
                listPresenter = WeightListPresenter(activity)
            }
            MeasurementKind.Steps -> {
                chartPresenter = StepsChartPresenter(activity)
                listPresenter = StepsListPresenter(activity)
            }
            else -> {
                // BloodGlucose, Something and Unknown reach this branch, so constructing this
                // presenter with any of them throws.
                throw IllegalArgumentException("cannot init presenter of type $measurementKind")
            }
        }
    }

    override fun establishView(savedState: Bundle?): MeasurementDetailsView
    {
        this.cachedState = savedState
        savedState?.let {
            // Restoring before the pager is built means page already holds the saved position when
            // setCurrentItem runs below.
            Icepick.restoreInstanceState(this, savedState)
        }
        val view = MeasurementDetailsView(activity)
        val bannerLayout = view.bannerLayout
        bannerPresenter = BannerPresenter(activity, bannerLayout, savedState)

        // Page item 1 is the chart, page item 2 is the list
        view.viewPager.bind(listOf(1, 2))
            .map(
                object : LayoutFactory {
                    // Runs when the pager creates the chart page. The child view is established,
                    // handed back to its presenter and resumed, then made to fill the page.
                    override fun createView(parent: ViewGroup, type: Int): View {
                        val chartView = chartPresenter.establishView(savedState)
                        chartPresenter.viewEstablished(chartView)
                        chartPresenter.onResume()
                        chartView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        return chartView
                    }
                },
                { item, _ ->
                    item == 1
                }
            ) { _ -> }
            .map(
                object : LayoutFactory {
                    // Same sequence as the chart page, but for the list presenter, and it is
                    // picked for item 2.
                    override fun createView(parent: ViewGroup, type: Int): View {
                        val listView = listPresenter.establishView(savedState)
                        listPresenter.viewEstablished(listView)
                        listPresenter.onResume()
                        listView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        return listView
                    }
                },
                { item, _ ->
                    item == 2
                }
            ) { _ -> }


        val tabLayout = view.tabLayout
        val viewPager = view.viewPager

        // Tab index 0 matches item 1, the chart, and gets both a label and a content description.
        // Every other index gets only the list label.
        TabLayoutMediator(tabLayout, viewPager, true) { t, i ->
            if(i == 0){
                t.text = activity.getString(R.string.wellness_chart_view)
                t.contentDescription = activity.getString(R.string.cd_wellness_graph)
            } else {
                t.text = activity.getString(R.string.wellness_list_view)
            }
        }.attach()

        // Jumps to the restored tab without animation. Without saved state page is 0, so the chart
        // shows first.
        viewPager.setCurrentItem(page, false)
        // Keeps page in step with swipes and tab taps, so saveToBundle records the tab the user
        // last saw.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                page = position
            }
        })

        return view
    }

    override fun viewEstablished(view: MeasurementDetailsView) {
        super.viewEstablished(view)
        // Gives the view a way back to this presenter, so a fab click reaches addNewItem.
        view.presenter = this
        // The description is filled with the kind's friendly name, for example the translated name
        // of Weight.
        view.fab.contentDescription = activity.getString(R.string.add_wellness_measurement_title, measurementKind.getFriendlyName())
        setupFab()
    }

    /**
     * Re-run on proxySwitched as well, because the read-only flag belongs to the patient currently
     * in session.
     */
    private fun setupFab() {
        // Hide the add button when the patient is read-only
        if (sessionState.getPatientData().getPatient().isReadOnly) {
            baseView.fab.hide()
        } else {
            baseView.fab.show()
        }
    }

    fun addBanner(banner: Banner) {
        bannerPresenter.addBanner(banner)
    }

    override fun addNewItem() {
        // If no edit presenter exists for this kind, the lookup gives null and the click does
        // nothing.
        BaseEditMeasurementPresenter.getPresenterFromMeasurementKind(measurementKind)?.let { presenter ->
            BaseEditMeasurementPresenter.start(
                activity,
                presenter,
                -1
            )
        }
    }

    override fun displayMenuBack(): Boolean = false

    override fun displayMenuClose(): Boolean = false

    override fun finish() {
        chartPresenter.finish()
        listPresenter.finish()
    }

    /**
     * The toolbar text comes from here, built from the kind's friendly name.
     */
    override fun getStringTitle(): String = activity.getString(R.string.wellness_details_title, measurementKind.getFriendlyName())

    override fun getTitle(): Int = -1

    override fun onBack(): Boolean = false

    override fun onBackPressed() {
        chartPresenter.onBackPressed()
        listPresenter.onBackPressed()
    }

    override fun onClose(): Boolean = false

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

    override fun proxySwitched() {
        setupFab()
        chartPresenter.proxySwitched()
        listPresenter.proxySwitched()
    }

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both children see every result before the sticky-event check and before the base class
        // handles it.
        chartPresenter.receiveActivityResult(requestCode, resultCode, data)
        listPresenter.receiveActivityResult(requestCode, resultCode, data)


        // On request RC_HEALTH_RECORD_CHANGE with result RC_HEALTH_RECORD_SUCCESS, clear the sticky
        // metadata fetch request.
        if(requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE && resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS){
            // With the sticky request removed, new subscribers to the patient event bus no longer
            // receive the old metadata fetch request.
            sessionState.patientEventBus.removeStickyEvent(MeasurementsMetadataFetchRequest::class.java)
        }

        super.receiveActivityResult(requestCode, resultCode, data)
    }

    fun removeBannerByType(type: String): Boolean = bannerPresenter.removeBannerByType(type)

    /**
     * The children and the banners all write into the same bundle, and this presenter's page is
     * added last.
     */
    override fun saveToBundle(bundle: Bundle) {
        chartPresenter.saveToBundle(bundle)
        listPresenter.saveToBundle(bundle)
        bannerPresenter.saveToBundle(bundle)

        Icepick.saveInstanceState(this, bundle)
    }

    fun showBanners(show: Boolean) = bannerPresenter.showBanners(show)
}
