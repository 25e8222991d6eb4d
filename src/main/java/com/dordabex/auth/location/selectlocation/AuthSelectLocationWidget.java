/*
 * Lets the user pick a fence centre and radius on an AMap map in two steps. In search mode, camera
 * moves and search-screen results start nearby POI searches. The first POI found becomes
 * selectedPoi and is shown with a marker and a circle whose radius follows the slider. The
 * operation button then switches to a form with the fence name, and a second press hands the
 * fence, name field, slider radius and POI to the presenter's saveFence. onFenceSaved finishes the
 * page. A stored fence, if present, seeds the radius and the first search.
 */
package com.dordabex.auth.location.selectlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import listener.ClickListener;

import map.location.MapHelper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.app.activity.BaseWidget;
import com.app.amaplocation.AmapManager;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.Location;
import com.module.auth.R;

import app.location.PoiSearchCallback;

import app.fence.edit.FenceEditPresenter;
import app.fence.edit.FenceEditView;

import app.presenter2.BasePresenter;

import java.util.List;

public class AuthSelectLocationWidget extends BaseWidget implements FenceEditView {

    public AMap map;
    public UiSettings uiSettings;
    public MapView mapView = null;
    public Marker marker;
    public Bundle savedInstanceState;
    public Circle circle;
    public LatLng latLng;
    /**
     * Zoom of the last camera position that started a search; onCameraChangeFinish compares
     * against it to detect a move.
     */
    public float zoom = 15f;
    /**
     * True until the first qualifying camera change finishes; that change is then ignored, so no
     * search runs for it.
     */
    public boolean skipCameraUpdate = true;
    /**
     * Set after a search-screen result so that the POI selected from it moves the camera;
     * setMapLocation clears it on every call.
     */
    public boolean fromSearch = false;
    /**
     * Slider progress p maps to p*4 + baseRadius metres, so the defaults 50 and 100 give 300 m,
     * matching the default radiusMeters.
     */
    public int seekProgress = 50,radiusMeters = 300,baseRadius = 100;

    public TextView rangeText;
    public SeekBar seekBar;
    public FenceEditPresenter presenter;

    // 当前选中的POI
    public PoiItem selectedPoi;
    public Fence fence;
    public EditText nameEdit;

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public AuthSelectLocationWidget(Context context) {
        super(context);
    }

