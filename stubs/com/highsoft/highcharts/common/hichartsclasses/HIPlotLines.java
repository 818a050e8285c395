// Stand-in for the Highcharts Android library's HIPlotLines (library not served by any registry):
// a plot line; the app uses this name and HIPlotLine for the same thing.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIPlotLines extends HIPlotLine {
}
