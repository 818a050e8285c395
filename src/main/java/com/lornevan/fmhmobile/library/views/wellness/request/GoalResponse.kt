/*
 * Groups active goals together with a mutable list of new goals.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal

data class GoalResponse(val activeGoals:List<FMHGoal>,val newGoals:MutableList<FMHGoal>) {
}
