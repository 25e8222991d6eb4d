package oaid;

import android.content.Context;

/**
 * Reads the device's advertising ids from the vendors' id service. None is on this device, so
 * every id is reported empty.
 */
public class OaidHelper {
    public interface OaidCallback {
        void onOaid(boolean query, String oaid);

        void onAaid(boolean query, String aaid);

        void onVaid(boolean query, String vaid);
    }

    private final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        callback.onOaid(false, "");
        callback.onAaid(false, "");
        callback.onVaid(false, "");
    }
}
