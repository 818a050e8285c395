// Stand-in for the Highcharts Android library's HITitle (library not served by any registry):
// a chart or axis title.
package com.highsoft.highcharts.common.hichartsclasses;

public class HITitle {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
