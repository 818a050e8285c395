package com.lornevan.fmhmobile.library.views.wellness.goals

/**
 * Bundle keys; changing a value stops previously saved state from being read back.
 */
private const val BDL_REMINDERVIEW = "bdl_reminderview"
private const val BDL_ANYACCEPTED = "bdl_anyaccepted"
private const val GOALS_911 = "goals_911"
private const val BDL_ANYUPDATES = "anyupdates"
private const val BDL_OUTSTANDING = "outStandingUpdates"
