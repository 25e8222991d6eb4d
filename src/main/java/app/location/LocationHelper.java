/*
 * Wraps the AMap SDKs for continuous location, reverse geocoding, nearby POI search and trace
 * correction. start2 stores the context that the geocode and POI searches use and builds the
 * location client; until it runs, startLocation, stopLocation and enableBackgroundLocation do
 * nothing. Each successful fix is written to RuntimeData as longitude, latitude and city, and
 * every update also goes to the LocationCallback. POI results are handed to the main executor
 * before they reach PoiSearchCallback.
 */
package app.location;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;

import executor.AppExecutors;

import java.util.List;

public class LocationHelper {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener;
    public LocationCallback locationCallback;
    public LBSTraceClient traceClient;

    public PoiSearch poiSearch;
    public Context context;
    public GeocodeSearch geocodeSearch;

    //开启后台定位
    public void enableBackgroundLocation(Notification notification) {
        // Does nothing before start2 has built a client.
        if (locationClient != null) {
            locationClient.enableBackgroundLocation(2001, notification);
        }
    }

    //逆地理位置
    public void reverseGeocode(GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener, LatLonPoint point) {
        // The search object is created once with the stored context and reused, and each call sets
        // its own listener on that shared object.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
        }
        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // Asks for the address within 200 metres of the point, with the point given in AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    public String formatAddress(AMapLocation location) {
        // Joins province, city, district, street and AOI name with no separators, dropping the
        // province when it equals the city: province "A" with city "A" gives "A" plus the rest,
        // not "AA". A null location gives an empty string.
        return location == null ? "" :
                (TextUtils.equals(location.getProvince(), location.getCity()) ?
                        ""
                        : location.getProvince()) +
                        location.getCity() +
                        location.getDistrict() +
                        location.getStreet() +
                        location.getAoiName();
    }

    /**
     * 获得请求定位的参数
     *
     * @param needs    定位的方式,定位是否需要地址
     * @param interval 定位要间隔的时间,用于再定位
     */
    public final AMapLocationClientOption createLocationOption(boolean needs, int interval) {
        // interval is in seconds and is converted to milliseconds, so 5 gives a 5000 ms interval.
        AMapLocationClientOption myoption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为电池省电模式，Device_Sensors是仅设备模式
        myoption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        myoption.setGpsFirst(true);
        // 设置网络请求超时时间
        myoption.setHttpTimeOut(10 * 1000);
        // 设置定位间隔
        myoption.setInterval(interval * 1000);
        // 设置是否返回地址信息（默认返回地址信息）
        myoption.setNeedAddress(needs);
        // 设置是否只定位一次,默认为false
        myoption.setOnceLocation(false);
        // 设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        myoption.setOnceLocationLatest(false);
        // 设置是否使用传感器
        myoption.setSensorEnable(false);
        // 设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        myoption.setWifiScan(true);
        // 设置是否使用缓存定位，默认为true
        myoption.setLocationCacheEnable(true);
        // 设置定位的地址语言
        myoption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        // 设置定位参数,定位位http方式
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        // setLocationProtocol above is a static call, so it changes the setting for every client,
        // not just for this option object.
        return myoption;
    }

    /**
     * 初始化定位
     *
     * @param context  上下文
     * @param needs    定位的方式,定位是否需要地址
     * @param interval 定位要间隔的时间,用于再定位
     */
    public void start2(Context context, boolean needs, int interval) {
        // Any exception during setup is caught and logged, leaving the helper in whatever state it
        // had reached.
        try {
            this.context = context;
            // Each call builds a new client in place of the old one, which is stopped and
            // destroyed; the new one starts if the old one was running.
            boolean wasStarted = false;
            if (locationClient != null) {
                wasStarted = locationClient.isStarted();
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            // On the first call there is no earlier client, so the new one stays stopped until
            // startLocation is called.
            locationClient = new AMapLocationClient(context);
            locationOption = createLocationOption(needs, interval);
            locationClient.setLocationOption(locationOption);

            // A listener set through setLocationListener before this call is kept; otherwise a
            // default listener is built once and reused by every later client.
            if (locationListener == null) {
                locationListener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Only error code 0 updates RuntimeData; the callback below still receives
                        // failed and null locations.
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            MLog.i("jdoe", "location:" + aMapLocation);
                            Location location = new Location(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getCity());
                            RuntimeData.getInstance().updateLocation(location);
                        }
                        if (locationCallback != null) {
                            locationCallback.onLocationChanged(aMapLocation);
                        }
                    }
                };
            }
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            if (wasStarted) {
                locationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("rroe", e.getMessage());
        }
    }

    /*
      根据中心点和半径，返回周边符合关键词数据
      */
    public void searchNearbyPois(Location location, int raduis, final PoiSearchCallback callback) {
        searchPois("", "", location, raduis, callback);
    }

    /**
     * 搜索附近的Poi
     *
     * @param keyword  搜索关键词
     * @param city     搜索城
     * @param raduis   中心点方便的raduis
     * @param callback 回调
     */
    public void searchPois(String keyword, String city, Location current,
                           int raduis, final PoiSearchCallback callback) {
        // Keyword and city may be empty, as searchNearbyPois passes them, which leaves the bound
        // set below to limit the search.
        final PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // 设置每页最多返回多少条poiItem
        query.setPageSize(20);
        // Each call makes a new PoiSearch and stores it in poiSearch.
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Code 1000 is treated as success. Any other code is only logged, and the callback
                // is not called.
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // A result for a different query is dropped without calling back.
                        if (poiResult.getQuery().equals(query)) {// 是否是同一条
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiItem数据，页数从数字0开始
                            if (poiItems != null && poiItems.size() > 0) {
                                notifyPoiResult(callback, poiItems);
                            } else {
                                MLog.i("jdoe", "无结果");
                                notifyPoiResult(callback, null);
                            }
                        }
                    } else {
                        MLog.i("jdoe", "无结果");
                        notifyPoiResult(callback, null);
                    }
                } else {
                    MLog.i("jdoe", "查询失败：" + rCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        //设置搜索的中心点以及半径
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(current.getLatitude(), current.getLongitude()), raduis));
        // current is dereferenced without a check; its latitude and longitude set the centre and
        // raduis sets the radius before the search starts.
        poiSearch.searchPOIAsyn();
    }

    public void notifyPoiResult(final PoiSearchCallback callback, final List<PoiItem> datas) {
        // The callback runs on the executor from getMainExecutor, not on the thread that delivered
        // the search result. datas is null when nothing was found.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onPoiResult(datas);
            }
        });
    }

    //查询纠偏后的轨迹
    public void queryTrace(int operate, List<TraceLocation> locationList, int coordinateType, TraceListener traceListener) {
        try {
            // The trace client is created once from the application context held by RuntimeData
            // and then reused.
            if (traceClient == null) {
                traceClient = new LBSTraceClient(RuntimeData.getInstance().getContext().getApplicationContext());
            }
            traceClient.queryProcessedTrace(operate, locationList, coordinateType, traceListener);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the trace client, if one exists, is stopped; the error is printed and not
            // passed to traceListener.
            if (traceClient != null) {
                traceClient.stopTrace();
            }
        }
    }

    /*
     * 设置定位监听
     */
    public void setLocationListener(AMapLocationListener onLocationListener) {
        // Affects only clients built by a later start2 call; a client already built keeps the
        // listener it was given.
        this.locationListener = onLocationListener;
    }

    public void setLocationCallback(LocationCallback callback) {
        // The default listener reads this field on each update, so a change applies from the next
        // update.
        this.locationCallback = callback;
    }

    /*
     * 开始定位
     */
    public void startLocation() {
        // Does nothing until start2 has created a client.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Like startLocation, this is skipped before start2.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
