// Stand-in for the Highcharts Android library's HIPoint (library not served by any registry):
// the settings of a series' points.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIPoint {

    private HIEvents events;

    public HIEvents getEvents() {
        return events;
    }

    public void setEvents(HIEvents events) {
        this.events = events;
    }
}
