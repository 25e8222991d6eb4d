/*
 * Lets the user pick a map point and a radius. When the camera settles on a new centre or zoom, a
 * nearby POI search runs there; the results fill the list, the first one becomes the selection,
 * and a marker and circle are drawn for it. The circle follows the camera centre, and its radius
 * in metres is progress * 4 + radiusOffset from the slider. A centre picked on the search screen
 * comes back through onActivityResult and starts a search there, and confirmSelection stores the
 * chosen POI and radius under "select_address".
 */
package com.brivono.selectlocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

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
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.LocationPoint;
import com.app.util.MLog;
import com.module.careperson.R;

import app.location.PoiSearchCallback;
import map.location.MapHelper;

import java.util.List;

import locationpick.SelectLocationView;
import locationpick.PoiAdapter;
import locationpick.SelectLocationPresenter;

import app.presenter2.BasePresenter;

public class SelectLocationWidget extends BaseWidget implements SelectLocationView {

    public MapView mapView = null;
    public AMap aMap;
    public SelectLocationPresenter presenter;
    public UiSettings uiSettings;
    public Bundle savedInstanceState;
    /**
     * Zoom recorded when a camera move last finished; onCameraChangeFinish compares against it,
     * and setMapLocation passes it, truncated to int, when adding the marker.
     */
    public float zoomLevel=15f;
    public LatLng centerLatLng;
    public Marker centerMarker;
    public Circle radiusCircle;

    public TextView rangeText;
    public RecyclerView recyclerView;
    public SeekBar seekBar;

    public PoiAdapter adapter;
    public LocationPoint locationPoint;

    /**
     * Set after a centre-pick result so that the next updatePoiList animates the camera;
     * setMapLocation clears it on every call, even when it returns early.
     */
    public boolean isMoveToPosition =false;
    public PoiItem poiItem;
    /**
     * 进度
     */
    public int progress = 50;
    /**
     * 半径
     */
    public int radius = 300;
    /**
     * With the default progress of 50, the radius is 50 * 4 + 100 = 300 metres, which matches the
     * initial radius.
     */
    public int radiusOffset=100;



    @Override
    public void addViewAction() {

        setViewOnClick(R.id.iv_my_location, clickListener);
        setViewOnClick(R.id.rl_search, clickListener);
        mapView.getMap().addOnCameraChangeListener(cameraChangeListener);
    }

