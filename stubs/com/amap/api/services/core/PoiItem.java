// Stand-in for the map SDK's search result item (com.amap.api.services.core.PoiItem): one place of the
// stand-in's places file, with its title (name), snippet (address), point and distance from the search
// centre.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private int distance = -1;

    /** id is the place's id in the real service; the stand-in's places have none. */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Distance in metres from the centre of a bounded search, -1 without a bound. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
