/*
 * Drives a measurement chart screen. When the view is established, it fills a time-period spinner
 * and posts a fetch request for the chosen date range, unless a sticky result already exists. It
 * then subscribes to the patient event bus. Results arrive as sticky events on the main thread:
 * success hands the data to the subclass's setupChart, while failure shows error text and offers a
 * retry that resubmits the same request. A spinner change, a proxy switch or a successful
 * health-record change each issue a new request. Bus registration follows the view's window
 * attachment, and the selected period is kept across state saves by Icepick.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.highsoft.highcharts.common.hichartsclasses.HIAccessibility
import com.highsoft.highcharts.common.hichartsclasses.HILang
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter
import com.lornevan.fmhmobile.library.utility.setToMidnight
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.WellnessChartPresenter
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.WellnessChartMeasurement
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.WellnessChartFetchRequest
import icepick.State
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MeasurementChartPresenter(activity: BaseActivity,
                                         measurementKind: MeasurementKind) : WellnessChartPresenter(activity, measurementKind),
        AdapterView.OnItemSelectedListener,
        View.OnAttachStateChangeListener {

    /**
     * Spinner position for the chart range, defaulting to 1. Position 0 goes back 6 days, position
     * 1 goes back 29 days, and any other position starts at today.
     */
    @State
    @JvmField
    var timePeriodSelection: Int = 1

    /**
     * The end of the range is the moment of the call. The start is the setToMidnight result moved
     * back by the day offset. For example, with selection 1 the start is 29 days before today's
     * midnight, so the range spans 30 calendar days including today.
     */
    private val chartTimePeriod: Pair<Date, Date>
        get() {
            val month = Date()
            val calc = when (timePeriodSelection) {
                0 -> -6
                1 -> -29
                else -> 0
            }
            return Calendar.getInstance().let {
                it.time = month
                it.setToMidnight()
                it.add(Calendar.DATE, calc)
                // month is never changed by the calendar, so the second value stays the current
                // time rather than midnight.
                Pair(it.time, month)
            }
        }


    /* Implement for setting chart state */
    abstract fun setupChart(chartData: WellnessChartMeasurement)

    override fun viewEstablished(view: MeasurementChartView) {
        super.viewEstablished(view)
        // Setup timeperiod spinner
        val ourMonthPeriods = activity.resources.getStringArray(R.array.wellness_chart_time_period).asList()!!
        val periodViewHolder = TimePeriodViewHolder()
        baseView.spinnerTimePeriod.adapter = MappedArrayAdapter(activity, R.layout.layout_timeperiod_spinner, R.layout.layout_timeperiod_spinner_dropdown, ourMonthPeriods, periodViewHolder)
        // The spinner is set to the saved position before the listener is attached. Any later
        // callback for this same position is ignored by the guard in onItemSelected.
        baseView.spinnerTimePeriod.setSelection(timePeriodSelection, false)
        baseView.spinnerTimePeriod.onItemSelectedListener = this

        // Init for request and events
        if (sessionState!!.patientEventBus.getStickyEvent(WellnessChartFetchRequest::class.java) == null) {
            makeChartRequest()
        }
        sessionState.patientEventBus.register(this)
        // Ties bus registration to window attachment, so events are not handled while the view is
        // detached.
        baseView.addOnAttachStateChangeListener(this)
        registerToEventBus()
    }

    /**
     * Computes the range once and submits a new request that carries the patient bus the
     * subscriber below listens on.
     */
    private fun makeChartRequest() = chartTimePeriod.let {
        sessionState.requestProcessor.acceptRequest(WellnessChartFetchRequest.create(measurementKind,
                it.first,
                it.second,
                sessionState.patientEventBus))
    }

    private fun registerToEventBus() {
        if (!sessionState!!.patientEventBus.isRegistered(this)) {
            sessionState.patientEventBus.register(this)
        }
    }

    /**
     * Null-safe calls let finish run even when sessionState or its bus is null.
     */
    override fun finish() {
        sessionState?.patientEventBus?.unregister(this)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Because the subscription is sticky, registering delivers the latest posted request at once,
     * successful or failed.
     */
    @Suppress("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventChartFetch(request: WellnessChartFetchRequest) {
        if (request.isSuccessful) {
            setupChart(request.response)
            setupChartAccessibility()
        } else {
            baseView.chartProgress.visibility = View.GONE

            baseView.hichartView.visibility = View.GONE
            baseView.layoutEmpty.visibility = View.GONE

            showChartExtras(false)
            baseView.altText.visibility = View.VISIBLE
            baseView.altText.setText(R.string.wellness_data_error)

            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity,
                    request,
                    activity.getString(R.string.wellness_chart_error_message)) { isRetry ->
                if (isRetry) {
                    baseView.chartProgress.visibility = View.VISIBLE
                    // The stale failed event is removed before the same instance is reset and
                    // resubmitted, so a re-registration in the meantime does not show the old
                    // error again.
                    sessionState.patientEventBus.removeStickyEvent(request)
                    request.resetToReady()
                    sessionState.requestProcessor.acceptRequest(request)
                }
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a real change of position triggers a fetch, so reselecting the current period costs
        // nothing.
        if (timePeriodSelection != position) {
            timePeriodSelection = position
            makeChartRequest()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onViewAttachedToWindow(p0: View) {
        registerToEventBus()
    }

    override fun onViewDetachedFromWindow(p0: View) {
        if (sessionState!!.patientEventBus.isRegistered(this)) {
            sessionState.patientEventBus.unregister(this)
        }
    }

    override fun proxySwitched() {
        baseView.chartProgress.visibility = View.VISIBLE
        makeChartRequest()
    }

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.RC_HEALTH_RECORD_CHANGE && resultCode == RequestCodes.RC_HEALTH_RECORD_SUCCESS) {
            // The old sticky result is dropped so that a later registration cannot redraw outdated
            // data before the new fetch completes.
            sessionState.patientEventBus.removeStickyEvent(WellnessChartFetchRequest::class.java)
            makeChartRequest()
        }
        // The superclass receives every result, whether or not it was handled here.
        super.receiveActivityResult(requestCode, resultCode, data)
    }

    /**
     * Replaces the chart's lang with a fresh HILang whose accessibility module is disabled. This
     * runs after every successful setupChart.
     */
    fun setupChartAccessibility() {

        //region HIChart Accessibility

        // Accessibility
        baseView.hichartView.lang = HILang()
        baseView.hichartView.lang.accessibility = HIAccessibility()
        baseView.hichartView.lang.accessibility.enabled = false

        //endregion HIChart Accessibility

    }

}
