// Stand-in for the map SDK's map (com.amap.api.maps.AMap), owned by a MapView: keeps the map's state
// (camera target and zoom, markers, circles, lines, map type, my-location) and calls the app's listeners
// on the main thread: map loaded once after MapView.onCreate (a listener added later hears it too);
// onCameraChange, then onCameraChangeFinish, after each camera move (after the animation's duration for
// animateCamera, 250 ms unless given; a newer move cancels an animation still running). With my-location
// on, the map locates through the app's LocationSource if one is set, else from Android's LocationManager
// (see AMapLocationClient) at the style's interval, and moves the camera to the fix as the style's type
// says (MyLocationStyle). Nothing is drawn.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * MapView drives create, resume, pause and destroy. The camera field changes at once on each move,
 * while listeners hear of it later through the main-thread handler. My-location runs either
 * through the app's LocationSource or through a client made on first use. The source is activated
 * once and deactivated when replaced or disabled. The client is stopped on pause and restarted on
 * resume. Destroy stops both and drops every pending callback.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final long DEFAULT_ANIMATION_MS = 250;
    /** Metres per pixel at zoom 0 on the equator (256-pixel tiles). */
    private static final double METRES_PER_PIXEL_ZOOM0 = 156543.03392;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    private final List<OnMapLoadedListener> loadedListeners = new ArrayList<>();
    private OnMapLoadedListener loadedListener;
    private OnMapClickListener clickListener;
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private boolean created;
    private boolean loaded;
    private boolean destroyed;

    private Runnable runningAnimation;
    private CancelableCallback runningCallback;

    private MyLocationStyle style = new MyLocationStyle();
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    private AMapLocationClient locationClient;
    private boolean paused;
    /** Whether a once-only style has already moved the camera since it was applied. */
    private boolean located;

    private final LocationSource.OnLocationChangedListener sourceListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled && location != null) {
                onMyLocation(location.getLatitude(), location.getLongitude());
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    // ---- lifecycle (from MapView) ----

    void create() {
        if (created) {
            return;
        }
        created = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                List<OnMapLoadedListener> all = new ArrayList<>(loadedListeners);
                if (loadedListener != null) {
                    all.add(loadedListener);
                }
                for (OnMapLoadedListener l : all) {
                    l.onMapLoaded();
                }
            }
        });
    }

    /** A listener that comes after the load still hears of it: a real map loads slower than a screen sets up. */
    private void reportLoaded(final OnMapLoadedListener listener) {
        if (loaded && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    void resume() {
        if (paused) {
            paused = false;
            if (myLocationEnabled && locationSource == null) {
                startClient();
            }
        }
    }

    void pause() {
        paused = true;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    void destroy() {
        destroyed = true;
        stopMyLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    // ---- state and listeners ----

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null && !loadedListeners.contains(listener)) {
            loadedListeners.add(listener);
            reportLoaded(listener);
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        reportLoaded(listener);
    }

    /**
     * The listener is only stored. Nothing in this stub ever calls onMapClick, whereas the real
     * map calls it when the user taps the map.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        return line;
    }

    /** Removes every marker, circle and line. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres one screen pixel spans at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (METRES_PER_PIXEL_ZOOM0 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, Math.max(0, durationMs), callback);
    }

    private void changeCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        if (update == null || destroyed) {
            return;
        }
        cancelAnimation();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        final CameraPosition position = update.apply(camera, width, height);
        camera = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) {
                    // Listeners hear this once per move, with the final position only. The real
                    // map reports the camera state repeatedly while it changes.
                    l.onCameraChange(position);
                }
            }
        });
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (runningAnimation == this) {
                    runningAnimation = null;
                }
                for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) {
                    l.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    if (runningCallback == callback) {
                        runningCallback = null;
                    }
                    callback.onFinish();
                }
            }
        };
        if (durationMs > 0) {
            runningAnimation = finish;
            runningCallback = callback;
            handler.postDelayed(finish, durationMs);
        } else {
            handler.post(finish);
        }
    }

    private void cancelAnimation() {
        if (runningAnimation != null) {
            handler.removeCallbacks(runningAnimation);
            runningAnimation = null;
        }
        CancelableCallback callback = runningCallback;
        runningCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    // ---- my location ----

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            sourceActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled) {
            startMyLocation();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style != null ? style : new MyLocationStyle();
        if (myLocationEnabled) {
            startMyLocation();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
    }

    private void startMyLocation() {
        if (destroyed) {
            return;
        }
        located = false;
        if (locationSource != null) {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            if (!sourceActive) {
                sourceActive = true;
                locationSource.activate(sourceListener);
            }
        } else if (!paused) {
            startClient();
        }
    }

    private void startClient() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (myLocationEnabled && location != null && location.getErrorCode() == 0) {
                        onMyLocation(location.getLatitude(), location.getLongitude());
                    }
                }
            });
        }
        int type = style.getMyLocationType();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(style.getInterval());
        option.setOnceLocation(type == 0 || type == MyLocationStyle.LOCATION_TYPE_LOCATE);
        option.setNeedAddress(false);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void stopMyLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        if (sourceActive && locationSource != null) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    private void onMyLocation(double latitude, double longitude) {
        LatLng here = new LatLng(latitude, longitude);
        int type = style.getMyLocationType();
        // Types 3 and 4 only follow the fix here, just as type 2 does. The stub never turns the
        // map or the marker by the device's heading as the real rotating types do.
        boolean move = type == MyLocationStyle.LOCATION_TYPE_LOCATE ? !located : (type >= 2 && type <= 4);
        located = true;
        if (move && !here.equals(camera.target)) {
            moveCamera(CameraUpdateFactory.newLatLng(here));
        }
    }
}
