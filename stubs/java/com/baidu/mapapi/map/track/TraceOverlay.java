// Stand-in for the Baidu map SDK's TraceOverlay (com.baidu.mapapi.map.track): a route added to the map.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class TraceOverlay {
    private final LatLngBounds bounds;

    public TraceOverlay(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        bounds = builder.build();
    }

    public LatLngBounds getLatLngBounds() {
        return bounds;
    }
}
