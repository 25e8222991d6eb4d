// Stand-in for the map SDK's reverse geocoding query (com.amap.api.services.geocoder.RegeocodeQuery):
// the point, the radius in metres within which a named place is taken, and the coordinate type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
