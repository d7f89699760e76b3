package com.zallalin.watches.AAChartCoreLib.AAChartCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper: what a chart view was last asked to draw (labels, and each series as text). */
public final class DrawnChart {
    private DrawnChart() {
    }

    public static AAChartModel model(AAChartView view) {
        try {
            Field f = AAChartView.class.getDeclaredField("model");
            f.setAccessible(true);
            return (AAChartModel) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> labels(AAChartView view) {
        AAChartModel m = model(view);
        return m == null ? List.of() : Arrays.asList(m.categories);
    }

    public static String type(AAChartView view) {
        return model(view).chartType;
    }

    /** The values of one series, e.g. ["6.2", "8.4"]. */
    public static List<String> values(AAChartView view, int series) {
        List<String> out = new ArrayList<>();
        for (Object o : model(view).series[series].data) out.add(String.valueOf(o));
        return out;
    }
}
