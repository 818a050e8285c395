/*
 * Base for chart readings: a Long timestamp and an optional source name.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

abstract class WellnessMeasurementReading(
        val mEpochDateMs: Long,
        val mSource: String?
)
