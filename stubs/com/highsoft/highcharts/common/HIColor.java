// Stand-in for the Highcharts Android library's HIColor (library not served by any registry): a
// colour given as hex digits, a CSS name or rgba(r, g, b, a), read as an Android colour.
package com.highsoft.highcharts.common;

import android.graphics.Color;

public class HIColor {

    private final String value;

    private HIColor(String value) {
        this.value = value;
    }

    public static HIColor initWithHexValue(String hex) {
        return new HIColor("#" + hex);
    }

    public static HIColor initWithName(String name) {
        return new HIColor(name);
    }

    public String getValue() {
        return value;
    }

    public int toColorInt() {
        return parse(value, Color.GRAY);
    }

    /** Reads "#rrggbb", "rgba(r, g, b, a)" or a colour name; anything else gives the fallback. */
    public static int parse(String value, int fallback) {
        if (value == null || value.isEmpty()) return fallback;
        if ("transparent".equals(value)) return Color.TRANSPARENT;
        if ("orange".equals(value)) return 0xFFFFA500;
        if (value.startsWith("rgba(")) {
            String[] parts = value.substring(5, value.length() - 1).split(",");
            return Color.argb(Math.round(Float.parseFloat(parts[3].trim()) * 255), Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
