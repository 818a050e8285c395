// Stand-in for the Highcharts Android library's HILabels (library not served by any registry):
// the axis labels.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

public class HILabels {

    private HIFunction formatter;

    public HIFunction getFormatter() {
        return formatter;
    }

    public void setFormatter(HIFunction formatter) {
        this.formatter = formatter;
    }
}
