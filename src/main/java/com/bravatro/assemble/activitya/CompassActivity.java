/*
 * Shows a compass dial with the current position beneath it. Orientation sensor readings drive the
 * compass view, and AMap location fixes fill the longitude, latitude, accuracy and address texts,
 * with coordinates written as degrees, minutes and seconds by formatDegrees. onCreateContent
 * inflates the layout, finds the views and starts location updates, and onAfterCreate registers
 * the sensor listener. onDestroy stops location and unregisters that listener.
 */
package com.bravatro.assemble.activitya;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import listener.ClickListener;

import app.location.LocationHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.view.CompassView;

public class CompassActivity extends BaseActivity  {

    /**
     * Last azimuth from the orientation sensor in degrees, overwritten on each sensor event.
     */
    public float azimuth;
    public CompassView compassView;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    // 高德定位相关
    public LocationHelper locationHelper;
    public TextView longitudeView;
    public TextView latitudeView;
    public TextView precisionView;
    
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix or a non-zero error code updates nothing, so the views keep their last
            // text; error code 0 is AMap's success value.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    double longitude = aMapLocation.getLongitude();
                    double latitude = aMapLocation.getLatitude();
                    
                    // 更新界面显示
                    setText(longitudeView, formatDegrees(longitude) + "\n" + "经度");
                    setText(latitudeView, formatDegrees(latitude) + "\n" + "纬度");
                    // Accuracy is shown with two decimals, so a value of 12.346 is displayed as
                    // 12.35.
                    setText(precisionView, String.format("%.2f", aMapLocation.getAccuracy()) + "\n" + "精度");
                    
                    // 更新位置信息
                    setText(R.id.tv_location, locationHelper.formatAddress(aMapLocation));

                }
            }
        }
    };
    
    /**
     * Splits decimal degrees into D°M'S", truncating each part. Example: 116.3975 gives 0.3975 ×
     * 60 = 23.85, so 23 minutes, then 0.85 × 60 = 51 seconds: 116°23'51". A negative value is
     * split as its absolute value with the sign put in front once: -0.5 gives -0°30'0".
     */
    public static String formatDegrees(double degrees) {
        String sign = degrees < 0 ? "-" : "";
        degrees = Math.abs(degrees);
        int wholePart = (int) degrees;
        double decimalPart = degrees - wholePart;
        int minutes = (int) (decimalPart * 60);
        double seconds = (decimalPart * 60 - minutes) * 60;
        
        return sign + wholePart + "°" + minutes + "'" + (int) seconds + "\"";
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("指南针");
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // 注册方向传感器，获取罗盘信息
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For TYPE_ORIENTATION, values[0] is the azimuth in degrees from magnetic north.
                // compassView must already be assigned by onCreateContent when the first event
                // arrives.
                azimuth = event.values[0];
                compassView.setVal(azimuth);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
        // SENSOR_DELAY_GAME asks for frequent updates so the dial follows turns closely; onDestroy
        // removes this listener.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_compass);
        super.onCreateContent(bundle);

        // The sensor listener registered in onAfterCreate reads this view.
        compassView = findViewById(R.id.compass_view);
        
        // 初始化高德定位
        locationHelper = new LocationHelper();
        locationHelper.setLocationListener(locationListener);
        locationHelper.start2(this, true, 5);
        // Fixes arrive through locationListener until onDestroy calls stopLocation.
        locationHelper.startLocation();
        
        // 初始化TextView
        longitudeView = findViewById(R.id.tv_longitude);
        latitudeView = findViewById(R.id.tv_latitude);
        precisionView = findViewById(R.id.tv_precision);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止定位
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        // Unregistering stops sensor callbacks into this finished activity and its views.
        sensorManager.unregisterListener(sensorListener);
    }

}
