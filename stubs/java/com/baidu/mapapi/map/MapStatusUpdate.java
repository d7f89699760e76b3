// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private static final double TILE = 256;

    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this update, given the current one and the map's size in pixels. */
    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        if (bounds == null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom,
                    Float.isNaN(status.overlook) ? current.overlook : status.overlook);
        }
        int w = width > 0 ? width : viewWidth;
        int h = height > 0 ? height : viewHeight;
        float zoom = current.zoom;
        double spanX = MapView.worldX(bounds.northeast.longitude) - MapView.worldX(bounds.southwest.longitude);
        double spanY = MapView.worldY(bounds.southwest.latitude) - MapView.worldY(bounds.northeast.latitude);
        if (w > 0 && h > 0) {
            // The largest zoom at which the box still fits into w x h pixels.
            double fit = Math.min(spanX > 0 ? w / (spanX * TILE) : Double.MAX_VALUE,
                    spanY > 0 ? h / (spanY * TILE) : Double.MAX_VALUE);
            zoom = fit == Double.MAX_VALUE ? current.zoom : (float) (Math.log(fit) / Math.log(2));
            zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
        }
        LatLng center = bounds.getCenter();
        return new MapStatus(center, zoom, current.overlook);
    }
}
