// Stand-in for the one-click login SDK's SIM helper (the SDK is not served by any registry).
package com.g.bratanix.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** 1 when a ready SIM card is present, else 0. */
    public static int getSimCount(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
