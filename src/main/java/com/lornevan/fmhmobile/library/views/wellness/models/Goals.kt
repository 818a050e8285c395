/*
 * Shares the id column name and the goal template names as package-level string constants.
 */
package com.lornevan.fmhmobile.library.views.wellness.models

const val COL_ID = "_id"

const val WeightManagement = "WeightManagement"
const val MonitorGlucose = "MonitorGlucose"
const val MonitorBloodPressure = "MonitorBloodPressure"
const val MonitorMood = "MonitorMood"
const val MonitorWeight = "MonitorWeight"
const val MonitorSteps = "MonitorSteps"
