/*
 * Groups the lists returned together; the view model reads only the first measurement.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

data class GoalMeasurementResponse(var mMeasurements: List<GoalMeasurement>,
                                   val mAnnotations: List<GoalAnnotation>,
                                   val mStatistics: List<GoalStatistic>)
