/*
 * Carries a goal id, its new status and, optionally, the id of a replaced goal.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.request

class AcceptNewGoalsBody(val mId: String,val mStatus: String,val oldGoal: String? = null){
}
