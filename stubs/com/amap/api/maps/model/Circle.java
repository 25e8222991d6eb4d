// Stand-in for the map SDK's circle (com.amap.api.maps.model.Circle), made by AMap.addCircle: keeps its
// centre, radius in metres and fill colour; nothing is drawn.
package com.amap.api.maps.model;

public final class Circle {
    private LatLng center;
    private double radius;
    private int fillColor;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
