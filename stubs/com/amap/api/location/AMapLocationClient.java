// Stand-in for the map SDK's location client (com.amap.api.location.AMapLocationClient): passes on the
// fixes of Android's LocationManager (last known location of the GPS, network and fused providers, as
// the option's mode allows; the GPS fix first when asked, else the newest). startLocation delivers a
// result on the main thread at once, then every interval until stopLocation, or only once when the option
// says so. Without a fix the result carries error code 13, without location permission 12. With the
// address option the address parts come from the stand-in's places file. Background mode has no effect.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    /** Distance within which a point is taken to lie in a place's district, and in the place itself. */
    private static final double REGION_RADIUS = 30000;
    private static final double SPOT_RADIUS = 500;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation result = locate();
            if (option.isOnce()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option.copy();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(tick);
        started = true;
        mainHandler.post(tick);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
        // no effect in the stand-in: nothing runs in the background
    }

    private AMapLocation locate() {
        Location fix;
        try {
            fix = currentFix();
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return failed;
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location fix available");
            return failed;
        }
        AMapLocation result = new AMapLocation(fix);
        if (option.needAddress) {
            Places.Place region = Places.nearest(fix.getLatitude(), fix.getLongitude(), REGION_RADIUS);
            if (region != null) {
                Places.Place spot = Places.nearest(fix.getLatitude(), fix.getLongitude(), SPOT_RADIUS);
                result.setAddress(region.province, region.city, region.district,
                        spot == null ? "" : spot.address, spot == null ? "" : spot.name);
            }
        }
        return result;
    }

    private Location currentFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        boolean gps = option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        boolean network = option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        Location gpsFix = gps ? Places.lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
        if (gpsFix != null && option.gpsFirst) {
            return gpsFix;
        }
        Location best = gpsFix;
        if (network) {
            best = Places.newer(best, Places.lastKnown(manager, LocationManager.NETWORK_PROVIDER));
            best = Places.newer(best, Places.lastKnown(manager, "fused"));
        }
        return best;
    }

}
