// Stand-in for the Highcharts Android library's HIChart (library not served by any registry):
// the chart type and how it zooms and pans.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIChart {

    private String type;
    private String zoomType;
    private Boolean panning;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZoomType() {
        return zoomType;
    }

    public void setZoomType(String zoomType) {
        this.zoomType = zoomType;
    }

    public Boolean getPanning() {
        return panning;
    }

    public void setPanning(Boolean panning) {
        this.panning = panning;
    }
}
