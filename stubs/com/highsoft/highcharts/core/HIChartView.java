// Stand-in for the Highcharts Android library's HIChartView (library not served by any registry).
// It draws the options it is given plainly on a canvas: each series' points as a line, markers,
// columns, ranges or pie slices, the y axis' plot lines, the x labels from the axis formatter and
// the legend; a touch shows the tooltip formatter's text for the nearest point. Plugins and lang
// are kept as set.
package com.highsoft.highcharts.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.common.hichartsclasses.HIColumn;
import com.highsoft.highcharts.common.hichartsclasses.HIColumnrange;
import com.highsoft.highcharts.common.hichartsclasses.HILang;
import com.highsoft.highcharts.common.hichartsclasses.HIMarker;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HIPlotLine;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis;
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws itself on a canvas, unlike the library view, which renders the options with Highcharts
 * JavaScript in a web view. Each onDraw turns every series' data into property maps through
 * pointProperties and reserves the legend's height. It then draws either the first series as a pie
 * or the axes and all series, recording each point's place in drawn. Releasing a tap finds the
 * nearest recorded point, runs the tooltip formatter on its properties and redraws, so drawn must
 * come from the last draw.
 */
public class HIChartView extends View {

    private static final Gson GSON = new Gson();
    /**
     * One fixed colour serves every series without its own, whereas Highcharts gives series
     * different colours from its palette.
     */
    private static final int DEFAULT_COLOR = 0xFF007988;

    private HIOptions options;
    private HILang lang;
    private List<String> plugins;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** Where each point was drawn, with its properties, for the tooltip. */
    private final List<Drawn> drawn = new ArrayList<>();
    private String tooltip;
    private float tooltipX;
    private float tooltipY;

    private static class Drawn {
        final float x;
        final float y;
        final Map<String, Object> properties;

        Drawn(float x, float y, Map<String, Object> properties) {
            this.x = x;
            this.y = y;
            this.properties = properties;
        }
    }

    public HIChartView(Context context) {
        this(context, null);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public HIOptions getOptions() {
        return options;
    }

    public void setOptions(HIOptions options) {
        this.options = options;
    }

    public HILang getLang() {
        return lang;
    }

    public void setLang(HILang lang) {
        this.lang = lang;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<String> plugins) {
        this.plugins = plugins;
    }

    /** Draws the chart again from the current options. */
    public void reload() {
        tooltip = null;
        invalidate();
    }

    /**
     * A point's properties as a formatter reads them: "point.&lt;field&gt;" for each field of the
     * point, and "x", "y" for its coordinates. Numbers come as Double, lists and objects as JSON.
     */
    static Map<String, Object> pointProperties(Object item) {
        Map<String, Object> properties = new HashMap<>();
        // Built from the Gson form of each data item rather than from a JavaScript context: a bare
        // number such as 5 becomes point.y 5.0 with no x, so the axes place it by its index.
        JsonElement tree = GSON.toJsonTree(item);
        if (!tree.isJsonObject()) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("y", tree);
            tree = wrapper;
        }
        for (Map.Entry<String, JsonElement> field : tree.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            Object read = value.toString();
            if (value.isJsonNull()) {
                read = null;
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                read = primitive.isNumber() ? (Object) primitive.getAsDouble()
                        : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
            }
            properties.put("point." + field.getKey(), read);
        }
        properties.put("x", properties.get("point.x"));
        properties.put("y", properties.get("point.y"));
        return properties;
    }

