/*
 * Serves as the base presenter for a paged measurement screen. On a fresh start it takes the first
 * page from the launching intent; otherwise it restores saved state, and it opens that page once
 * the view exists. The directToMeasurement flag decides back navigation: a page reached from the
 * landing page returns there, while a page opened directly leaves the screen. Subclasses supply
 * clearRequests, which loadSection calls before switching pages and back handling calls before
 * leaving.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.os.Bundle

import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.views.MasterPresenter
import com.lornevan.fmhmobile.library.views.MasterPresenterView
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter

import icepick.Icepick
import icepick.State

import kotlin.jvm.JvmField

abstract class MeasurementKindMasterPresenter(activity: BaseActivity) : MasterPresenter<MasterPresenterView>(activity) {
  @State
  @JvmField
  protected var directToMeasurement = false

  override fun viewEstablished(view: MasterPresenterView) {
    super.viewEstablished(view)

    goToPage(page, false)
  }

  abstract fun clearRequests()

  override fun establishMasterView(savedState: Bundle?): MasterPresenterView {
    when (savedState) {
      null -> activity.intent?.let {
        page = it.getIntExtra(ARG_START_PAGE, PG_LANDING)
        // For example, an extra of PG_WEIGHT (4) sets the flag to true, while a missing extra
        // gives PG_LANDING and false.
        directToMeasurement = page != PG_LANDING
      }
      else -> Icepick.restoreInstanceState(this, savedState)
    }

    return MasterPresenterView(activity)
  }

  open fun loadSection(startPage: Int) {
    clearRequests()

    goToPage(startPage, false)
  }

  override fun onBackPressed() {
    super.onBackPressed()

    when {
      // return to the landing page unless the user was sent straight to this measurement
      page > PG_LANDING && !directToMeasurement -> loadSection(PG_LANDING)
      else -> {
        if (directToMeasurement) clearRequests()
        activity.doBackPressed()
      }
    }
  }

  override fun proxySwitched() {
    currentPresenter?.proxySwitched()
  }

  override fun setActionBar() {
    activity.supportActionBar?.let { bar ->
      (currentPresenter as? AddConnectionPresenter.MenuCallback)?.let {
        bar.setTitle(it.stringTitle)
        bar.subtitle = sessionState.patientData.patient.displayName
        bar.setDisplayHomeAsUpEnabled(true)
      }
    }
  }

  companion object {
    const val ARG_START_PAGE = "arg_start_page"
    const val PG_LANDING = 0
    const val PG_BLOOD_PRESSURE = 1
    const val PG_MOOD = 2
    const val PG_STEPS = 3
    const val PG_WEIGHT = 4
    const val PG_BLOOD_GLUCOSE = 5
  }
}
