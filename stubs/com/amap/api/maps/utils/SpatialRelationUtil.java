// Stand-in for the map SDK's geometry helper (com.amap.api.maps.utils.SpatialRelationUtil): the point of
// a line nearest to a given point, found on each segment in a local flat projection around the point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /**
     * Returns the index of the first vertex of the segment nearest to point, and the nearest point on that
     * segment; for a one-point line index 0 and that point; null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) {
            return null;
        }
        if (line.size() == 1) {
            return Pair.create(0, line.get(0));
        }
        double scale = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = line.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i);
            LatLng b = line.get(i + 1);
            double ax = (a.longitude - point.longitude) * scale;
            double ay = a.latitude - point.latitude;
            double bx = (b.longitude - point.longitude) * scale;
            double by = b.latitude - point.latitude;
            double dx = bx - ax;
            double dy = by - ay;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
            double px = ax + t * dx;
            double py = ay + t * dy;
            double distance = px * px + py * py;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = t == 0 ? a : (t == 1 ? b : new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude)));
            }
        }
        return Pair.create(bestIndex, best);
    }
}
