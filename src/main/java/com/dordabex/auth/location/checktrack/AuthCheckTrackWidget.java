/*
 * Shows one stay point on an AMap map. The LocationPoint passed as the page parameter fills the
 * name, stay-time and place texts and loads the avatar. It also becomes a centred marker plus a
 * 100 m circle, which are added once the map has loaded, with the camera at zoom 18. Without a
 * point the page finishes. The add-reminder button opens the location reminder setting with a new
 * custom fence at the same coordinates. Lifecycle callbacks are forwarded to the MapView so it can
 * draw, pause and release.
 */
package com.dordabex.auth.location.checktrack;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import listener.ClickListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.LocationPoint;
import com.module.auth.R;

import authchecktrack.AuthCheckTrackPresenter;
import authchecktrack.AuthCheckTrackView;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

public class AuthCheckTrackWidget extends BaseWidget implements AuthCheckTrackView {

    public AuthCheckTrackPresenter presenter;
    public MapView mapView = null;
    public LocationPoint location;
    /**
     * Passed to mapView.onCreate in onCreateContent, so it only has an effect if set through the
     * setter before that runs.
     */
    public Bundle savedInstanceState;
    public CircleOptions circleOptions;
    public MarkerOptions markerOptions;
    public LatLng latLng;
    public AMap map;
    public ImageLoaderPresenter imageLoader;
    public ImageView avatarView;

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public AuthCheckTrackWidget(Context context) {
        super(context);
    }

    public AuthCheckTrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthCheckTrackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_check_track_auth);
        mapView = findViewById(R.id.map);
        avatarView = findViewById(R.id.iv_avatar);
        //执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(getSavedInstanceState());
        if (null == map) {
            //初始化地图控制器对象
            map = mapView.getMap();
        }
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        location = (LocationPoint)getParam();
        // A missing point finishes the page and returns before any text, marker or map listener is
        // set up. This keeps the avatar load below from reading a null location.
        if (null == location) {
            finish();
            return;
        } else {
            setText(R.id.tv_name, location.getNickname() + "停留的轨迹");
            setText(R.id.tv_stay_time, location.getStat_range_text());
            setText(R.id.tv_location, location.getLocation());

            // The same LatLng is the marker position, the circle centre and the camera target, so
            // all three line up.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            circleOptions = createCircleOptions(latLng);
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_track_dot_blue_light))
                    .anchor(0.5f, 0.5f);//设置marker的锚点
        }

        // 加载头像
        imageLoader.loadWithPlaceholder(location.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);

        // Marker, circle and camera are applied only after the map has rendered. Each is
        // null-checked, although on this path all three were built just above.
        map.addOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (null != markerOptions) {
                    map.addMarker(markerOptions);
                }
                if (null != circleOptions) {
                    map.addCircle(circleOptions);
                }
                if (null != latLng) {
                    //移动到地图中心处
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                }
            }
        });
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_back) {
                finish();
            } else if (v.getId() == R.id.tv_add_remind) {
                // The new fence sits at the displayed point with radius 300, status 1 and the
                // created-new flag set. It is passed with true to openSettingLocationRemind.
                Fence fence = new Fence();
                fence.setLatitude(location.getLatitude());
                fence.setLongitude(location.getLongitude());
                fence.setRadius(300);
                fence.setStatus(1);
                fence.setCreateNew(true);
                // 新建默认是自定义类型
                fence.setType("custom");
                presenter.getRouter().openSettingLocationRemind(true,fence);
            }
        }
    };

    /**
     * Builds a 100 m circle around the given point, with fill and stroke in the same translucent
     * colour and a stroke width of 1.
     */
    public CircleOptions createCircleOptions(LatLng latLng) {
        CircleOptions mCircle = new CircleOptions().
                center(latLng).
                radius(100.0).
                fillColor(Color.parseColor("#200057FF")).
                strokeColor(Color.parseColor("#200057FF")).
                strokeWidth(1);
        return mCircle;
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new AuthCheckTrackPresenter(this);
        }
        return presenter;
    }

    /**
     * 执行mapView.onDestroy()，销毁地图
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy arriving before onCreateContent has looked up the map
        // view; onResume and onPause below do the same.
        if (null != mapView) mapView.onDestroy();
    }

    /**
     * 执行mapView.onResume()，重新绘制加载地图
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) mapView.onResume();
    }

    /**
     * 执行mapView.onPause()，暂停地图的绘制
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != mapView) mapView.onPause();
    }

    /**
     * Both buttons share clickListener, which tells them apart by view id.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_back, clickListener);
        setViewOnClick(R.id.tv_add_remind, clickListener);
    }
}
