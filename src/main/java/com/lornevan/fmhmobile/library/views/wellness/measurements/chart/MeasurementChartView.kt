/*
 * A constraint-layout view inflated from view_measurement_chart, whose child views are exposed as
 * ButterKnife-bound lateinit fields for the presenter. Both constructors use the same layout, and
 * the second also forwards the XML attributes. Reading any field before binding has run throws
 * UninitializedPropertyAccessException.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.highsoft.highcharts.core.HIChartView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class MeasurementChartView : ConstraintLayoutView {
    constructor(context: Context) : super(context, R.layout.view_measurement_chart)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, R.layout.view_measurement_chart, attributeSet)

    @BindView(R.id.goal_measurement_data) lateinit var goalMeasurementDataScroll:      ScrollView
    @BindView(R.id.btn_decline_goal)      lateinit var btnDeclineGoal:                 Button
    @BindView(R.id.iv_empty)              lateinit var ivEmpty:                        ImageView
    @BindView(R.id.tv_no_data)            lateinit var tvNoData:                       TextView
    @BindView(R.id.empty_btn_decline_goal)lateinit var emptyBtnDeclineGoal:            Button
    @BindView(R.id.view_decline)          lateinit var viewDecline:                    View
    /**
     * The presenter gives this spinner its adapter and listener, and its position mirrors
     * timePeriodSelection.
     */
    @BindView(R.id.spinner_time_period)   lateinit var spinnerTimePeriod:              Spinner
    @BindView(R.id.hichart_view)          lateinit var hichartView:                    HIChartView
    @BindView(R.id.rv_chart_extras)       lateinit var rvExtras:   RecyclerView
    /**
     * On a failed fetch the presenter hides the progress bar, the chart and layoutEmpty, then
     * shows altText with an error string. A retry makes the progress bar visible again.
     */
    @BindView(R.id.chart_progress)        lateinit var chartProgress:    ProgressBar
    @BindView(R.id.alt_text)              lateinit var altText:          TextView
    @BindView(R.id.layout_empty)          lateinit var layoutEmpty:      View

}
