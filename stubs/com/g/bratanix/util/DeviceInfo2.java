// Stand-in for the one-click login SDK's device id (the SDK is not served by any registry): the
// Android id of the device, once the SDK has a context.
package com.g.bratanix.util;

import android.content.Context;
import android.provider.Settings;

import com.g.bratanix.core.GyConfig;

public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    public static String getDeviceId() {
        Context context = GyConfig.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
