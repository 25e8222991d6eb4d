// Stand-in for the map SDK's location listener (com.amap.api.location.AMapLocationListener): receives
// every result of an AMapLocationClient, fixes and failures alike.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
