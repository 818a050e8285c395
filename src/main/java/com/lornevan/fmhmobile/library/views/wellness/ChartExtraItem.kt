/*
 * Holds one label and value pair, both as display strings.
 */
package com.lornevan.fmhmobile.library.views.wellness

data class ChartExtraItem(val label: String, val value: String)
