/*
 * Holds the drawing style for one chart point marker, with a factory that returns the fixed style
 * used for violation points.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

data class ChartMarker(
        val symbol: String,
        val lineColor: String,
        val lineWidth: Int,
        val fillColor: String,
        val radius: Int
){
    companion object {
        fun createViolationMarker() : ChartMarker {
            return ChartMarker("triangle", "#cb0000", 1, "#f3b1b1", 6)
        }
    }
}
