// Stand-in for the missing part of the copied-in AAChartCore chart library (AAChartView): keeps its chart model
// and draws the series plainly on a Canvas (lines with point markers, or columns), with the y-axis values,
// the category labels, optional grid lines and legend. No web page or script.
package com.zallalin.watches.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Extends a plain View where the library's AAChartView is a WebView, so no WebView method or
 * setting is available on it.
 */
public class AAChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private AAChartModel model;

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the model by reference, so later changes to it also show at the next redraw; the
     * library turns the model into chart options once, when this is called.
     */
    public void aa_drawChartWithChartModel(AAChartModel model) {
        this.model = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (model == null) {
            return;
        }
        AASeriesElement[] series = model.series != null ? model.series : new AASeriesElement[0];
        String[] categories = model.categories != null ? model.categories : new String[0];
        int count = categories.length;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (AASeriesElement element : series) {
            if (element == null || element.data == null) {
                continue;
            }
            count = Math.max(count, element.data.length);
            for (Object value : element.data) {
                if (value instanceof Number) {
                    min = Math.min(min, ((Number) value).doubleValue());
                    max = Math.max(max, ((Number) value).doubleValue());
                }
            }
        }
        boolean columns = "column".equals(model.chartType);
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (columns) {
            min = Math.min(0, min);
        }
        if (max == min) {
            max = min + 1;
        }
        double pad = (max - min) * 0.1;
        max += pad;
        if (!columns || min < 0) {
            min -= pad;
        }

        paint.setTextSize(10 * dp);
        float left = 40 * dp;
        float right = getWidth() - 8 * dp;
        float top = (Boolean.TRUE.equals(model.legendEnabled) ? 24 : 8) * dp;
        float bottom = getHeight() - 20 * dp;
        if (right <= left || bottom <= top) {
            return;
        }
        drawYAxis(canvas, min, max, left, right, top, bottom);
        float slot = (right - left) / Math.max(1, count);
        drawCategories(canvas, categories, left, slot, bottom);

        for (int s = 0; s < series.length; s++) {
            AASeriesElement element = series[s];
            if (element == null || element.data == null) {
                continue;
            }
            int color = color(model.colorsTheme, s);
            if (columns) {
                float width = slot * 0.6f / series.length;
                for (int i = 0; i < element.data.length; i++) {
                    if (!(element.data[i] instanceof Number)) {
                        continue;
                    }
                    float x = left + slot * i + slot * 0.2f + width * s;
                    float y = y(((Number) element.data[i]).doubleValue(), min, max, top, bottom);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Boolean.TRUE.equals(element.colorByPoint) ? color(model.colorsTheme, i) : color);
                    canvas.drawRect(x, Math.min(y, y(0, min, max, top, bottom)), x + width,
                            Math.max(y, y(0, min, max, top, bottom)), paint);
                }
            } else {
                drawLine(canvas, element, color, min, max, left, slot, top, bottom);
            }
        }
        if (Boolean.TRUE.equals(model.legendEnabled)) {
            drawLegend(canvas, series, left);
        }
    }

    private void drawYAxis(Canvas canvas, double min, double max, float left, float right, float top, float bottom) {
        DecimalFormat format = new DecimalFormat(max - min < 5 ? "0.#" : "0");
        float gridWidth = model.yAxisGridLineWidth != null ? model.yAxisGridLineWidth : 0f;
        // Always five y labels at even quarters of the padded range, where Highcharts in the
        // library picks rounded tick values itself; for line data from 60 to 100, the padding of 4
        // gives 56, 68, 80, 92 and 104.
        for (int i = 0; i <= 4; i++) {
            double value = min + (max - min) * i / 4;
            float y = y(value, min, max, top, bottom);
            if (gridWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(gridWidth * dp);
                paint.setColor(0xFFE6E6E6);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format.format(value), left - 4 * dp, y + 4 * dp, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }

    /** Category labels under their slots, every n-th one when they would overlap. */
    private void drawCategories(Canvas canvas, String[] categories, float left, float slot, float bottom) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        float widest = 1;
        for (String category : categories) {
            if (category != null) {
                widest = Math.max(widest, paint.measureText(category) + 4 * dp);
            }
        }
        int step = Math.max(1, (int) Math.ceil(widest / slot));
        for (int i = 0; i < categories.length; i += step) {
            if (categories[i] != null) {
                canvas.drawText(categories[i], left + slot * (i + 0.5f), bottom + 14 * dp, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, AASeriesElement element, int color, double min, double max,
                          float left, float slot, float top, float bottom) {
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < element.data.length; i++) {
            if (!(element.data[i] instanceof Number)) {
                continue;
            }
            float x = left + slot * (i + 0.5f);
            float y = y(((Number) element.data[i]).doubleValue(), min, max, top, bottom);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        int border = element.borderColor != null ? parse(element.borderColor) : color;
        for (int i = 0; i < element.data.length; i++) {
            if (!(element.data[i] instanceof Number)) {
                continue;
            }
            float x = left + slot * (i + 0.5f);
            float y = y(((Number) element.data[i]).doubleValue(), min, max, top, bottom);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(x, y, 3 * dp, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp);
            paint.setColor(border);
            canvas.drawCircle(x, y, 3 * dp, paint);
        }
    }

    private void drawLegend(Canvas canvas, AASeriesElement[] series, float left) {
        float x = left;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < series.length; s++) {
            if (series[s] == null || series[s].name == null) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color(model.colorsTheme, s));
            canvas.drawCircle(x + 5 * dp, 12 * dp, 5 * dp, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(series[s].name, x + 14 * dp, 16 * dp, paint);
            x += 24 * dp + paint.measureText(series[s].name);
        }
    }

    private static float y(double value, double min, double max, float top, float bottom) {
        return (float) (bottom - (value - min) / (max - min) * (bottom - top));
    }

    private static int color(Object[] theme, int index) {
        if (theme == null || theme.length == 0) {
            return Color.parseColor("#1B58FF");
        }
        return parse(String.valueOf(theme[index % theme.length]));
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }
}
