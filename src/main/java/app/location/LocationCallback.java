/*
 * Receives each location update passed on by LocationHelper, including failed and null ones.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {
    void onLocationChanged(AMapLocation location);
}
