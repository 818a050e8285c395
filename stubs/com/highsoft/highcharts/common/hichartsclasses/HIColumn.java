// Stand-in for the Highcharts Android library's HIColumn (library not served by any registry):
// a column series.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIColumn extends HISeries {

    private Number maxPointWidth;

    public HIColumn() {
        setType("column");
    }

    public Number getMaxPointWidth() {
        return maxPointWidth;
    }

    public void setMaxPointWidth(Number maxPointWidth) {
        this.maxPointWidth = maxPointWidth;
    }
}
