package com.app.model;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.location2.BaseLocationListener;

/**
 * Each start delivers the first accepted location to its callback once, then stops the client.
 */
public class LocationManager extends BaseLocationListener {
    public LocationClient mLocationClient = null;

    /**
     * 1000 * 60 * 5 = 300000 ms.
     */
    private static final int SCAN_TIME = 1000 * 60 * 5;// 定位时间间隔 5分钟
    private static final double GET_LOCATION_FAIL = Double.MIN_VALUE;


    private Context context = null;

    private RequestDataCallback<Location> dataCallback = null;


    public LocationManager(Context context) {
        this.context = context;
    }


    /**
     * The new callback replaces any pending one. stop() always leaves mLocationClient null, so a
     * fresh client is built on every call.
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
            option.j("bd09ll");
            option.t(1000 * 3);
            option.l(true);
            option.n(true);
            option.r(false);
            option.q(true);
            option.k(true);
            option.n(true);
            option.o(true);
            option.a(false);
            option.s(true);
            option.m(false);
            option.t(SCAN_TIME);

            mLocationClient.setLocOption(option);
            mLocationClient.X(this);
            mLocationClient.a0();
            MLog.i("location", "start baidu location");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.b0();
            mLocationClient.d0(this);
            mLocationClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        MLog.i("location", "Latitude:" + location.g() + " Longitude:" + location.j());
        // 两个坐标都是失败值时忽略本次结果
        if (location.j() != GET_LOCATION_FAIL
                || location.g() != GET_LOCATION_FAIL) {
            // Stopping on the first accepted result prevents repeated updates.
            stop();
            Location start = new Location(location.j(), location.g(), location.d());
            start.setAddrStr(location.b());
            RuntimeData.getInstance().updateLocation(start);
            // The update time is recorded before the callback runs.
            Location.LATEST_UPDATE_TIME = System.currentTimeMillis();
            if (dataCallback != null) {
                dataCallback.dataCallback(start);
                // Cleared so the callback fires at most once per start.
                dataCallback = null;
            }
        }
    }
}
