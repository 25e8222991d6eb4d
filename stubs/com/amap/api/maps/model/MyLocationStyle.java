// Stand-in for the map SDK's my-location settings (com.amap.api.maps.model.MyLocationStyle): how often the
// map locates (interval, ms) and what it does with a fix (type): 0 show only and 1 move the camera there,
// both locating once; then continuous: 2 follow, 3 and 4 follow (rotating), 5, 6 and 7 the same without
// moving the camera. Icon and colours are kept; nothing is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private long interval = 1000;
    private int myLocationType = 4;
    private boolean showMyLocation = true;
    private BitmapDescriptor icon;
    private int radiusFillColor;
    private int strokeColor;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
