// Stand-in for the Highcharts Android library's HITime (library not served by any registry):
// whether times are read in UTC or local time.
package com.highsoft.highcharts.common.hichartsclasses;

public class HITime {

    private Boolean useUTC;

    public Boolean getUseUTC() {
        return useUTC;
    }

    public void setUseUTC(Boolean useUTC) {
        this.useUTC = useUTC;
    }
}
