/*
 * Declares five string constants that are private to this file, so only code in this same file can
 * reference them.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

private const val GOALS_911 = "goals_911"
private const val BDL_REMINDERVIEW = "bdl_reminderview"
private const val BDL_ANYACCEPTED = "bdl_anyaccepted"
private const val BDL_ANYUPDATES = "anyupdates"
private const val BDL_OUTSTANDING = "outStandingUpdates"
