/*
 * Static methods named for map events take a MapView first. The events include user selection,
 * device changes, fences, loading and lifecycle steps. Every body is empty: none reads its
 * arguments or calls back into the MapView. Any call, with any arguments including null, therefore
 * returns without effect. The class is final and holds no fields.
 */
package app.api;

import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;

import java.util.List;

// No-op handlers that take a MapView.
public final class ViewDispatcher {
    /**
     * MapView offers showUser and focusUser, but this method calls neither, so the map does not
     * change.
     */
    public static void notifyUserSelected(MapView mapView, User user) {
    }

    /**
     * The List is raw, so any element type is accepted; nothing reads it, and MapView.showDevices
     * is not called.
     */
    public static void notifyDevicesChanged(MapView mapView, List list) {
    }

    /**
     * The index, name and point match MapView.addNamedMarker's parameters, but that method is not
     * invoked here.
     */
    public static void notifyLocationUpdate(MapView mapView, int i, String str, LocationPoint locationPoint) {
    }

    public static void notifyConfirm(MapView mapView) {
    }

    public static void notifyCancel(MapView mapView) {
    }

    public static void notifyPointAdded(MapView mapView, LocationPoint locationPoint) {
    }

    public static void notifyPointSelected(MapView mapView, LocationPoint locationPoint) {
    }

    /**
     * Takes the same boolean and Fence as MapView.drawFence, which is not called.
     */
    public static void notifyFenceChanged(MapView mapView, boolean z, Fence fence) {
    }

    public static void notifyError(MapView mapView) {
    }

    public static void notifyEmpty(MapView mapView) {
    }

    public static void notifyMessage(MapView mapView, String str) {
    }

    public static void notifyRetry(MapView mapView) {
    }

    public static void notifyTimeout(MapView mapView) {
    }

    public static void notifyReady(MapView mapView) {
    }

    public static void notifyDataChanged(MapView mapView) {
    }

    public static void notifyLoading(MapView mapView) {
    }

    public static void notifyComplete(MapView mapView) {
    }

    public static void notifyRefresh(MapView mapView) {
    }

    public static void notifyClose(MapView mapView) {
    }

    public static void notifyShow(MapView mapView) {
    }

    public static void notifyHide(MapView mapView) {
    }

    public static void notifyStart(MapView mapView) {
    }

    public static void notifyStop(MapView mapView) {
    }

    public static void notifyPause(MapView mapView) {
    }

    public static void notifyResume(MapView mapView) {
    }

    public static void notifyBack(MapView mapView) {
    }

    public static void notifyInit(MapView mapView) {
    }

    public static void notifyEnd(MapView mapView) {
    }

    public static void notifyRefreshDone(MapView mapView) {
    }

    public static void notifyDismiss(MapView mapView) {
    }

    public static void notifyOpen(MapView mapView) {
    }

    public static void notifyFocus(MapView mapView) {
    }

    public static void notifyClear(MapView mapView) {
    }

    public static void notifyReset(MapView mapView) {
    }

    public static void notifyStatus(MapView mapView) {
    }

    public static void notifySync(MapView mapView) {
    }

    public static void notifyNone(MapView mapView) {
    }

    public static void notifyTitle(MapView mapView, String str) {
    }

    public static void notifyNameChanged(MapView mapView, String str) {
    }

    public static void notifyAddressChanged(MapView mapView, String str) {
    }

    public static void notifyCount(MapView mapView, int i) {
    }

    public static void notifyUserUpdated(MapView mapView, User user) {
    }

    public static void notifyUserRemoved(MapView mapView, User user) {
    }

    /**
     * Receives a FakeCallConfigs as MapView.showFakeCall does, but the empty body drops it.
     */
    public static void notifyFakeCallConfig(MapView mapView, FakeCallConfigs fakeCallConfigs) {
    }
}
