// Stand-in for the one-click login SDK's upload of a carrier-login result (the SDK is not served by
// any registry): its server can't be reached, so the upload fails.
package com.g.bratanix.g;

import android.os.Handler;
import android.os.Looper;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

import org.json.JSONObject;

public final class SensorCollector {
    private static final SensorCollector INSTANCE = new SensorCollector();

    public static SensorCollector getInstance() {
        return INSTANCE;
    }

    public void collect(int type, JSONObject params, final GyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(GYResponse.obtain(false, 10006, "网络请求异常"));
            }
        });
    }
}
