/*
 * A process-wide location worker built on LocationHelper. startWorker starts the helper once at
 * the configured interval and switches reporting on. Each fix then goes through report, which
 * sends it with the battery level only while reporting is on, the fix has no error and the user is
 * logged in. stopReporting clears both flags and stops the helper, and applyInterval chains
 * stopReporting and startWorker to restart with a new interval.
 */
package com.app.amaplocation;

import android.app.Notification;
import android.content.Context;
import android.os.BatteryManager;

import com.amap.api.location.AMapLocation;
import com.app.model.RuntimeData;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.LocationPoint;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import app.location.LocationCallback;
import app.location.LocationHelper;
import app.location.PoiSearchCallback;

/**
 * The location worker: locates the user at the interval the client config gives and, while
 * reporting, sends each fix with the phone's battery level to the server so that family and
 * friends see them.
 */
public class AmapManager {
    private static final int DEFAULT_INTERVAL = 60;
    private static AmapManager instance;
    private final Context context;
    private final LocationHelper helper = new LocationHelper();
    private boolean started = false;
    private boolean reporting = false;

    private AmapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AmapManager getInstanceWithConfig(Context context) {
        // A call with a context from another application object replaces the held instance with a
        // new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AmapManager(context);
        }
        return instance;
    }

    /**
     * Seconds between fixes, from the client config.
     */
    private int interval() {
        ClientConfigP config = ApiRegistry.getNavigator().getStoredValue("auth_version", false);
        // A missing config or a value of 0 or less falls back to 60; a config giving 30 yields 30.
        return config == null || config.getInteral() <= 0 ? DEFAULT_INTERVAL : config.getInteral();
    }

    public synchronized void startWorker() {
        // Set before the started check, so a second call on a running worker only turns reporting
        // back on without restarting the helper.
        reporting = true;
        if (started) {
            return;
        }
        started = true;
        helper.start2(context, true, interval());
        helper.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                report(location);
            }
        });
        helper.startLocation();
    }

    /**
     * A running worker starts again at the interval of the client config that has just come.
     */
    public synchronized void applyInterval() {
        if (started) {
            // stopReporting clears started, so startWorker then restarts the helper and reads
            // interval() again.
            stopReporting();
            startWorker();
        }
    }

    private void report(AMapLocation location) {
        // Error code 0 is the only accepted fix; any other code, a logged-out user or reporting
        // switched off drops it.
        if (!reporting || location == null || location.getErrorCode() != 0
                || !RuntimeData.getInstance().getLoginStatus()) {
            return;
        }
        LocationPoint point = new LocationPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setLocation(helper.formatAddress(location));
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a whole percent.
        point.setPower(((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        // No callback is passed, so the server's answer is not handled.
        ApiFacade.getServerApi().sendLocation(point, null);
    }

    public void startReporting() {
        startWorker();
    }

    public void resume() {
        startWorker();
    }

    public synchronized void stopReporting() {
        reporting = false;
        started = false;
        helper.stopLocation();
    }

    public void stop() {
        stopReporting();
    }

    /**
     * Keeps locating while the app is in the background, under this notification.
     */
    public void enableBackgroundLocation(Notification notification) {
        helper.enableBackgroundLocation(notification);
    }

    public void setForegroundNotification(Notification notification) {
        enableBackgroundLocation(notification);
    }

    public void searchNearbyPois(Location location, int radius, PoiSearchCallback callback) {
        // Gives the helper the application context when it has none, so the search has a context
        // even if none was set before.
        if (helper.context == null) {
            helper.context = context;
        }
        helper.searchNearbyPois(location, radius, callback);
    }
}
