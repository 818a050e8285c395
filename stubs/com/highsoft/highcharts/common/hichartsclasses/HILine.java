// Stand-in for the Highcharts Android library's HILine (library not served by any registry):
// a line series.
package com.highsoft.highcharts.common.hichartsclasses;

public class HILine extends HISeries {

    public HILine() {
        setType("line");
    }
}
