// Stand-in for the Highcharts Android library's HIAccessibility (library not served by any registry):
// whether the chart's accessibility module runs.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIAccessibility {

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
