/*
 * Base for location listeners: subclasses must handle onReceiveLocation, while the other callbacks
 * default to empty bodies and can be overridden selectively.
 */
package app.location2;

import com.baidu.location.BDLocation;

public abstract class BaseLocationListener {
    public void onReceiveLocString(String str) {
    }

    public abstract void onReceiveLocation(BDLocation location);

    public void onReceiveVdrLocation(BDLocation location) {
    }

    public void onConnectHotSpotMessage(String str, int code) {
    }

    public void onLocDiagnosticMessage(int type, int code, String str) {
    }
}
