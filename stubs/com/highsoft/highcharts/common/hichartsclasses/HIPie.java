// Stand-in for the Highcharts Android library's HIPie (library not served by any registry):
// a pie series.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIPie extends HISeries {

    private Boolean allowPointSelect;
    private HIPoint point;

    public HIPie() {
        setType("pie");
    }

    public Boolean getAllowPointSelect() {
        return allowPointSelect;
    }

    public void setAllowPointSelect(Boolean allowPointSelect) {
        this.allowPointSelect = allowPointSelect;
    }

    public HIPoint getPoint() {
        return point;
    }

    public void setPoint(HIPoint point) {
        this.point = point;
    }
}
