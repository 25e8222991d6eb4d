package com.app.model.protocol.bean;

/**
 * A position fix. The two-argument constructor takes latitude first; the three-argument one takes
 * longitude first, as the location clients hand it on. LATEST_UPDATE_TIME is when the last fix
 * arrived, in milliseconds.
 */
public class Location {
    public static long LATEST_UPDATE_TIME = 0;

    private double latitude;
    private double longitude;
    private String city;
    private String addrStr;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location(double longitude, double latitude, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