    public AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {

        @Override
        public void onMapLoaded() {
            setMapLocation(true);
            MapHelper.showLocationDefault(aMap);
        }
    };
    /**
     * 地图镜头信息发生变化时的回调
     */
    public AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // While the camera moves, the circle is re-centred on the target and its radius
            // recomputed from progress, so it tracks the marker pinned at the view centre; the
            // radius field is not touched here.
            if (radiusCircle != null) {
                // The circle radius is in metres, taken from the slider.
                radiusCircle.setRadius(progress * 4 + radiusOffset);
                MLog.i("mapdebug", radius + "onCameraChangeListener-currentRadius" + progress + "onCameraChangeListener-currentProgress");
                radiusCircle.setCenter(new LatLng(cameraPosition.target.latitude,cameraPosition.target.longitude));
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // A search runs only when the zoom or target differs from the recorded one. Because
            // setMapLocation writes the selected POI's position into centerLatLng, animating
            // exactly onto that POI at the same zoom does not replace the list.
            if (cameraPosition.zoom != zoomLevel
                    || centerLatLng == null
                    || !centerLatLng.equals(cameraPosition.target)) {
                // The flag starts true, so the first finish that passes the check is consumed
                // without searching and without recording the centre or zoom.
                if (skipCameraFinish) {
                    skipCameraFinish = false;
                    return;
                }
                // This search uses a fixed 300 m rather than the slider radius.
                AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new com.app.model.protocol.bean.Location(cameraPosition.target.latitude, cameraPosition.target.longitude), 300, poiCallback);
                centerLatLng = cameraPosition.target;
                zoomLevel = cameraPosition.zoom;
            }
        }
    };


    public PoiSearchCallback poiCallback = new PoiSearchCallback() {
        @Override
        public void onPoiResult(List<PoiItem> poiItems) {
            // A null result shows a toast; an empty list goes on to updatePoiList, which ignores
            // it and keeps the previous list and selection.
            if (poiItems == null) {
                showToast("无结果");
            } else {
                updatePoiList(poiItems);
            }
        }
    };
    public boolean skipCameraFinish=true;
    /**
     * 响应View事件的回调
     */
    public ClickListener clickListener=new ClickListener() {
        @Override
        public void onViewClick(View v) {

            int id = v.getId();
            if (id == R.id.iv_my_location) {
                MapHelper.showLocationDefault(aMap);
            } else if (id == R.id.rl_search) {
                // The chosen tip comes back through onActivityResult.
                presenter.getRouter().openSelectCenter();
            }

        }
    };

    /**
     * Needs a selected POI. The stored radius is recomputed from progress, e.g. 25 * 4 + 100 = 200
     * m, and the text joins title and snippet with no separator.
     */
    public void confirmSelection() {
        if (poiItem == null) {
            showToast("请选择地址");
            return;
        }
        LocationPoint address = new LocationPoint();
        address.setLatitude(poiItem.getLatLonPoint().getLatitude());
        address.setLongitude(poiItem.getLatLonPoint().getLongitude());
        address.setLocation(poiItem.getTitle() + poiItem.getSnippet());
        address.setRadius(progress * 4 + radiusOffset);
        MLog.i("mapdebug", (progress * 4 + radiusOffset) + "sdasdasdsa");
        MLog.i("mapdebug", progress + "currentProgress");
        MLog.i("mapdebug", radius + "currentRadius");
        presenter.getAppController().putValue("select_address", address);
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Null or empty results change nothing. Otherwise the first POI becomes the selection, the
     * adapter is created once and refilled afterwards, the bottom panel is shown, and the camera
     * moves only if a centre-pick result asked for it.
     */
    public final void updatePoiList(List<PoiItem> poiItems) {
        if (poiItems == null || poiItems.isEmpty()) {
            return;
        }
        poiItem = poiItems.get(0);
        if (adapter == null) {
            adapter = new PoiAdapter(getContext(),poiItems, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(poiItems);
        }
        setVisibility(R.id.all_bottom_rootview, View.VISIBLE);
        setMapLocation(isMoveToPosition);
    }

    /**
     * Adds half the map view's width and height to its X/Y position, e.g. X 0 and width 1080 give
     * x 540; the marker is pinned there.
     */
    public Point getMapCenterPoint() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        int viewWidth=(int)(mapView.getX()+(right - left) / 2);
        int viewHeight=(int)(mapView.getY()+(bottom - top) / 2);
        return new Point(viewWidth, viewHeight);
    }

    /**
     * The first call with a selected POI and a ready map adds the marker and circle together, with
     * the marker fixed to screen pixels so it stays central while the map pans. Later calls only
     * animate the camera, and only when isMove is true.
     */
    private void setMapLocation(boolean isMove){
        isMoveToPosition =false;
        if(poiItem==null||poiItem.getLatLonPoint()==null||aMap==null){
            return;
        }
        centerLatLng =new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
        if(centerMarker==null||radiusCircle==null){
            centerMarker = MapHelper.addMarker(aMap, (int)zoomLevel, centerLatLng, true,  R.mipmap.icon_track_dot_blue);
            centerMarker.setPositionByPixels(getMapCenterPoint().x, getMapCenterPoint().y);
            radius = progress * 4 + radiusOffset;
            radiusCircle = MapHelper.addCircle(aMap, centerLatLng, radius);
        }else if(isMove){
            aMap.animateCamera(CameraUpdateFactory.newLatLng(centerLatLng));
        }
    }

    @Override
    public void onPoiSelected(int position,PoiItem item) {
        poiItem = item;
        setMapLocation(true);

    }


    @Override
    public BasePresenter getPresenter() {
        if(presenter ==null){
            presenter = new SelectLocationPresenter(this);
        }
        return presenter;
    }
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 27: 选择中心点页面返回
        if (Activity.RESULT_OK == resultCode&& 27==requestCode) {

            Tip result = (Tip) presenter.getAppController().getStoredValue("select_center",true);
            if(result!=null&&result.getPoint()!=null){
                AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new com.app.model.protocol.bean.Location(result.getPoint().getLatitude(), result.getPoint().getLongitude()), 500, poiCallback);
                isMoveToPosition =true;
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        mapView.onCreate(getSavedInstanceState());
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // A passed LocationPoint restores its radius and inverts the formula with integer
        // division, e.g. (300 - 100) / 4 = 50, and 302 also gives 50; a search then runs around
        // the saved point. Without one, setup waits for the map to load.
        locationPoint= (LocationPoint) getParam();
        if(locationPoint!=null){
            radius = locationPoint.getRadius();
            progress = (radius-radiusOffset)/4;
            seekBar.setProgress(progress);
            AmapManager.getInstanceWithConfig(getContext()).searchNearbyPois(new com.app.model.protocol.bean.Location(locationPoint.getLatitude(), locationPoint.getLongitude()), radius, poiCallback);
            MapHelper.showLocation(aMap,5);
        }else{
            aMap.addOnMapLoadedListener(mapLoadedListener);
        }
        seekBar.setProgress(progress);
        rangeText.setText(radius+"米");
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_select_location);
        mapView = findViewById( R.id.map);
        rangeText = findViewById(R.id.tv_range_m);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    /**
     * 半径SeekBar的拖动监听器
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
            // The label uses a literal 100, equal to radiusOffset, so 25 shows 200米. The radius
            // field changes only once the circle exists; until then only progress is updated, and
            // setMapLocation derives the radius from it.
            rangeText.setText(p * 4 + 100 + "米");
            progress = p;
            if (radiusCircle != null) {
                radius = progress * 4 + radiusOffset;
                radiusCircle.setRadius(radius);
            }
            MLog.i("mapdebug", radius + "onSeekBarChangeListener-currentRadius" + progress + " currentProgress");
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls, so each one is forwarded once mapView has been
        // found.
        if(mapView!=null){
            mapView.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mapView!=null){
            mapView.onPause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    public SelectLocationWidget(Context context) {
        super(context);
    }
    public SelectLocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SelectLocationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
