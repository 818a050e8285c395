// Stand-in for the Highcharts Android library's HILegend (library not served by any registry):
// where and how the legend shows.
package com.highsoft.highcharts.common.hichartsclasses;

/**
 * In the library, option classes like this one extend HIFoundation, notify observers on each set
 * and give their values through getParams, but in this stub the setters only store the value.
 */
public class HILegend {

    private Boolean enabled;
    private String align;
    private String verticalAlign;
    private String layout;
    private Boolean floating;
    private Boolean squareSymbol;
    private Number symbolRadius;
    private Boolean useHTML;
    private String labelFormat;
    private Number itemDistance;
    private HICSSObject itemStyle;
    private Number itemMarginTop;
    private Number itemMarginBottom;

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Boolean getFloating() {
        return floating;
    }

    public void setFloating(Boolean floating) {
        this.floating = floating;
    }

    public Boolean getSquareSymbol() {
        return squareSymbol;
    }

    public void setSquareSymbol(Boolean squareSymbol) {
        this.squareSymbol = squareSymbol;
    }

    public Number getSymbolRadius() {
        return symbolRadius;
    }

    public void setSymbolRadius(Number symbolRadius) {
        this.symbolRadius = symbolRadius;
    }

    public Boolean getUseHTML() {
        return useHTML;
    }

    public void setUseHTML(Boolean useHTML) {
        this.useHTML = useHTML;
    }

    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    public Number getItemDistance() {
        return itemDistance;
    }

    public void setItemDistance(Number itemDistance) {
        this.itemDistance = itemDistance;
    }

    public HICSSObject getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(HICSSObject itemStyle) {
        this.itemStyle = itemStyle;
    }

    public Number getItemMarginTop() {
        return itemMarginTop;
    }

    public void setItemMarginTop(Number itemMarginTop) {
        this.itemMarginTop = itemMarginTop;
    }

    public Number getItemMarginBottom() {
        return itemMarginBottom;
    }

    public void setItemMarginBottom(Number itemMarginBottom) {
        this.itemMarginBottom = itemMarginBottom;
    }
}
