/*
 * Shows the user's current position on an AMap map and as a formatted address with the time of the
 * fix. Location updates start after creation, pause while the tab is hidden and resume when it
 * shows again. The map view receives the fragment's create, resume, pause and destroy calls, as
 * the AMap MapView requires.
 */
package app.module.location;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.app.activity.BaseFragment;
import com.app.model.protocol.ClientConfigP;
import com.module.auth.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.ApiRegistry;
import app.location.LocationCallback;
import app.location.LocationHelper;
import listener.ClickListener;
import map.location.MapHelper;

/**
 * The "地点" tab of family mode: where the user is now, on the map and as an address, updated at
 * the interval the client config gives while the tab is shown.
 */
public class LocationAuthFragment extends BaseFragment {
    private static final int DEFAULT_INTERVAL = 60;

    public MapView mapView;
    public AMap aMap;
    public TextView locationText;
    public TextView timeText;
    public LocationHelper locationHelper;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_location_auth);
        super.onCreateContent(savedInstanceState);
        mapView = findViewById(R.id.map);
        locationText = findViewById(R.id.tv_location);
        timeText = findViewById(R.id.tv_time);
        // The map view must get onCreate with the saved state before its map is read.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_my_location, new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MapHelper.showLocationDefault(aMap);
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        MapHelper.showLocationDefault(aMap);
        locationHelper = new LocationHelper();
        locationHelper.start2(getContext(), true, interval());
        // The callback is set before startLocation, so the first fix already reaches showLocation.
        locationHelper.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                showLocation(location);
            }
        });
        locationHelper.startLocation();
    }

    private int interval() {
        ClientConfigP config = ApiRegistry.getNavigator().getStoredValue("auth_version", false);
        // A missing config or a non-positive value falls back to 60; e.g. getInteral 0 gives 60,
        // while 30 is used as is.
        return config == null || config.getInteral() <= 0 ? DEFAULT_INTERVAL : config.getInteral();
    }

    public void showLocation(AMapLocation location) {
        // Failed fixes (a non-zero AMap error code) leave the last shown address and time in
        // place.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        setText(locationText, locationHelper.formatAddress(location));
        // The fix's own timestamp is shown, e.g. 14:05:09 更新, not the time the fix arrived.
        setText(timeText, new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())) + " 更新");
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // The helper exists only after onAfterCreate, so earlier visibility changes are ignored.
        if (locationHelper == null) {
            return;
        }
        if (visible) {
            locationHelper.startLocation();
        } else {
            locationHelper.stopLocation();
        }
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
    public void onDestroy() {
        super.onDestroy();
        // Updates are stopped before the map view is destroyed.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        mapView.onDestroy();
    }
}
