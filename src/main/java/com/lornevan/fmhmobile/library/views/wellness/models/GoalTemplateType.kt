/*
 * Lets lint restrict goal template strings to the six top-level constants declared alongside it in
 * this package.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    WeightManagement,
    MonitorGlucose,
    MonitorBloodPressure,
    MonitorMood,
    MonitorWeight,
    MonitorSteps
)
annotation class GoalTemplateType
