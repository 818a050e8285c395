// Stand-in for the Highcharts Android library's HICredits (library not served by any registry):
// whether the chart shows its credits line.
package com.highsoft.highcharts.common.hichartsclasses;

public class HICredits {

    private Boolean enabled;

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
