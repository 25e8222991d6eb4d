/*
 * Runs a Baidu location client that reports one usable fix and then stops itself. start saves a
 * one-shot callback, tears down any previous client and starts a fresh one in high-accuracy bd09ll
 * mode. onReceiveLocation turns the first fix that is not a failure into a Location, updates
 * RuntimeData and the update timestamp, and hands the fix to the saved callback.
 */
package com.app.model;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.location2.BaseLocationListener;

public class LocationManager extends BaseLocationListener {
    public LocationClient mLocationClient = null;

    /**
     * 1000 × 60 × 5 = 300000 ms.
     */
    private static final int SCAN_TIME = 1000 * 60 * 5;// 定位时间间隔 5分钟
    /**
     * Marks a coordinate that the location service failed to fill.
     */
    private static final double GET_LOCATION_FAIL = Double.MIN_VALUE;


    private Context context = null;

    private RequestDataCallback<Location> dataCallback = null;


    public LocationManager(Context context) {
        this.context = context;
    }


    /**
     * stop() nulls mLocationClient, so a new client is always built here. Scan span is set twice
     * and the later 5-minute value is the one applied. Any exception is printed and swallowed,
     * leaving the callback stored.
     */
    public synchronized void start(RequestDataCallback<Location> callback) {
        dataCallback = callback;
        stop();
        try {
            if (null == mLocationClient) {
                mLocationClient = new LocationClient(context);
            }
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("bd09ll");
            option.setScanSpan(1000 * 3);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(false);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setOpenGps(true);
            option.setIgnoreKillProcess(true);
            option.SetIgnoreCacheException(false);
            option.setIsNeedAltitude(true);
            option.setEnableSimulateGps(false);
            option.setScanSpan(SCAN_TIME);

            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
            MLog.i("location", "start baidu location");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters this listener after stopping, so no later fixes reach onReceiveLocation.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        MLog.i("location", "Latitude:" + location.getLatitude() + " Longitude:" + location.getLongitude());
        // 两个坐标都是失败值时忽略本次结果
        if (location.getLongitude() != GET_LOCATION_FAIL
                || location.getLatitude() != GET_LOCATION_FAIL) {
            // Stopping first makes this a single-shot request even though a scan interval is set.
            stop();
            Location start = new Location(location.getLongitude(), location.getLatitude(), location.getCity());
            start.setAddrStr(location.getAddrStr());
            RuntimeData.getInstance().updateLocation(start);
            Location.LATEST_UPDATE_TIME = System.currentTimeMillis();
            if (dataCallback != null) {
                dataCallback.dataCallback(start);
                // Cleared after one use, so a later fix does not call the same callback again.
                dataCallback = null;
            }
        }
    }
}
