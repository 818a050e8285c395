/*
 * Defines a source-retained string annotation whose only allowed values are the seven metric names
 * below, so lint can flag any other string passed where a goal metric is expected.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(GoalMetric.Unknown,GoalMetric.Systolic,GoalMetric.Diastolic,GoalMetric.Steps
    ,GoalMetric.Mood,GoalMetric.Glucose,GoalMetric.Weight)
annotation class GoalMetric{
    companion object {
        const val Unknown = "Unknown"
        const val Systolic = "SystolicBloodPressure"
        const val Diastolic = "DiastolicBloodPressure"
        const val Steps = "Steps"
        const val Mood = "Mood"
        const val Glucose = "Glucose"
        const val Weight = "Weight"

    }
}
