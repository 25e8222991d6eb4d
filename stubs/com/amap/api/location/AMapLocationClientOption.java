// Stand-in for the map SDK's location options (com.amap.api.location.AMapLocationClientOption): what the
// stand-in client honours is the interval, once-only, the address flag and the mode and GPS-first choice
// of the providers it reads; the other settings are kept and have no effect.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum GeoLanguage {
        DEFAULT, ZH, EN
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    long interval = 2000;
    boolean needAddress = true;
    boolean onceLocation;
    boolean onceLocationLatest;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        // no effect in the stand-in
        return this;
    }

    /** Time between two results in continuous mode; less than 1000 ms counts as 1000 ms. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Waits for the freshest fix; turns the client to once-only, as the option's own comment says. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        // no effect in the stand-in
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        // no effect in the stand-in
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        // no effect in the stand-in
        return this;
    }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage geoLanguage) {
        // no effect in the stand-in
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        // no effect in the stand-in: it asks no server
    }

    AMapLocationClientOption copy() {
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.locationMode = locationMode;
        o.gpsFirst = gpsFirst;
        o.interval = interval;
        o.needAddress = needAddress;
        o.onceLocation = onceLocation;
        o.onceLocationLatest = onceLocationLatest;
        return o;
    }

    boolean isOnce() {
        return onceLocation || onceLocationLatest;
    }
}
