// Stand-in for the map SDK's camera move (com.amap.api.maps.CameraUpdate), made by CameraUpdateFactory:
// computes the camera it leads to from the current camera and the map view's size. A box is shown
// centred at the zoom that fits it into the view less the padding (Web Mercator, 256-pixel tiles).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? zoom : current.zoom + zoomBy;
        if (bounds != null) {
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            newZoom = fitZoom(bounds, Math.max(1, width - 2 * padding), Math.max(1, height - 2 * padding));
        }
        return new CameraPosition(newTarget, clamp(newZoom), current.tilt, current.bearing);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static float fitZoom(LatLngBounds b, int width, int height) {
        double spanX = (b.northeast.longitude - b.southwest.longitude) / 360.0;
        double spanY = (mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude)) / (2 * Math.PI);
        double zoomX = spanX > 0 ? log2(width / (256.0 * spanX)) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(height / (256.0 * spanY)) : MAX_ZOOM;
        return (float) Math.min(zoomX, zoomY);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
