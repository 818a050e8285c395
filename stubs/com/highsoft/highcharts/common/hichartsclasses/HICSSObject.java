// Stand-in for the Highcharts Android library's HICSSObject (library not served by any registry):
// a text style.
package com.highsoft.highcharts.common.hichartsclasses;

public class HICSSObject {

    private String fontSize;

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }
}
