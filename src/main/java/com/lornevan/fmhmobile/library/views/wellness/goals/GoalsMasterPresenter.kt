/*
 * Hosts the goal screens as pages of one activity: a landing page and a details page for each
 * measurement kind. start launches the hosting activity with the requested page as an extra.
 * loadSection(page, goalId) stores the goal id, drops leftover sticky requests and navigates.
 * swapPresenter then builds the page's presenter from selectedGoalId. Because selectedGoalId is
 * saved through Icepick, detail pages rebuilt after a state restore get the same goal.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.Intent
import android.os.Bundle
import com.lornevan.fmhmobile.library.activities.PortraitActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.views.wellness.MeasurementKindMasterPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalMeasurementsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.goals.request.GoalPopulator
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import icepick.State

class GoalsMasterPresenter(activity: BaseActivity) : MeasurementKindMasterPresenter(activity) {
	companion object {
		/**
		 * With no page given, the activity opens on the landing page.
		 */
		fun start(activity: BaseActivity, page: Int = MeasurementKindMasterPresenter.PG_LANDING) {
			val intent = PortraitActivity.populateBundle(activity, GoalsMasterPresenter::class.java)
			intent.putExtra(MeasurementKindMasterPresenter.ARG_START_PAGE, page)
			activity.startActivity(intent)
		}
	}

	/**
	 * Saved and restored by the generated Icepick class, and empty until a goal is chosen through
	 * loadSection(page, goalId).
	 */
	@State
	@JvmField
	var selectedGoalId: String = String()

	/**
	 * Any page number at or below PG_LANDING goes to the base class. Higher pages throw, because a
	 * details page cannot be built without a goal id.
	 */
	override fun loadSection(page: Int) {
		if (page <= PG_LANDING)
			super.loadSection(page)
		else
			throw kotlin.UnsupportedOperationException("Use loadSection(Int, String) for pages beyond PG_LANDING")
	}

	fun loadSection(page: Int, goalId: String) {
		selectedGoalId = goalId
		// Removing the sticky GoalPopulator and GoalMeasurementsFetchRequest events means a page
		// that subscribes after navigation does not get results left over from an earlier goal.
		clearRequests()
		// Passes goingBack as false, because this is forward navigation into a page.
		goToPage(page, false)
	}

	override fun clearRequests() {
		sessionState.patientEventBus.removeStickyEvent(GoalPopulator::class.java)
		sessionState.patientEventBus.removeStickyEvent(GoalMeasurementsFetchRequest::class.java)
	}

	override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.receiveActivityResult(requestCode, resultCode, data)
		// Runs after the base handling and forwards the result to the active page, if one exists.
		currentPresenter?.receiveActivityResult(requestCode, resultCode, data)
	}

	override fun swapPresenter(page: Int, goingBack: Boolean, savedInstanceState: Bundle?): DynamicViewActivity.DynamicPresenter<*> {
		// Each details page differs only in its MeasurementKind and shares selectedGoalId. Any
		// other page number throws a RuntimeException.
		return when (page) {
			PG_LANDING -> GoalsLandingPresenter(activity, this)
			PG_BLOOD_PRESSURE -> GoalsDetailsPresenter(activity, MeasurementKind.BloodPressure, selectedGoalId)
			PG_MOOD -> GoalsDetailsPresenter(activity, MeasurementKind.Mood, selectedGoalId)
			PG_STEPS -> GoalsDetailsPresenter(activity, MeasurementKind.Steps, selectedGoalId)
			PG_WEIGHT -> GoalsDetailsPresenter(activity, MeasurementKind.Weight, selectedGoalId)
			PG_BLOOD_GLUCOSE -> GoalsDetailsPresenter(activity, MeasurementKind.BloodGlucose, selectedGoalId)
			else ->
				throw RuntimeException("unable to go to page $page")
		}
	}
}
