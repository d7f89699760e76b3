// Part of the Baidu map stand-in (com.baidu.mapapi.map): the drawn part of a trace overlay, and its animation.
package com.baidu.mapapi.map;

import android.animation.ValueAnimator;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

final class TraceLine extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;
    float progress = 1f;
    ValueAnimator animator;

    TraceLine(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }

    /** The point the drawn part has reached. */
    LatLng head() {
        int last = points.size() - 1;
        return points.get(Math.max(0, Math.min(last, Math.round(progress * last))));
    }
}
