/*
 * Builds HTML for a Highcharts mood chart: a legend label whose {name} placeholder Highcharts
 * fills in, and a tooltip function run on the chart side. Both link the same external stylesheet
 * and give every mood icon class the same color, then render the point's mood as an icon inside a
 * fixed 50px box.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.chart

import com.highsoft.highcharts.core.HIFunction

class MoodChartFormatter {
    companion object {

        fun getChartMoodLegendFormat(): String {
            return "<link rel=\"stylesheet\" href=\"https://www.portal.example/bundles/highChartsMoodStyles\">\n" +
                    "<style>.icon-angry:before{color:#007988}.icon-anxious:before{color:#007988}.icon-excited:before{color:#007988}.icon-happy:before{color:#007988}.icon-ok:before{color:#007988}.icon-sad:before{color:#007988}</style>" +
                    "<div style=\"width:50px;text-align:center\"><span class=\"wellness-mood-chart\"><i class=\"icon-{name}\"></i></span></div>"
        }

        /**
         * HIFunction passes point.y and point.name into the context. y is rounded to the nearest
         * whole number and shown as a percentage, so 42.6 becomes "43%". The name becomes the icon
         * class suffix.
         */
        fun getMoodTooltipFormatter(): HIFunction {
            return HIFunction(JSFunc@{ context ->
                val percentage = "${Math.round(context.getProperty("point.y") as Double)}%"

                "<link rel=\"stylesheet\" href=\"https://www.portal.example/bundles/highChartsMoodStyles\">\n" +
                        "<style>.icon-angry:before{color:#007988}.icon-anxious:before{color:#007988}.icon-excited:before{color:#007988}.icon-happy:before{color:#007988}.icon-ok:before{color:#007988}.icon-sad:before{color:#007988}</style>" +
                        "<div style=\"width:50px;text-align:center\"><span style=\"font-size:16px;\"><i class=\"icon-${context.getProperty("point.name") as String}\"></i></span><span style=\"font-size:14px;font-weight:600;\">&nbsp;$percentage</span></div>"
            }, arrayOf("point.y", "point.name"))
        }
    }
}
