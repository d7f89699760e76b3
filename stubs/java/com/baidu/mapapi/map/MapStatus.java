// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): where the map looks and how close.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    /** Builds a status; the fields left unset keep the map's current values when it is applied. */
    public static final class Builder {
        LatLng target;
        Float zoom;
        Float overlook;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom == null ? Float.NaN : zoom, overlook == null ? Float.NaN : overlook);
        }
    }
}
