// Stand-in for the Highcharts Android library's HIEvents (library not served by any registry):
// the event handlers of a series' points.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

public class HIEvents {

    private HIFunction legendItemClick;

    public HIFunction getLegendItemClick() {
        return legendItemClick;
    }

    public void setLegendItemClick(HIFunction legendItemClick) {
        this.legendItemClick = legendItemClick;
    }
}
