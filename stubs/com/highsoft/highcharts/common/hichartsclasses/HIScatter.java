// Stand-in for the Highcharts Android library's HIScatter (library not served by any registry):
// a scatter series.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIScatter extends HISeries {

    public HIScatter() {
        setType("scatter");
    }
}
