// Stand-in for the map SDK's geocoding search (com.amap.api.services.geocoder.GeocodeSearch), reverse
// geocoding only: the point's region (province, city, district) comes from the nearest place of the
// stand-in's places file within 30 km, its street and name from the nearest place within the query's
// radius; far from every place all parts are empty. Delivered on the main thread with result code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    /** Distance within which a point is taken to lie in a place's district. */
    static final double REGION_RADIUS = 30000;

    private OnGeocodeSearchListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, lookUp(query));
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(result, 1000);
            }
        });
    }

    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lon = query.point.getLongitude();
        Places.Place region = Places.nearest(lat, lon, REGION_RADIUS);
        if (region == null) {
            return new RegeocodeAddress("", "", "", "");
        }
        Places.Place spot = Places.nearest(lat, lon, query.radius);
        String text = (region.province.equals(region.city) ? "" : region.province) + region.city + region.district
                + (spot == null ? "" : spot.address + spot.name);
        return new RegeocodeAddress(region.province, region.city, region.district, text);
    }
}
