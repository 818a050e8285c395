/*
 * Hosts a two-tab pager of goals and reminders, each run by its own child presenter, and forwards
 * lifecycle, back-press and save calls to those children. establishView must run before
 * viewEstablished, because it stores the saved Bundle that initPresenters later hands to both
 * children and restores page so the pager reopens on the last shown tab. A page-change listener
 * keeps page current, and saveToBundle writes the children's state and page into one shared
 * bundle.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter

import icepick.Icepick
import icepick.State

import kotlin.jvm.JvmField

class GoalsLandingPresenter(activity: BaseActivity, val masterPresenter: GoalsMasterPresenter) :
    DynamicViewActivity.DynamicPresenter<GoalsLandingView>(activity),
    AddConnectionPresenter.MenuCallback {

    private val goalsPresenter = GoalsListPresenter(activity, this)
    private val remindersPresenter = RemindersListPresenter(activity)

    @JvmField @State
    var page: Int = 0

    /**
     * Held from establishView until initPresenters so both children restore from the same bundle
     * as this presenter; null on a fresh start.
     */
    private var cachedState: Bundle? = null

    override fun establishView(savedState: Bundle?): GoalsLandingView {
        cachedState = savedState
        // Restores page before the view exists so viewEstablished can select that tab.
        savedState?.let { Icepick.restoreInstanceState(this, savedState) }
        return GoalsLandingView(activity)
    }

    override fun viewEstablished(view: GoalsLandingView) {
        super.viewEstablished(view)
        initPresenters()

        view.tabLayout.setupWithViewPager(view.viewPager)
        view.viewPager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Pages are the views themselves, so an equality check identifies them.
                return view == obj
            }

            override fun getCount(): Int {
                return 2
            }

            override fun instantiateItem(container: ViewGroup, position: Int): ConstraintLayoutView {
                // Returns the prebuilt child views; position 0 is goals and any other position is
                // reminders, matching getPageTitle.
                return if (position == 0) view.goalsView else view.remindersView
            }

            override fun getPageTitle(position: Int): String {
                val title = if (position == 0) {
                    R.string.wellness_goals
                } else {
                    R.string.wellness_reminders
                }
                return activity.getString(title)
            }
        }

        view.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps page in step with the selected tab so saveToBundle records it.
                page = position
            }
        })

        // Applies the restored page: 1 reopens Reminders after recreation, and 0 is used on a
        // fresh start.
        view.viewPager.currentItem = page
    }

    private fun initPresenters() {
        goalsPresenter.establishView(cachedState)
        remindersPresenter.establishView(cachedState)

        goalsPresenter.viewEstablished(baseView.goalsView)
        remindersPresenter.viewEstablished(baseView.remindersView)
        // Children are resumed as soon as their views are bound, not only through later onResume
        // forwarding.
        goalsPresenter.onResume()
        remindersPresenter.onResume()
    }

    override fun getTitle(): Int {
        return R.string.wellness_goals
    }

    override fun getStringTitle(): String {
        return activity.getString(title)
    }

    override fun finish() {
        goalsPresenter.finish()
        remindersPresenter.finish()
    }

    override fun onBack(): Boolean {
        return false
    }

    override fun onClose(): Boolean {
        return false
    }

    override fun displayMenuBack(): Boolean {
        return false
    }

    override fun displayMenuClose(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        goalsPresenter.onPause()
        remindersPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        goalsPresenter.onResume()
        remindersPresenter.onResume()
    }

    fun loadSection(page: Int, goalId: String) {
        // Passes the page and goal id straight to the master presenter.
        masterPresenter.loadSection(page, goalId)
    }

    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the goals child receives activity results.
        goalsPresenter.receiveActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        goalsPresenter.onBackPressed()
        remindersPresenter.onBackPressed()
    }

    override fun saveToBundle(bundle: Bundle) {
        goalsPresenter.saveToBundle(bundle)
        remindersPresenter.saveToBundle(bundle)
        // Children write first and page last, all into one bundle, so their keys must not clash
        // with the page key.
        Icepick.saveInstanceState(this, bundle)
    }
}
