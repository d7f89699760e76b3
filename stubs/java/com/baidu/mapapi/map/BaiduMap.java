// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): keeps the map's state (type, status,
// overlays, the phone's position) for the stand-in MapView to draw. No map tiles are rendered.
package com.baidu.mapapi.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    int mapType = 1;
    MapStatus status = new MapStatus(new LatLng(0, 0), 12f, 0f);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Adds a route; when the options say animate, it is drawn from start to end over the animation time. */
    public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        List<LatLng> points = options.getPoints();
        TraceLine line = new TraceLine(points, options.getColor(), options.getWidth());
        overlays.add(line);
        if (options.isAnimate() && points.size() > 1) {
            line.progress = 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(options.getAnimationTime());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            final int[] lastPercent = {-1};
            animator.addUpdateListener(a -> {
                line.progress = (float) a.getAnimatedValue();
                int percent = Math.round(line.progress * 100);
                if (percent != lastPercent[0]) {
                    lastPercent[0] = percent;
                    listener.onTraceAnimationUpdate(percent);
                    if (options.isPointMove()) {
                        listener.onTraceUpdatePosition(line.head());
                    }
                }
                view.invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        listener.onTraceAnimationFinish();
                    }
                }
            });
            line.animator = animator;
            animator.start();
        }
        view.invalidate();
        return new TraceOverlay(points);
    }

    /** Removes every overlay, stopping any trace still being drawn. */
    public void clear() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof TraceLine && ((TraceLine) overlay).animator != null) {
                ((TraceLine) overlay).animator.cancel();
            }
        }
        overlays.clear();
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, view.getWidth(), view.getHeight());
        view.invalidate();
    }

    /** Applied at once: the stand-in does not animate the camera. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    /** Hands a picture of the map view to the callback, on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }
}
