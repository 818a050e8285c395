/*
 * Saves and restores selectedGoalId in a Bundle under a key that Injector.Helper builds from the
 * class-name prefix. The inherited state is handled by calling the parent class's restore and
 * save.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.os.Bundle
import com.lornevan.fmhmobile.library.views.wellness.`MeasurementKindMasterPresenter$$Icepick`
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

open class `GoalsMasterPresenter$$Icepick`<T : GoalsMasterPresenter> : `MeasurementKindMasterPresenter$$Icepick`<T>() {
	companion object {
		private val BUNDLERS = HashMap<String, Bundler<*>>()
		private val H = Injector.Helper("com.lornevan.fmhmobile.library.views.wellness.goals.GoalsMasterPresenter\$\$Icepick.", BUNDLERS)
	}

	override fun restore(presenter: T?, state: Bundle?) {
		// A null bundle means there is nothing to restore, so the presenter and the parent's
		// fields are left as they were.
		if (state == null) {
			return
		}
		presenter!!.selectedGoalId = H.getString(state, "selectedGoalId")
		super.restore(presenter, state)
	}

	override fun save(presenter: T?, state: Bundle) {
		super.save(presenter, state)
		// The parent writes its state first, and then this class adds selectedGoalId.
		H.putString(state, "selectedGoalId", presenter!!.selectedGoalId)
	}
}
