// Stand-in for the Highcharts Android library's HIChartContext (library not served by any
// registry): the values that a chart hands to a formatter, read by name ("y", "point.source").
package com.highsoft.highcharts.core;

import java.util.Map;

public class HIChartContext {

    private final Map<String, Object> properties;

    public HIChartContext(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
