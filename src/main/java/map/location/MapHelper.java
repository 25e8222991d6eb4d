/*
 * Static helpers for an AMap map: adding a marker or a filled circle at a point, and turning on
 * the my-location dot with a style. The location helpers zoom the camera to 17, set a style, then
 * enable my-location; the delayed variants apply location type 1 at once and type 5 one second
 * later via a Handler on the calling thread. Map methods other than addCircle return early on a
 * null map.
 */
package map.location;

import android.graphics.Color;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bravatro.amap.R;

public class MapHelper {

    /***
     * 添加覆盖物信息点
     */
    public static Marker addMarker(AMap aMap, int zoomLevel, LatLng latLng, boolean isMoveMap, int drawId) {
        //输入的经纬度是null，直接返回null
        if (latLng == null || aMap == null) {
            // A null map or point returns null with no camera move and no marker.
            return null;
        }
        // The marker lies flat and is anchored at the icon's centre, so the drawable's middle sits
        // on the point.
        MarkerOptions mMarkerOption = new MarkerOptions()
                .setFlat(true)
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(drawId));
        if (isMoveMap) {
            // zoomLevel is used only here, and the animation starts before the marker is added.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
        return aMap.addMarker(mMarkerOption);
    }

    /**
     * 画圆形覆盖物层
     */
    public static Circle addCircle(AMap aMap, LatLng latLng, int radius) {
        // Fill and stroke use one colour string; the radius is passed through unchanged.
        Circle circle = aMap.addCircle(new CircleOptions().
                center(latLng)
                .radius(radius)
                .fillColor(Color.parseColor("#200057FF"))
                .strokeColor(Color.parseColor("#200057FF"))
                .strokeWidth(1));
        return circle;
    }

    /**
     * 展示用户当前地址
     */
    public static void showLocation(AMap aMap, int type) {
        // A null icon makes showMyLocation2 use its default dot resource.
        showLocation(aMap, type, null);
    }

    /**
     * 展示用户当前地址
     */
    public static void showLocation(AMap aMap, int type, BitmapDescriptor icon) {
        // Fixed fill and stroke colours are supplied for the accuracy circle.
        showMyLocation2(aMap, type, icon, Color.parseColor("#333476FF"), Color.parseColor("#00000000"));
    }

    /**
     * 展示自定义当前地址
     * @param aMap
     * @param type 展现模式
     * @param icon 定位图标
     * @param radiusFillColor 精度圈填充颜色
     * @param strokeColor 精度圈边框颜色
     */
    public static void showMyLocation2(AMap aMap, int type, BitmapDescriptor icon, int radiusFillColor, int strokeColor) {
        if (aMap == null) {
            return;
        }
        //缩放地图到17级
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        MyLocationStyle style = new MyLocationStyle();
        // The style asks for updates every 2000 ms and uses the caller's type for the display
        // mode.
        style.interval(2000)
                .showMyLocation(true)
                .radiusFillColor(radiusFillColor)
                .strokeColor(strokeColor)
                .myLocationType(type);
        // Without an icon, the bundled dot resource is used.
        if (icon != null) {
            style.myLocationIcon(icon);
        } else {
            style.myLocationIcon(BitmapDescriptorFactory.
                    fromResource(R.mipmap.icon_track_dot_blue_light));// 设置小蓝点的图标
        }
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并且不会触发定位事件回调
    }


    /**
     * 展示自定义当前地址
     */
    public static void showMyLocationStyle(AMap aMap, MyLocationStyle style) {
        if (aMap == null) {
            return;
        }
        //缩放地图到17级
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The caller's style is applied as given; no colours or icon are set here.
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并且不会触发定位事件回调
    }

    /**
     * 展示用户当前地址,先定位一次
     */
    public static void showLocationDefault(AMap aMap) {
        // Passing a null icon leads to the default dot icon in showMyLocation2.
        showLocationDelayed(aMap, null);
    }

    /**
     * 展示用户当前地址
     */
    public static void showLocationDelayed(final AMap aMap, final BitmapDescriptor mBitmapDescriptor) {
        if (aMap == null) {
            return;
        }
        // Type 1 is applied immediately; the runnable switches to type 5 after 1000 ms on the
        // calling thread's Looper.
        showLocation(aMap, 1, mBitmapDescriptor);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLocation(aMap, 5, mBitmapDescriptor);
            }
        }, 1000);
    }

    /**
     * 展示用户当前地址
     */
    public static void showLocationTypeDelayed(final AMap aMap, final MyLocationStyle style, final int type) {
        if (aMap == null) {
            return;
        }
        // The caller's style object is changed in place, here and again in the delayed runnable.
        style.myLocationType(1);
        showMyLocationStyle(aMap, style);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The same style object is reapplied with type 5 one second after the first call.
                style.myLocationType(5);
                showMyLocationStyle(aMap, style);
            }
        }, 1000);
    }
}
