// Stand-in for the Highcharts Android library's HIColumnrange (library not served by any registry):
// a series of columns from each point's low to its high.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIColumnrange extends HISeries {

    private Number pointWidth;

    public HIColumnrange() {
        setType("columnrange");
    }

    public Number getPointWidth() {
        return pointWidth;
    }

    public void setPointWidth(Number pointWidth) {
        this.pointWidth = pointWidth;
    }
}
