// Stand-in for the Highcharts Android library's HIDataLabels (library not served by any registry):
// whether values are written beside the points.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIDataLabels {

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
