/*
 * Exposes the goals screen's tab bar, pager and two list pages as fields that ButterKnife fills
 * from the ids in view_goals_landing.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Context
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

/**
 * The goals and reminders pages under their tabs.
 */
class GoalsLandingView(context: Context) : ConstraintLayoutView(context, R.layout.view_goals_landing) {

    /**
     * Because each field is lateinit, reading it before the binding has run throws.
     */
    @BindView(R.id.tab_layout) lateinit var tabLayout: TabLayout
    @BindView(R.id.view_pager) lateinit var viewPager: ViewPager
    @BindView(R.id.page_goals_view) lateinit var goalsView: GoalsListView
    @BindView(R.id.page_reminders_view) lateinit var remindersView: RemindersListView
}
