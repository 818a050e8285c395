// Stand-in for the Highcharts Android library's HIXAxis (library not served by any registry):
// the x axis.
package com.highsoft.highcharts.common.hichartsclasses;

/**
 * Bare x axis fields, null until set; unlike the library class, nothing turns them into chart
 * options.
 */
public class HIXAxis {

    private String type;
    private Number tickInterval;
    private HILabels labels;
    private Boolean showFirstLabel;
    private Boolean startOnTick;
    private Boolean endOnTick;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Number getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(Number tickInterval) {
        this.tickInterval = tickInterval;
    }

    public HILabels getLabels() {
        return labels;
    }

    public void setLabels(HILabels labels) {
        this.labels = labels;
    }

    public Boolean isShowFirstLabel() {
        return showFirstLabel;
    }

    public void setShowFirstLabel(Boolean showFirstLabel) {
        this.showFirstLabel = showFirstLabel;
    }

    public Boolean isStartOnTick() {
        return startOnTick;
    }

    public void setStartOnTick(Boolean startOnTick) {
        this.startOnTick = startOnTick;
    }

    public Boolean isEndOnTick() {
        return endOnTick;
    }

    public void setEndOnTick(Boolean endOnTick) {
        this.endOnTick = endOnTick;
    }
}
