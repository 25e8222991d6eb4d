// Stand-in for the map SDK's marker (com.amap.api.maps.model.Marker), made by AMap.addMarker: keeps its
// position, icon and, once pinned, its fixed screen pixel; nothing is drawn.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen pixel of the map view, where it stays while the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }
}
