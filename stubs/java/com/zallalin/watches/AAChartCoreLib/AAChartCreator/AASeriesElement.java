// Stand-in for the missing part of the copied-in AAChartCore chart library (AASeriesElement): one data series.
package com.zallalin.watches.AAChartCoreLib.AAChartCreator;

public class AASeriesElement {
    String name;
    Object[] data;
    String borderColor;
    Boolean colorByPoint = false;

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    /** The values (numbers), one per category. */
    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    /** Outline colour of the point markers. */
    public AASeriesElement borderColor(String borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /** Colours each point (column) with the next colour of the chart's theme. */
    public AASeriesElement colorByPoint(Boolean colorByPoint) {
        this.colorByPoint = colorByPoint;
        return this;
    }
}
