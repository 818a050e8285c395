/*
 * Holds shared chart constants and a helper that turns a chart point's violated rules, stored in
 * the chart context as a JSON string, back into a list.
 */
package com.lornevan.fmhmobile.library.views.wellness

import com.google.gson.reflect.TypeToken
import com.highsoft.highcharts.core.HIChartContext
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.views.wellness.goals.models.ViolatedRule

const val HI_CHART_DASH_STYLE = "dash"

const val HI_CHART_PLOTLINE_COLOR = "F79225"

const val KEY_VIOLATED_RULES = "point.violatedRules"

fun HIChartContext.extractViolations(): List<ViolatedRule> {
  // If the property is missing, the helper returns an empty list without parsing anything.
  val rulesJson = getProperty(KEY_VIOLATED_RULES) as String? ?: return emptyList()
  val type = object : TypeToken<List<ViolatedRule>>() {}.type
  return BaseApplication.INTERNAL_GSON.fromJson<List<ViolatedRule>>(rulesJson, type) ?: emptyList()
}
