// Stand-in for the Baidu map SDK's TraceOptions (com.baidu.mapapi.map.track): a route drawn bit by bit.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF4CAF50;
    private int width = 5;
    private boolean animate;
    private int animationTime = 1000;
    private boolean pointMove;

    public enum TraceAnimateType {
        TraceOverlayAnimationEasingCurveEaseInOut
    }

    public TraceOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public TraceOptions color(int color) {
        this.color = color;
        return this;
    }

    public TraceOptions width(int width) {
        this.width = width;
        return this;
    }

    public TraceOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public TraceOptions animationTime(int millis) {
        this.animationTime = millis;
        return this;
    }

    /**
     * The easing type is dropped here, so it has no effect, unlike in the SDK.
     */
    public TraceOptions animationType(TraceAnimateType type) {
        return this;
    }

    /** Reports each point the drawn trace reaches through onTraceUpdatePosition. */
    public TraceOptions setPointMove(boolean pointMove) {
        this.pointMove = pointMove;
        return this;
    }

    public TraceOptions setTrackMove(boolean trackMove) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public boolean isPointMove() {
        return pointMove;
    }
}
