// Stand-in for the one-click login SDK's reporting to its server (the SDK is not served by any
// registry): there is no such server here, so reports are only logged.
package com.g.bratanix.cta;

import android.util.Log;

public final class GyReporter {
    private GyReporter() {
    }

    public static void report(boolean success, int code, String info, String msg) {
        Log.d("GyReporter", success + " " + code + " " + msg);
    }

    public static void report(CallbackWrapper wrapper) {
        Log.d("GyReporter", String.valueOf(wrapper.action));
    }

    public static void reportTokenResult(boolean success, Object resultCode, String loginText, String extra) {
        Log.d("GyReporter", success + " " + resultCode);
    }
}
