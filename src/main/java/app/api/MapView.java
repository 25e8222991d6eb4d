/*
 * Declares the calls a map screen answers. These include markers and fences, user display, route
 * and track, and search, traffic, device, compass and satellite layers. They also cover zoom and
 * camera, my-location, history, menu, and status output such as title, address, tip, empty, error
 * and loading. Most come as argument-free show/hide pairs. Every static method of ViewDispatcher
 * takes a MapView first.
 */
package app.api;

import com.app.model.protocol.bean.DeviceInfo;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;

import java.util.List;

public interface MapView {
    void clearMarkers();
    void addMarker(LocationPoint point);
    /**
     * Unlike addMarker, addNamedMarker takes an int index and a name beside the point.
     */
    void addNamedMarker(int index, String name, LocationPoint point);
    void refreshMarkers();
    /**
     * The boolean comes first and is unnamed; ViewDispatcher.notifyFenceChanged takes the same
     * pair.
     */
    void drawFence(boolean z, Fence fence);

    void showUser(User user);
    void focusUser(User user);
    void updateUser(User user);

    void showRoute();
    void hideRoute();
    void clearRoute();

    void showTrack();
    void hideSearch();
    void hideTraffic();
    void hideDevices();
    void showDevices(List<DeviceInfo> devices);
    void showSearch();
    void showTraffic();

    void centerMap();
    void showCompass();
    void hideCompass();

    void updateCamera();
    void setZoom(int level);
    void zoomIn();
    void zoomOut();
    void resetZoom();

    void moveMarker(LocationPoint point);

    void showMarkers();
    void hideSatellite();
    void showSatellite();

    void enableMyLocation();
    void disableMyLocation();

    void showHistory();
    void hideHistory();

    void showMenu();
    void hideMenu();
    void showTitle(String title);

    void showAddress(String address);
    void showTip(String tip);

    void showEmpty();
    void showError(String error);

    void showFakeCall(FakeCallConfigs fakeCallConfigs);

    void showLoading();
    void hideLoading();
}
