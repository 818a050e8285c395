/*
 * Immutable value holding a label, a value and a metric, all as strings.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

data class GoalAnnotation (val mLabel: String,
                           val mValue: String,
                           val mMetric: String)
