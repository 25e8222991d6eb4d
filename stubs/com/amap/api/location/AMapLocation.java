// Stand-in for the map SDK's location result (com.amap.api.location.AMapLocation): an Android Location
// plus an error code (0 = a fix; 12 = no location permission; 13 = no fix available) and, when the
// client asked for an address, address parts taken from the stand-in's places file (empty far from
// every place).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    static final int LOCATION_SUCCESS = 0;
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String aoiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setAddress(String province, String city, String district, String street, String aoiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.aoiName = aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAoiName() {
        return aoiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province
                + "#city=" + city + "#district=" + district + "#street=" + street + "#aoiName=" + aoiName
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#provider=" + getProvider()
                + "#time=" + getTime();
    }
}
