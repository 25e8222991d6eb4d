// Stand-in for the second location SDK's client (com.baidu.location.LocationClient): passes on the fixes
// of Android's LocationManager (last known location of the GPS, network and fused providers; the newest
// wins) to the registered listeners on the main thread, at
// once after start, then every scan span until stop (one fix only when the span is under 1000 ms). With
// the address option, city and address text come from the map stand-in's places file. The listener type is
// the app's app.location2.BaseLocationListener, which has the shape of the SDK's listener.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

import app.location2.BaseLocationListener;

public class LocationClient {
    /** Distance within which a point is taken to lie in a place's city, and at the place itself. */
    private static final double REGION_RADIUS = 30000;
    private static final double SPOT_RADIUS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation result = locate();
            if (option.scanSpan < 1000) {
                started = false;
            } else {
                handler.postDelayed(this, option.scanSpan);
            }
            for (BaseLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(result);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BaseLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BaseLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private BDLocation locate() {
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                fix = Places.lastKnown(manager, LocationManager.GPS_PROVIDER);
                fix = Places.newer(fix, Places.lastKnown(manager, LocationManager.NETWORK_PROVIDER));
                fix = Places.newer(fix, Places.lastKnown(manager, "fused"));
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, "", "");
        }
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        String city = "";
        String address = "";
        if (option.needAddress) {
            Places.Place region = Places.nearest(fix.getLatitude(), fix.getLongitude(), REGION_RADIUS);
            if (region != null) {
                Places.Place spot = Places.nearest(fix.getLatitude(), fix.getLongitude(), SPOT_RADIUS);
                city = region.city;
                address = (region.province.equals(region.city) ? "" : region.province) + region.city
                        + region.district + (spot == null ? "" : spot.address);
            }
        }
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), city, address);
    }

}
