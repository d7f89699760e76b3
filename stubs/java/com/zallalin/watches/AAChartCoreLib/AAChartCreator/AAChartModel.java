// Stand-in for the missing part of the copied-in AAChartCore chart library (AAChartModel): keeps the chart's
// settings for AAChartView to draw.
package com.zallalin.watches.AAChartCoreLib.AAChartCreator;

public class AAChartModel {
    String chartType = "line";
    Object[] colorsTheme = new Object[0];
    String[] categories = new String[0];
    Float yAxisGridLineWidth = 1f;
    Boolean legendEnabled = true;
    AASeriesElement[] series = new AASeriesElement[0];

    /** "line" or "column". */
    public AAChartModel chartType(String chartType) {
        this.chartType = chartType;
        return this;
    }

    /** Colours ("#RRGGBB") of the series in turn, or of the points when a series is coloured by point. */
    public AAChartModel colorsTheme(Object[] colorsTheme) {
        this.colorsTheme = colorsTheme;
        return this;
    }

    public AAChartModel zoomType(String zoomType) {
        return this;
    }

    /** The x-axis labels. */
    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    /** Width of the horizontal grid lines; 0 draws none. */
    public AAChartModel yAxisGridLineWidth(Float yAxisGridLineWidth) {
        this.yAxisGridLineWidth = yAxisGridLineWidth;
        return this;
    }

    public AAChartModel legendEnabled(Boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
        return this;
    }

    public AAChartModel markerSymbol(String markerSymbol) {
        return this;
    }

    public AAChartModel series(AASeriesElement[] series) {
        this.series = series;
        return this;
    }
}
