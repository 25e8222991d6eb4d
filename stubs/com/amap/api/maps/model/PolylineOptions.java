// Stand-in for the map SDK's line settings (com.amap.api.maps.model.PolylineOptions): the points, width,
// colour and texture of a line to add.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings stay in package fields with no getters; the SDK class also returns them, through
 * getPoints, for example.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color;
    BitmapDescriptor customTexture;
    boolean useTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng p : points) {
                this.points.add(p);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }
}
