// Stand-in for the Highcharts Android library's HIFunctionInterface (library not served by any
// registry): a Kotlin or Java callback that a chart runs in place of a JavaScript function.
package com.highsoft.highcharts.core;

public interface HIFunctionInterface<T, R> {
    R apply(T t);
}
