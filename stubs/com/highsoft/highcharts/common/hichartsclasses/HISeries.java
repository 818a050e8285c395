// Stand-in for the Highcharts Android library's HISeries (library not served by any registry):
// one data series; data holds numbers or objects whose fields are the point's properties.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;
import java.util.ArrayList;

/**
 * In this stub the setters only store the value, while the library's series also notify observers
 * and export their fields through getParams.
 */
public class HISeries {

    private String type;
    private String name;
    private ArrayList data;
    private HIColor color;
    private HIMarker marker;
    private Number pointStart;
    private Boolean showInLegend;
    private HIDataLabels dataLabels;
    private Boolean connectNulls;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getData() {
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public HIColor getColor() {
        return color;
    }

    public void setColor(HIColor color) {
        this.color = color;
    }

    public HIMarker getMarker() {
        return marker;
    }

    public void setMarker(HIMarker marker) {
        this.marker = marker;
    }

    public Number getPointStart() {
        return pointStart;
    }

    public void setPointStart(Number pointStart) {
        this.pointStart = pointStart;
    }

    public Boolean getShowInLegend() {
        return showInLegend;
    }

    public void setShowInLegend(Boolean showInLegend) {
        this.showInLegend = showInLegend;
    }

    public HIDataLabels getDataLabels() {
        return dataLabels;
    }

    public void setDataLabels(HIDataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }

    public Boolean getConnectNulls() {
        return connectNulls;
    }

    public void setConnectNulls(Boolean connectNulls) {
        this.connectNulls = connectNulls;
    }
}