    public AuthSelectLocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthSelectLocationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_select_location_auth);
        mapView = findViewById(R.id.map);
        rangeText = findViewById(R.id.tv_range_m);
        seekBar = findViewById(R.id.seek_bar);
        nameEdit = findViewById(R.id.edt_name);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        enterSearchMode();
        mapView.onCreate(getSavedInstanceState());
        if (null == map) {
            //初始化地图控制器对象
            map = mapView.getMap();
        }

        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // A non-zero stored radius is turned back into slider progress by integer division: 300 m
        // gives (300-100)/4 = 50, while 250 m gives 37, which the slider later reports as 248 m.
        fence = (Fence) presenter.getFenceApi().getStoredValue("FENCE", true);
        if (null != fence) {
            if (fence.getRadius() != 0) {
                radiusMeters = fence.getRadius();
                seekProgress = (radiusMeters - baseRadius) / 4;
                seekBar.setProgress(seekProgress);
            }
            // Only a stored fence with both coordinates non-zero starts a POI search around
            // itself, using the current radius. Otherwise the map-loaded listener places the first
            // selection.
            if (fence.getLatitude() != 0 && fence.getLongitude() != 0) {
                AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new Location(fence.getLatitude(), fence.getLongitude()), radiusMeters, poiListener);
                MapHelper.showLocation(map, 5);
            } else {
                //设置Map的加载完成监听器 地图渲染成功后显示选中位置
                map.addOnMapLoadedListener(mapLoadedListener);
            }
        } else {
            //设置Map的加载完成监听器 地图渲染成功后显示选中位置
            map.addOnMapLoadedListener(mapLoadedListener);
        }

        // The label is written from radiusMeters after setProgress, so it shows the stored fence
        // radius rather than the slider's rounded value.
        seekBar.setProgress(seekProgress);
        rangeText.setText(radiusMeters + "米");
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_my_location, clickListener);
        setViewOnClick(R.id.rl_search, clickListener);
        setViewOnClick(R.id.tv_operation, clickListener);

        // Camera changes keep the circle under the map centre and start new POI searches.
        mapView.getMap().addOnCameraChangeListener(cameraListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new FenceEditPresenter(this);
        }
        return presenter;
    }

    /**
     * 执行mapView.onDestroy()，销毁地图
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onFenceSaved() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 27 is handled. The chosen Tip is read from the stored
        // value under select_center, and a 500 m POI search runs around its point. fromSearch lets
        // the resulting selection animate the camera.
        if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            Tip tip = (Tip) ((FenceEditPresenter) presenter).getFenceApi().getStoredValue("select_center", true);
            if (tip != null && tip.getPoint() != null) {
                AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new Location(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), 500, poiListener);
                fromSearch = true;
            }
        }
    }


    //设置Map的加载完成监听器 地图渲染成功后显示选中位置
    public AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            // setMapLocation returns early while no POI is selected, so on a fresh page this only
            // centres on the current location.
            setMapLocation(true);
            //显示定位点
            MapHelper.showLocationDefault(map);
        }
    };

    //地图移动监听
    public AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (null != circle) {
                // Nothing happens until setMapLocation has created the circle; after that the
                // circle follows the camera target on every move.
                LatLng center = cameraPosition.target;
                // The circle radius is in metres, taken from the slider.
                circle.setRadius(seekProgress * 4 + baseRadius);
                circle.setCenter(new LatLng(center.latitude, center.longitude));
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A search runs only when the zoom or target differs from the last recorded one, or
            // none is recorded yet. The recorded position is updated only after a search, not on
            // the skipped first change.
            if (cameraPosition.zoom != zoom || latLng == null || !latLng.equals(cameraPosition.target)) {
                if (skipCameraUpdate) {
                    skipCameraUpdate = false;
                    return;
                }
                AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new Location(cameraPosition.target.latitude, cameraPosition.target.longitude), 300, poiListener);
                latLng = cameraPosition.target;
                zoom = cameraPosition.zoom;
            }
        }
    };

    //POI搜索结果
    public PoiSearchCallback poiListener = new PoiSearchCallback() {
        @Override
        public void onPoiResult(List<PoiItem> list) {
            // A null list shows a no-results toast; an empty list reaches applyPoiResults, which
            // ignores it.
            if (list == null) {
                showToast("无结果");
            } else {
                applyPoiResults(list);
            }
        }
    };

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_my_location) {
                // 定位
                MapHelper.showLocationDefault(map);
            } else if (v.getId() == R.id.rl_search) {
                // 打开搜索
                presenter.getRouter().openSelectCenter();
            } else if (v.getId() == R.id.tv_operation) {
                // The same button first switches to the form and then saves; searching records
                // which step is showing.
                if (searching) {
                    showFenceForm();
                } else {
                    // The radius is recomputed from the slider rather than read from radiusMeters,
                    // so it matches the label even before a circle exists.
                    presenter.saveFence(fence, nameEdit, seekProgress * 4 + baseRadius, selectedPoi);
                }
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 shows 100 m and progress 50 shows 300 m. radiusMeters and the circle are
            // only updated once the circle exists.
            rangeText.setText((progress * 4 + 100) + "米");
            seekProgress = progress;
            if (null != circle) {
                // radiusMeters holds the slider metres, which is also the circle radius.
                radiusMeters = seekProgress * 4 + baseRadius;
                circle.setRadius(radiusMeters);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    // 添加marker
    private void setMapLocation(boolean animate) {
        // fromSearch is cleared before the early return, so only the first result after a
        // search-screen selection can animate.
        fromSearch = false;
        if (selectedPoi == null || selectedPoi.getLatLonPoint() == null || map == null) {
            return;
        }
        latLng = new LatLng(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());

        // The first call creates the marker at the map view's centre pixel and the circle with the
        // slider radius. Later calls keep both and move the camera only when animate is true; the
        // camera listener then recentres the circle.
        if (marker == null || circle == null) {
            marker = MapHelper.addMarker(map, (int) zoom, latLng, true, R.mipmap.icon_track_dot_blue);
            marker.setPositionByPixels(getMapCenterPoint().x, getMapCenterPoint().y);
            radiusMeters = seekProgress * 4 + baseRadius;
            circle = MapHelper.addCircle(map, latLng, radiusMeters);
        } else if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Returns the map view's centre in its parent's coordinates. For example, a view at x=0
     * spanning 0 to 1080 gives x = 0 + 1080/2 = 540, and integer division drops half pixels.
     */
    public Point getMapCenterPoint() {
        //获取地图区域左和右的横坐标
        int left = mapView.getLeft();
        int right = mapView.getRight();
        //获取顶部和底部的纵坐标
        int top = mapView.getTop();
        int bottom = mapView.getBottom();
        //计算中心的X,Y坐标.
        int x = (int) (mapView.getX() + (right - left) / 2);
        int y = (int) (mapView.getY() + (bottom - top) / 2);
        return new Point(x, y);
    }

    /**
     * Hides the form container and shows the search row. onAfterCreate calls this first, so the
     * page always opens in search mode.
     */
    public final void enterSearchMode() {
        searching = true;
        setVisibility(R.id.ll_container, View.GONE);
        setText(R.id.tv_operation, "下一步");
        setVisibility(R.id.rl_search, View.VISIBLE);
    }

    public boolean searching = false;

    /**
     * Fills the name field from the stored fence and allows editing only for fences of type
     * custom. With no stored fence the field is left as it is.
     */
    public final void showFenceForm() {
        if (null != fence) {
            if (!TextUtils.isEmpty(fence.getName())) {
                nameEdit.setText(fence.getName());
            }
            if (!TextUtils.equals("custom", fence.getType()))
                nameEdit.setEnabled(false);
            else
                nameEdit.setEnabled(true);
        }
        searching = false;
        setVisibility(R.id.ll_container, View.VISIBLE);
        setText(R.id.tv_operation, "保存");
        setVisibility(R.id.rl_search, View.GONE);
    }

    /**
     * Takes the first POI of a non-empty list as the selection, shows the bottom panel, and places
     * it on the map, animating only when fromSearch is set.
     */
    public final void applyPoiResults(List<PoiItem> poiItems) {
        if (poiItems == null || poiItems.isEmpty()) {
            return;
        }
        PoiItem clickedPoi = poiItems.get(0);
        selectedPoi = clickedPoi;
        setVisibility(R.id.all_bottom_rootview, View.VISIBLE);

        setMapLocation(fromSearch);
    }
}
