// Stand-in for the device advertising-id (OAID) SDK helper the app uses (the SDK is not served by the
// registry): no id provider exists here, so each id is reported as unsupported and empty.
package oaid;

import android.content.Context;

public class OaidHelper {
    public interface OaidCallback {
        void onOaid(boolean supported, String oaid);

        void onVaid(boolean supported, String vaid);

        void onAaid(boolean supported, String aaid);
    }

    private final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        if (callback == null) {
            return;
        }
        callback.onOaid(false, "");
        callback.onVaid(false, "");
        callback.onAaid(false, "");
    }
}
