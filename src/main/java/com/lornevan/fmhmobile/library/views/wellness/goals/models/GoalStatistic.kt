/*
 * Holds one labelled statistic as display strings, tagged with its metric name.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

data class GoalStatistic(val mLabel: String, val mValue: String,val mMetric: String)
