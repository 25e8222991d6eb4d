// Stand-in for the map SDK's moving marker (com.amap.api.maps.utils.overlay.SmoothMoveMarker): a marker on
// the map that, once started, goes from vertex to vertex of its points on the main thread, taking time in
// proportion to distance so that the whole line lasts the total duration. Nothing is drawn.
package com.amap.api.maps.utils.overlay;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the marker on the first point when points are given, and on start posts one delayed jump
 * per later vertex at its share of cumulative distance; legs of 100 m and 300 m over 10 s give
 * jumps at 2500 ms and 10000 ms.
 */
public class SmoothMoveMarker {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private final List<LatLng> points = new ArrayList<>();
    private int totalDurationSeconds = 10;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setPoints(List<LatLng> points) {
        handler.removeCallbacksAndMessages(null);
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        if (!this.points.isEmpty()) {
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor));
            } else {
                marker.setPosition(this.points.get(0));
            }
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void startSmoothMove() {
        handler.removeCallbacksAndMessages(null);
        if (marker == null || points.size() < 2) {
            return;
        }
        double[] along = new double[points.size()];
        float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
            along[i] = along[i - 1] + result[0];
        }
        double total = along[along.length - 1];
        for (int i = 1; i < points.size(); i++) {
            final LatLng target = points.get(i);
            double share = total > 0 ? along[i] / total : (double) i / (points.size() - 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marker.setPosition(target);
                }
            }, Math.round(share * totalDurationSeconds * 1000));
        }
    }
}
