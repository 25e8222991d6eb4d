// Stand-in for the map SDK's line (com.amap.api.maps.model.Polyline), made by AMap.addPolyline: keeps
// its points; nothing is drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }
}
