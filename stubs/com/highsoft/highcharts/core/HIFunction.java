// Stand-in for the Highcharts Android library's HIFunction (library not served by any registry):
// either a JavaScript function's text, which the stand-in chart does not run, or a callback that
// gets only the properties named with it.
package com.highsoft.highcharts.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HIFunction {

    private final HIFunctionInterface<HIChartContext, String> callback;
    private final List<String> properties;

    public HIFunction(String function) {
        this.callback = null;
        this.properties = null;
    }

    public HIFunction(HIFunctionInterface<HIChartContext, String> callback, String[] properties) {
        this.callback = callback;
        this.properties = Arrays.asList(properties);
    }

    public HIFunction(HIFunctionInterface<HIChartContext, String> callback, String property, String... more) {
        this(callback, join(property, more));
    }

    private static String[] join(String first, String[] more) {
        String[] all = new String[more.length + 1];
        all[0] = first;
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }

    /** Runs the callback with the named values of the given ones; null for a JavaScript function. */
    public String call(Map<String, Object> values) {
        if (callback == null) return null;
        Map<String, Object> passed = new HashMap<>();
        for (String name : properties) passed.put(name, values.get(name));
        return callback.apply(new HIChartContext(passed));
    }
}
