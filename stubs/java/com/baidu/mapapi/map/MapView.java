// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain view that draws the map's overlays
// (lines, traces, markers, the phone's position) on a flat background around the map status's target, in a
// Web-Mercator projection at the status's zoom. No map tiles are rendered.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE = 256;
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private boolean zoomControlsShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    /**
     * Empty here, while the SDK's MapView uses onResume and onPause to resume and pause its map
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        icons.clear();
    }

    /** Longitude as a fraction of the world's width. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height (Web Mercator). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return TILE * Math.pow(2, map.status.zoom);
    }

    private float screenX(LatLng point) {
        return (float) ((worldX(point.longitude) - worldX(map.status.target.longitude)) * scale() + getWidth() / 2.0);
    }

    private float screenY(LatLng point) {
        return (float) ((worldY(point.latitude) - worldY(map.status.target.latitude)) * scale() + getHeight() / 2.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The status's overlook tilt is never used: overlays stay on a flat projection, unlike the
        // SDK, which tilts the map.
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B4A3F : 0xFFF2EFE9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF52635A : 0xFFE0DCD3);
        for (int x = 0; x < getWidth(); x += 64) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = 0; y < getHeight(); y += 64) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                drawLine(canvas, line.points, line.points.size(), line.color, line.width);
            } else if (overlay instanceof TraceLine) {
                TraceLine trace = (TraceLine) overlay;
                int count = 1 + Math.round(trace.progress * (trace.points.size() - 1));
                drawLine(canvas, trace.points, count, trace.color, trace.width);
            }
        }
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Marker marker = (Marker) overlay;
                drawIcon(canvas, marker.icon, screenX(marker.position), screenY(marker.position));
            }
        }
        drawMyLocation(canvas);
        // The SDK shows zoom buttons here, but this stub only writes the zoom level as text in the
        // bottom-left corner.
        if (zoomControlsShown) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(String.format(java.util.Locale.ROOT, "zoom %.1f", map.status.zoom),
                    8, getHeight() - 8, paint);
        }
    }

    private void drawLine(Canvas canvas, List<LatLng> points, int count, int color, int width) {
        if (count < 2 || points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(screenX(points.get(0)), screenY(points.get(0)));
        for (int i = 1; i < count && i < points.size(); i++) {
            path.lineTo(screenX(points.get(i)), screenY(points.get(i)));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /** Draws a marker image with its bottom centre on the point (a red dot when there is no image). */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, float x, float y) {
        Bitmap bitmap = icon == null ? null : icons.get(icon.resourceId);
        if (icon != null && bitmap == null && icons.indexOfKey(icon.resourceId) < 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), icon.resourceId);
            icons.put(icon.resourceId, bitmap);
        }
        paint.setStyle(Paint.Style.FILL);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 12, paint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData data = map.myLocationData;
        if (!map.myLocationEnabled || data == null) {
            return;
        }
        LatLng point = new LatLng(data.latitude, data.longitude);
        float x = screenX(point);
        float y = screenY(point);
        MyLocationConfiguration configuration = map.myLocationConfiguration;
        double metresPerPixel = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(data.latitude)) / scale();
        float radius = (float) (data.accuracy / metresPerPixel);
        if (radius > 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(configuration != null ? configuration.accuracyCircleFillColor : 0x330078FF);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(configuration != null ? configuration.accuracyCircleStrokeColor : 0x880078FF);
            canvas.drawCircle(x, y, radius, paint);
        }
        if (configuration != null && configuration.customMarker != null) {
            drawIcon(canvas, configuration.customMarker, x, y);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 14, paint);
        paint.setColor(0xFF0078FF);
        canvas.drawCircle(x, y, 10, paint);
        if (configuration == null || configuration.enableDirection) {
            double angle = Math.toRadians(data.direction);
            canvas.drawLine(x, y, (float) (x + 24 * Math.sin(angle)), (float) (y - 24 * Math.cos(angle)), paint);
        }
    }
}
