// Stand-in for the Highcharts Android library's HIYAxis (library not served by any registry):
// the y axis; plotLines holds HIPlotLine items.
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;
import java.util.ArrayList;

/**
 * Bare y axis fields, null until set; unlike the library class, nothing turns them into chart
 * options.
 */
public class HIYAxis {

    private HITitle title;
    private HIColor gridLineColor;
    private Number min;
    private Number max;
    private Number softMin;
    private Number softMax;
    /**
     * HIChartView casts every item to HIPlotLine.
     */
    private ArrayList plotLines;

    public HITitle getTitle() {
        return title;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }

    public HIColor getGridLineColor() {
        return gridLineColor;
    }

    public void setGridLineColor(HIColor gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    public Number getMin() {
        return min;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public Number getSoftMin() {
        return softMin;
    }

    public void setSoftMin(Number softMin) {
        this.softMin = softMin;
    }

    public Number getSoftMax() {
        return softMax;
    }

    public void setSoftMax(Number softMax) {
        this.softMax = softMax;
    }

    public ArrayList getPlotLines() {
        return plotLines;
    }

    public void setPlotLines(ArrayList plotLines) {
        this.plotLines = plotLines;
    }
}
