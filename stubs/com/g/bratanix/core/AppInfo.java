// Stand-in for the one-click login SDK's app registration/core (the SDK is not served by any registry).
// The app is not registered with the SDK here, so checkApp answers false and init stops there.
package com.g.bratanix.core;

import android.content.Context;
import android.util.Log;

import com.bratanix.GYEventHandler;
import com.bratanix.GYResponse;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private static boolean debug;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** No app key for the SDK is configured, so the app check never passes. */
    public static boolean checkApp(Context context) {
        return false;
    }

    public static String getAppKey() {
        return null;
    }

    public static String getAppId() {
        return GyConfig.getAppId();
    }

    /** The SDK's native core library is not shipped. */
    public static boolean isCoreAvailable() {
        return false;
    }

    public static void initCore(Context context) {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void init() {
    }

    /** Hands a broadcast SDK result to the app's handler: failures as errors, the rest as verify results. */
    public static void handleResponse(Context context, GYResponse response, GYEventHandler handler) {
        if (handler == null) {
            return;
        }
        if (response == null || !response.isSuccess()) {
            handler.onError(context, response != null ? response : GYResponse.obtain(false, 10013, "未知错误"));
        } else {
            handler.onVerify(context, response);
        }
    }

    /** Background start-up of the SDK; there is nothing to start here. */
    public class Worker extends Thread {
        @Override
        public void run() {
            if (debug) {
                Log.d("AppInfo", "worker: one-click login SDK unavailable");
            }
        }
    }
}
