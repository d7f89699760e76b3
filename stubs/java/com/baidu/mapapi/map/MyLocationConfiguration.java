// Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the phone's position is drawn.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    final boolean enableDirection;
    final BitmapDescriptor customMarker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public enum LocationMode {
        NORMAL
    }

    /**
     * mode is ignored; only NORMAL exists, which in the SDK also leaves the map still.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
