/*
 * Shows an AMap map, gets one high-accuracy location fix, centers the camera on it at zoom 19, and
 * draws a marker with three expanding, fading circles around it. Setting the activity as the map's
 * LocationSource leads the map to call activate, which keeps the listener and starts the location
 * client. Each fix arrives in onLocationChanged, which moves the camera and either creates the
 * marker and circles or recenters them. The three pulse animations start 0, 800 and 1600 ms apart
 * through three handlers. onDestroy removes pending posts, cancels running sets and stops the
 * client.
 */
package com.bravatro.assemble.activityb;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap
        .OnMapClickListener, LocationSource, AMapLocationListener {

    /**
     * Created in onCreateContent; each lifecycle callback overridden below forwards to it so the
     * map keeps its state in step with the activity.
     */
    public MapView mapView;
    public AMap aMap;
    //地图定位监听
    public LocationSource.OnLocationChangedListener mListener;
    /**
     * Non-null only between startLocation and deactivate; deactivate sets it to null, so the next
     * startLocation builds a new client with fresh options.
     */
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption;

    /**
     * 定位图标Marker
     */
    public Marker marker;

    /**
     * 多个圆组成一个动态圆圈，即给定3个圆的变量（从中心向外扩散）
     */
    public Circle circleOne, circleTwo, circleThree;
    /**
     * Shared by every pulse set; being linear, radius and alpha change at a constant rate, so
     * halfway through a 2500 ms cycle a circle is at half its radius and alpha 80.
     */
    public final Interpolator interpolator = new LinearInterpolator();
    /**
     * Pulse sets that have been started, cancelled when the screen is destroyed.
     */
    private final List<AnimatorSet> pulseSets = new ArrayList<>();
    /**
     * 三个圆依次延时启动脉动动画
     */
    public Runnable firstPulseTask = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation(circleOne);
        }
    };
    /**
     * Each task has its own Handler, built on the thread that creates the activity, so the
     * runnables run there and each can be removed separately in onDestroy.
     */
    public Handler firstPulseHandler = new Handler();

    public Runnable secondPulseTask = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation(circleTwo);
        }
    };
    public Handler secondPulseHandler = new Handler();

    public Runnable thirdPulseTask = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation(circleThree);
        }
    };
    public Handler thirdPulseHandler = new Handler();


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        super.onCreateContent(savedInstanceState);

        mapView = findViewById(R.id.map);
        // The saved bundle is passed so the map view can restore what it wrote in
        // onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    /**
     * Reuses a map already held. The built-in zoom and location buttons are turned off, and the
     * buttons with the ids handled in click take their place. Setting this activity as location
     * source and then enabling my-location is what leads the map to call activate and start
     * locating.
     */
    public final void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);//点击监听
        aMap.setLocationSource(this);//设置定位更改监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
    }

    /**
     * Dispatches by view id. The location button asks for one more fix through startLocation, and
     * the zoom buttons step the zoom with the 300 ms animation. Any other id is ignored.
     */
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.location) {
            startLocation();
        } else if (id == R.id.zoom_in) {
            animateCamera(CameraUpdateFactory.zoomIn(), null);
        } else if (id == R.id.zoom_out) {
            animateCamera(CameraUpdateFactory.zoomOut(), null);
        }
    }

    /**
     * 改变地图视图的状态
     */
    public final void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        aMap.animateCamera(cameraUpdate, 300, callback);
    }

    @Override
    public void onMapLoaded() {
        // Jumps to zoom 19 without animation once the map is ready, the same level
        // onLocationChanged uses for each fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //点击地图
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending pulse posts are removed and running sets cancelled so no callback touches a
        // circle after the map view is destroyed; deactivate then stops and releases the location
        // client.
        firstPulseHandler.removeCallbacks(firstPulseTask);
        secondPulseHandler.removeCallbacks(secondPulseTask);
        thirdPulseHandler.removeCallbacks(thirdPulseTask);
        for (AnimatorSet pulseSet : pulseSets) {
            pulseSet.cancel();
        }
        pulseSets.clear();
        mapView.onDestroy();
        deactivate();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // In this code the listener is only checked for null in onLocationChanged, so fixes are
        // handled only between activate and deactivate.
        mListener = onLocationChangedListener;
        startLocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    public final void startLocation() {
        // A new client is set up for a single high-accuracy fix and stops after it, so a later
        // call, such as from the location button, just restarts it for one more fix.
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);//设置为true，只定位一次后停止定位
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } else {
            mLocationClient.startLocation();
        }
    }

    /**
     * 定位结果回调，在此方法获取最新位置更新
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are dropped when no listener is active or the result is null. An error code of 0
        // means success, and any other code is logged with its error info.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                //更新显示定位点Marker位置（设置定位点地图中心并改变缩放级别）
                LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                animateCamera(CameraUpdateFactory.newLatLngZoom(location, 19), null);

                // The first good fix creates the marker, circles and pulses. Later fixes only move
                // the marker and recenter the circles, so the pulses start once per marker.
                if (null == marker) {
                    updateLocationOverlays(location);
                } else {
                    marker.setPosition(location);
                }

                //更新动态圈的中心
                if (null != circleOne) {
                    circleOne.setCenter(location);
                }
                if (null != circleTwo) {
                    circleTwo.setCenter(location);
                }
                if (null != circleThree) {
                    circleThree.setCenter(location);
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Radius is longitude divided by latitude, times 20: at longitude 120 and latitude 30 it is
     * 120 / 30 * 20 = 80.
     */
    public final void updateLocationOverlays(LatLng location) {

        // 半径由经纬度比值计算
        float radius = (float) (location.longitude / location.latitude * 20);

        if (null == marker) {
            //添加定位图标
            marker = addLocationMarker(location);

            // Circles start with fill and stroke alpha 0 and stroke width 0, so they stay
            // invisible until startPulseAnimation drives the fill alpha.
            if (null == circleOne) {
                circleOne = aMap.addCircle(new CircleOptions().center(location)
                        .fillColor(Color.argb(0, 98, 189, 255))
                        .radius(radius)
                        .strokeColor(Color.argb(0, 98, 198, 255))
                        .strokeWidth(0));
            }

            if (null == circleTwo) {
                circleTwo = aMap.addCircle(new CircleOptions().center(location)
                        .fillColor(Color.argb(0, 98, 198, 255))
                        .radius(radius)
                        .strokeColor(Color.argb(0, 98, 198, 255))
                        .strokeWidth(0));
            }

            if (null == circleThree) {
                circleThree = aMap.addCircle(new CircleOptions().center(location)
                        .fillColor(Color.argb(0, 98, 198, 255))
                        .radius(radius)
                        .strokeColor(Color.argb(0, 98, 198, 255))
                        .strokeWidth(0));
            }
        } else {
            // When the marker already exists, the three circles exist too, since they are created
            // with it. They are moved and reset to the full radius that the next pulse grows
            // towards.
            marker.setPosition(location);
            circleOne.setCenter(location);
            circleOne.setRadius((double) radius);
            circleTwo.setCenter(location);
            circleTwo.setRadius((double) radius);
            circleThree.setCenter(location);
            circleThree.setRadius((double) radius);
        }

        // Starting 0, 800 and 1600 ms apart inside the 2500 ms cycle makes the rings expand one
        // after another instead of together.
        firstPulseHandler.postDelayed(firstPulseTask, 0);
        secondPulseHandler.postDelayed(secondPulseTask, 800);
        thirdPulseHandler.postDelayed(thirdPulseTask, 1600);

    }

    /**
     * Anchor 0.5, 0.5 puts the icon's center, not its bottom edge, on the location, matching the
     * circles' center.
     */
    public final Marker addLocationMarker(LatLng location) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.mipmap.icon_test_marker));
        return aMap.addMarker(new MarkerOptions()
                .position(location)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 0.5f));
    }

    /**
     * 开启脉动动画
     */
    public final void startPulseAnimation(final Circle circle) {
        // The target radius is read once, when the pulse starts, so every cycle grows from 0 to
        // that value; a radius set on the circle later is overwritten by the running animation.
        ValueAnimator vAnimator = ValueAnimator.ofFloat(0, (float) circle.getRadius());//半径
        vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                //设置不断变化的半径
                circle.setRadius(animatorValue);
            }
        });

        // Fades the fill alpha from 160 to 0 while the radius grows; the stroke keeps the values
        // it was created with.
        ValueAnimator strokeColorAnimator = ValueAnimator.ofInt(160, 0);//透明度
        strokeColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                //设置透明度渐变
                circle.setFillColor(Color.argb(alpha, 98, 198, 255));
            }
        });

        // Integer.MAX_VALUE repeats keep the pulse running until cancelled. RESTART jumps back to
        // radius 0 and alpha 160 at the start of each cycle.
        vAnimator.setRepeatCount(Integer.MAX_VALUE);
        vAnimator.setRepeatMode(ValueAnimator.RESTART);
        strokeColorAnimator.setRepeatCount(Integer.MAX_VALUE);
        strokeColorAnimator.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.play(vAnimator).with(strokeColorAnimator);
        set.setDuration(2500);
        set.setInterpolator(interpolator);
        // Kept in pulseSets so onDestroy can cancel it.
        pulseSets.add(set);
        set.start();
    }
}
