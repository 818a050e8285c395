/*
 * Keeps the ids of goals deleted on a screen and, when the view model is cleared, starts a fresh
 * goals fetch for the current session.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

import androidx.lifecycle.ViewModel
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator

class GoalTrackVM :ViewModel() {

    val deletedGoalsId: MutableList<String> = mutableListOf()

    override fun onCleared() {
        GoalsFetchPopulator.refetch(SessionState.getInstance())

    }
}
