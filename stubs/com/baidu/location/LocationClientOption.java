// Stand-in for the second location SDK's options (com.baidu.location.LocationClientOption): what the
// stand-in client honours is the scan span (ms between fixes; under 1000 = one fix only) and the address
// flag; the mode, coordinate type and other flags have no effect.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        // no effect: every provider is read
    }

    public void setCoorType(String coorType) {
        // no effect: coordinates are passed on as Android gives them
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    // The flags below have no effect in the stand-in.

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
