// Stand-in for the one-click login SDK's network helper (the SDK is not served by any registry).
package com.g.bratanix.device.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when not connected. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
