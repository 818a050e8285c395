// Stand-in for the Highcharts Android library's HILang (library not served by any registry):
// the chart's language settings.
package com.highsoft.highcharts.common.hichartsclasses;

public class HILang {

    private HIAccessibility accessibility;

    public HIAccessibility getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(HIAccessibility accessibility) {
        this.accessibility = accessibility;
    }
}
