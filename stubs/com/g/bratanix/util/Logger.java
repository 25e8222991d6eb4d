// Stand-in for the one-click login SDK's logger (the SDK is not served by any registry).
package com.g.bratanix.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        Log.d("GySdk", String.valueOf(msg));
    }
}
