// Stand-in for the one-click login SDK's fallback callback (the SDK is not served by any registry):
// results nobody asked for are logged.
package com.g.bratanix.core;

import android.util.Log;

import com.bratanix.GYResponse;
import com.g.bratanix.message.GYErrorResponse;

public final class DefaultCallBack {
    private static final DefaultCallBack INSTANCE = new DefaultCallBack();

    public static DefaultCallBack getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public static void handleError(GYErrorResponse error) {
        Log.w("GyDefaultCallBack", "error " + error.getCode() + ": " + error.getResponse());
    }

    public static void defaultCallback(GYResponse response) {
        Log.d("GyDefaultCallBack", String.valueOf(response));
    }
}
