// Stand-in for the Highcharts Android library's HIMarker (library not served by any registry):
// the marker drawn at a point.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/**
 * In this stub the setters only store the value, while the library's marker also notifies
 * observers on each change.
 */
public class HIMarker {

    private String symbol;
    private HIColor lineColor;
    private HIColor fillColor;
    private Number lineWidth;
    private Number radius;
    private Boolean enabled;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public HIColor getLineColor() {
        return lineColor;
    }

    public void setLineColor(HIColor lineColor) {
        this.lineColor = lineColor;
    }

    public HIColor getFillColor() {
        return fillColor;
    }

    public void setFillColor(HIColor fillColor) {
        this.fillColor = fillColor;
    }

    public Number getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Number getRadius() {
        return radius;
    }

    public void setRadius(Number radius) {
        this.radius = radius;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