    private static Double number(Map<String, Object> properties, String name) {
        Object value = properties.get("point." + name);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    private String typeOf(HISeries series) {
        if (series.getType() != null) return series.getType();
        return options.getChart() != null && options.getChart().getType() != null ? options.getChart().getType() : "line";
    }

    private int colorOf(HISeries series, Map<String, Object> point) {
        Object pointColor = point == null ? null : point.get("point.color");
        int seriesColor = series.getColor() != null ? series.getColor().toColorInt() : DEFAULT_COLOR;
        return pointColor instanceof String ? HIColor.parse((String) pointColor, seriesColor) : seriesColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn.clear();
        if (options == null || options.getSeries() == null || getWidth() == 0) return;

        paint.setTextSize(12 * density);
        float pad = 8 * density;
        float line = paint.getFontSpacing();

        List<List<Map<String, Object>>> points = new ArrayList<>();
        for (HISeries series : options.getSeries()) {
            List<Map<String, Object>> list = new ArrayList<>();
            if (series.getData() != null) {
                for (Object item : series.getData()) list.add(pointProperties(item));
            }
            points.add(list);
        }

        float bottom = getHeight() - pad - drawLegend(canvas, points, pad, line);
        // Only the first series' type is checked: when it is a pie, the other series are not
        // drawn, though Highcharts can draw a pie beside other series.
        boolean pie = !options.getSeries().isEmpty() && "pie".equalsIgnoreCase(typeOf(options.getSeries().get(0)));
        if (pie) {
            drawPie(canvas, points.get(0), options.getSeries().get(0), new RectF(pad, pad, getWidth() - pad, bottom));
        } else {
            drawAxesAndSeries(canvas, points, pad, bottom - line - pad / 2, line);
        }
        if (tooltip != null) drawTooltip(canvas, pad);
    }

    /** Draws the legend rows at the bottom and answers their height. */
    private float drawLegend(Canvas canvas, List<List<Map<String, Object>>> points, float pad, float line) {
        // The legend shows only when enabled is set true, whereas Highcharts shows it by default.
        if (options.getLegend() == null || !Boolean.TRUE.equals(options.getLegend().getEnabled())) return 0;
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int s = 0; s < options.getSeries().size(); s++) {
            HISeries series = options.getSeries().get(s);
            if ("pie".equalsIgnoreCase(typeOf(series))) {
                for (Map<String, Object> point : points.get(s)) {
                    names.add(String.valueOf(point.get("point.name")));
                    colors.add(colorOf(series, point));
                }
            } else if (!Boolean.FALSE.equals(series.getShowInLegend()) && series.getName() != null) {
                names.add(series.getName());
                colors.add(colorOf(series, null));
            }
        }
        float x = pad;
        float rows = 1;
        float box = line * 0.7f;
        List<float[]> places = new ArrayList<>();
        for (String name : names) {
            float width = box + pad / 2 + paint.measureText(name) + pad * 2;
            if (x + width > getWidth() - pad && x > pad) {
                x = pad;
                rows++;
            }
            places.add(new float[]{x, rows});
            x += width;
        }
        float top = getHeight() - pad - rows * line;
        for (int i = 0; i < names.size(); i++) {
            float left = places.get(i)[0];
            float baseline = top + places.get(i)[1] * line - paint.descent();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            canvas.drawRect(left, baseline - box, left + box, baseline, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(names.get(i), left + box + pad / 2, baseline, paint);
        }
        return rows * line + pad;
    }

    private void drawPie(Canvas canvas, List<Map<String, Object>> slices, HISeries series, RectF area) {
        double total = 0;
        for (Map<String, Object> slice : slices) {
            Double y = number(slice, "y");
            if (y != null) total += y;
        }
        if (total <= 0) return;
        float radius = Math.min(area.width(), area.height()) / 2;
        RectF oval = new RectF(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
        float start = -90;
        paint.setStyle(Paint.Style.FILL);
        for (Map<String, Object> slice : slices) {
            Double y = number(slice, "y");
            if (y == null || y == 0) continue;
            float sweep = (float) (y / total * 360);
            paint.setColor(colorOf(series, slice));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            drawn.add(new Drawn(oval.centerX() + (float) Math.cos(middle) * radius / 2,
                    oval.centerY() + (float) Math.sin(middle) * radius / 2, slice));
            start += sweep;
        }
    }

    private void drawAxesAndSeries(Canvas canvas, List<List<Map<String, Object>>> points, float pad, float bottom, float line) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (List<Map<String, Object>> list : points) {
            for (int i = 0; i < list.size(); i++) {
                Double x = number(list.get(i), "x");
                double xValue = x != null ? x : i;
                minX = Math.min(minX, xValue);
                maxX = Math.max(maxX, xValue);
                for (String name : new String[]{"y", "low", "high"}) {
                    Double y = number(list.get(i), name);
                    if (y == null) continue;
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (minX > maxX) return;
        HIYAxis yAxis = options.getYAxis() == null || options.getYAxis().isEmpty() ? null : options.getYAxis().get(0);
        List<HIPlotLine> plotLines = new ArrayList<>();
        if (yAxis != null) {
            if (yAxis.getPlotLines() != null) {
                for (Object plotLine : yAxis.getPlotLines()) plotLines.add((HIPlotLine) plotLine);
            }
            for (HIPlotLine plotLine : plotLines) {
                if (plotLine.getValue() == null) continue;
                minY = Math.min(minY, plotLine.getValue().doubleValue());
                maxY = Math.max(maxY, plotLine.getValue().doubleValue());
            }
            if (yAxis.getSoftMin() != null) minY = Math.min(minY, yAxis.getSoftMin().doubleValue());
            if (yAxis.getSoftMax() != null) maxY = Math.max(maxY, yAxis.getSoftMax().doubleValue());
            if (yAxis.getMin() != null) minY = yAxis.getMin().doubleValue();
            if (yAxis.getMax() != null) maxY = yAxis.getMax().doubleValue();
        }
        if (minY > maxY) {
            minY = 0;
            maxY = 1;
        }
        if (minY == maxY) {
            minY -= 1;
            maxY += 1;
        }
        if (minX == maxX) {
            minX -= 1;
            maxX += 1;
        }

        float left = pad + paint.measureText(label(maxY)) + pad;
        float right = getWidth() - pad * 3;
        float top = pad + line / 2;
        final double x0 = minX, xSpan = maxX - minX, y0 = minY, ySpan = maxY - minY;
        final float plotLeft = left, plotWidth = right - left, plotBottom = bottom, plotHeight = bottom - top;

        // y labels, five steps from the bottom to the top
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= 4; i++) {
            double value = y0 + ySpan * i / 4;
            canvas.drawText(label(value), pad, plotBottom - plotHeight * i / 4 + paint.descent(), paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);

        // x labels, at most six, from the axis' tick interval and formatter
        HIXAxis xAxis = options.getXAxis() == null || options.getXAxis().isEmpty() ? null : options.getXAxis().get(0);
        double interval = xAxis != null && xAxis.getTickInterval() != null ? xAxis.getTickInterval().doubleValue() : xSpan / 5;
        // Unlike Highcharts, which puts a tick at every tickInterval, labels are thinned to a
        // multiple of it: interval 1 over a span of 30 gives ceil(30 / 1 / 5) = 6, so every sixth
        // value.
        double step = interval * Math.max(1, Math.ceil(xSpan / interval / 5));
        boolean first = true;
        for (double tick = Math.ceil(x0 / interval) * interval; tick <= maxX; tick += step) {
            String text = label(tick);
            if (xAxis != null && xAxis.getLabels() != null && xAxis.getLabels().getFormatter() != null) {
                Map<String, Object> context = new HashMap<>();
                // Only value and isFirst are offered; a JavaScript formatter returns null here,
                // which leaves the label empty.
                context.put("value", tick);
                context.put("isFirst", first);
                text = xAxis.getLabels().getFormatter().call(context);
            }
            float at = (float) (plotLeft + (tick - x0) / xSpan * plotWidth);
            canvas.drawText(text == null ? "" : text, at - paint.measureText(text == null ? "" : text) / 2, bottom + line, paint);
            first = false;
        }

        // plot lines, dashed across the plot
        paint.setStyle(Paint.Style.STROKE);
        for (HIPlotLine plotLine : plotLines) {
            if (plotLine.getValue() == null) continue;
            float at = (float) (plotBottom - (plotLine.getValue().doubleValue() - y0) / ySpan * plotHeight);
            paint.setColor(plotLine.getColor() != null ? plotLine.getColor().toColorInt() : Color.GRAY);
            paint.setStrokeWidth((plotLine.getWidth() != null ? plotLine.getWidth().floatValue() : 1) * density);
            paint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
            canvas.drawLine(left, at, right, at, paint);
        }
        paint.setPathEffect(null);

        for (int s = 0; s < points.size(); s++) {
            HISeries series = options.getSeries().get(s);
            String type = typeOf(series);
            List<Map<String, Object>> list = points.get(s);
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> point = list.get(i);
                Double x = number(point, "x");
                float px = (float) (plotLeft + ((x != null ? x : i) - x0) / xSpan * plotWidth);
                Double y = number(point, "y");
                Double low = number(point, "low");
                Double high = number(point, "high");
                paint.setColor(colorOf(series, point));
                paint.setStyle(Paint.Style.FILL);
                if ("columnrange".equalsIgnoreCase(type) && low != null && high != null) {
                    Number width = series instanceof HIColumnrange ? ((HIColumnrange) series).getPointWidth() : null;
                    float half = (width != null ? width.floatValue() : 4) * density / 2;
                    float yLow = (float) (plotBottom - (low - y0) / ySpan * plotHeight);
                    float yHigh = (float) (plotBottom - (high - y0) / ySpan * plotHeight);
                    canvas.drawRect(px - half, yHigh, px + half, yLow, paint);
                    drawn.add(new Drawn(px, yHigh, point));
                    continue;
                }
                if (y == null) {
                    if (!Boolean.TRUE.equals(series.getConnectNulls())) started = false;
                    continue;
                }
                float py = (float) (plotBottom - (y - y0) / ySpan * plotHeight);
                drawn.add(new Drawn(px, py, point));
                if ("column".equalsIgnoreCase(type)) {
                    Number maxWidth = series instanceof HIColumn ? ((HIColumn) series).getMaxPointWidth() : null;
                    float half = Math.min(maxWidth != null ? maxWidth.floatValue() * density : plotWidth, plotWidth / (list.size() * 2f)) / 2;
                    float base = (float) (plotBottom - (Math.max(0, y0) - y0) / ySpan * plotHeight);
                    canvas.drawRect(px - half, py, px + half, base, paint);
                    continue;
                }
                if ("line".equalsIgnoreCase(type)) {
                    if (started) path.lineTo(px, py);
                    else path.moveTo(px, py);
                    started = true;
                }
                drawMarker(canvas, series, point, px, py);
            }
            if ("line".equalsIgnoreCase(type)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(colorOf(series, null));
                canvas.drawPath(path, paint);
            }
        }
    }

    /** A marker of the point's own style where it has one, else of its series. */
    private void drawMarker(Canvas canvas, HISeries series, Map<String, Object> point, float x, float y) {
        HIMarker marker = series.getMarker();
        Object own = point.get("point.marker");
        JsonObject pointMarker = own instanceof String ? GSON.fromJson((String) own, JsonObject.class) : null;
        String symbol = pointMarker != null && pointMarker.has("symbol") ? pointMarker.get("symbol").getAsString()
                : marker != null && marker.getSymbol() != null ? marker.getSymbol() : "circle";
        float radius = (pointMarker != null && pointMarker.has("radius") ? pointMarker.get("radius").getAsFloat()
                : marker != null && marker.getRadius() != null ? marker.getRadius().floatValue() : 4) * density;
        int fill = pointMarker != null && pointMarker.has("fillColor") ? HIColor.parse(pointMarker.get("fillColor").getAsString(), colorOf(series, point))
                : marker != null && marker.getFillColor() != null ? marker.getFillColor().toColorInt() : colorOf(series, point);
        int stroke = pointMarker != null && pointMarker.has("lineColor") ? HIColor.parse(pointMarker.get("lineColor").getAsString(), fill)
                : marker != null && marker.getLineColor() != null ? marker.getLineColor().toColorInt() : fill;

        Path shape = new Path();
        // Highcharts' other symbols, such as diamond, are drawn here as circles.
        if ("triangle".equals(symbol)) {
            shape.moveTo(x, y - radius);
            shape.lineTo(x + radius, y + radius);
            shape.lineTo(x - radius, y + radius);
            shape.close();
        } else if ("square".equals(symbol)) {
            shape.addRect(x - radius, y - radius, x + radius, y + radius, Path.Direction.CW);
        } else {
            shape.addCircle(x, y, radius, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawPath(shape, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(stroke);
        canvas.drawPath(shape, paint);
    }

    /**
     * The tooltip options' colours, headerFormat and useHTML are not read: the box is always white
     * with a grey border, and the HTML is shown as plain text.
     */
    private void drawTooltip(Canvas canvas, float pad) {
        String[] lines = tooltip.split("\n");
        float width = 0;
        for (String text : lines) width = Math.max(width, paint.measureText(text));
        float line = paint.getFontSpacing();
        float left = Math.max(pad, Math.min(tooltipX - width / 2 - pad, getWidth() - width - pad * 3));
        float top = Math.max(pad, tooltipY - lines.length * line - pad * 3);
        RectF box = new RectF(left, top, left + width + pad * 2, top + lines.length * line + pad * 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawRect(box, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], left + pad, top + pad + (i + 1) * line - paint.descent(), paint);
        }
    }

    private static String label(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tooltips appear only when a touch is released, not while touching or moving, so
        // followTouchMove and shared have no effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        Drawn nearest = null;
        // A point farther than 48 dp from where the touch was released gets no tooltip, and any
        // old tooltip is cleared.
        double best = 48 * density;
        for (Drawn point : drawn) {
            double distance = Math.hypot(point.x - event.getX(), point.y - event.getY());
            if (distance < best) {
                best = distance;
                nearest = point;
            }
        }
        tooltip = null;
        if (nearest != null && options.getTooltip() != null && !Boolean.FALSE.equals(options.getTooltip().getEnabled())
                && options.getTooltip().getFormatter() != null) {
            String html = options.getTooltip().getFormatter().call(nearest.properties);
            if (html != null) {
                tooltip = Html.fromHtml(html.replaceAll("(?s)<style>.*?</style>", ""), Html.FROM_HTML_MODE_LEGACY).toString().trim();
                tooltipX = nearest.x;
                tooltipY = nearest.y;
            }
        }
        invalidate();
        return performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
