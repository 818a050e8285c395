/*
 * Pairs a returned goal with its nullable EventType name.
 */
package com.lornevan.fmhmobile.library.views.wellness.request

import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal

data class GoalNotificationResponse(val mOrder:FMHGoal,val mEvent:String?) {
}
