// Stand-in for the map SDK's own-location source (com.amap.api.maps.LocationSource): when the app sets one
// and turns my-location on, the map calls activate and takes the fixes the source hands to the listener;
// turning my-location off or destroying the map calls deactivate.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
