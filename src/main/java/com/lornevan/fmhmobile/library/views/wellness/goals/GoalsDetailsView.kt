/*
 * Inflates the goal details layout and exposes its header, banner list, tab layout, pager pages
 * and add button as ButterKnife-bound fields. The presenter reads these fields and wires them up.
 * The two click handlers forward to that presenter.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.wellness.measurements.chart.MeasurementChartView

class GoalsDetailsView(context: Context) : ConstraintLayoutView(context, R.layout.view_goal_details) {

    /**
     * Set by the presenter in viewEstablished; until then both clicks are ignored.
     */
    var presenter: GoalsDetailsPresenter? = null

    @BindView(R.id.tab_layout)
    lateinit var tabLayout: TabLayout
    @BindView(R.id.view_pager)
    lateinit var viewPager: ViewPager
    /**
     * This and listView are returned by the presenter's pager adapter as page 0 and page 1.
     */
    @BindView(R.id.page_chart_view)
    lateinit var chartView: MeasurementChartView

    @BindView(R.id.banner_layout)
    lateinit var bannerLayout: RecyclerView
    @BindView(R.id.iv_instructions)
    lateinit var ivInstructions: AppCompatImageView
    @BindView(R.id.page_list_view)
    lateinit var listView: RecyclerViewSingleSelectionView

    @BindView(R.id.iv_goal_type)
    lateinit var ivGoalType: AppCompatImageView
    @BindView(R.id.tv_goal_org)
    lateinit var tvGoalOrg: TextView
    @BindView(R.id.tv_goal_provider)
    lateinit var tvGoalProvider: TextView
    @BindView(R.id.tv_goal_timeperiod)
    lateinit var tvGoalPeriod: TextView
    @BindView(R.id.tv_goal_title)
    lateinit var tvGoalTitle: TextView
    @BindView(R.id.fab_goal)
    lateinit var fab: FloatingActionButton

    /**
     * Starts adding a measurement; the presenter ignores this until the goal has loaded.
     */
    @OnClick(R.id.fab_goal)
    fun onClick() {
        presenter?.addNewItem()
    }

    /**
     * The presenter hides this icon when the goal has neither instructions nor rules.
     */
    @OnClick(R.id.iv_instructions)
    fun onShowInstructions() {
        presenter?.showInstructions()
    }
}
