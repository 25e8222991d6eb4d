/*
 * Shows a full-screen map for family mode that centres on the user's own location when opened and
 * when the location button is tapped. The second button opens a dialog that switches between
 * normal and satellite map types. The MapView needs the fragment's lifecycle passed on to it, so
 * onCreate, onResume, onPause and onDestroy are forwarded to it.
 */
package map;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.app.activity.BaseFragment;
import com.module.auth.R;

import app.family.map.MapStyleDialog;
import listener.ClickListener;
import map.location.MapHelper;

/**
 * The map tab of family mode: a full map that follows the user's own location; the map type
 * (normal or satellite) can be switched.
 */
public class MapFragment extends BaseFragment {
    public MapView mapView;
    public AMap aMap;
    public MapStyleDialog mapTypeDialog;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base class handles creation, so findViewById below can find
        // the map.
        setContentView(R.layout.fragment_map_auth);
        super.onCreateContent(savedInstanceState);
        mapView = findViewById(R.id.map);
        // The MapView must get the saved state through onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_my_location, clickListener);
        setViewClickListener(R.id.iv_change_map, clickListener);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Centres on the user's location once the fragment is created.
        MapHelper.showLocationDefault(aMap);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_my_location) {
                MapHelper.showLocationDefault(aMap);
            } else if (v.getId() == R.id.iv_change_map) {
                showMapTypeDialog();
            }
        }
    };

    public void showMapTypeDialog() {
        if (mapTypeDialog == null) {
            // The dialog is built on first use and then reused for every later tap.
            mapTypeDialog = new MapStyleDialog(getContext(), new MapStyleDialog.MapStyleListener() {
                @Override
                public void onNormalSelected() {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }

                @Override
                public void onSatelliteSelected() {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                }
            });
        }
        // Passes 1 for satellite and 0 for any other type, so the dialog opens showing the map's
        // current type.
        mapTypeDialog.setMapStyle(aMap.getMapType() == AMap.MAP_TYPE_SATELLITE ? 1 : 0);
        mapTypeDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map stops drawing while the fragment is paused.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so the map releases its resources when the fragment is destroyed.
        mapView.onDestroy();
    }
}
