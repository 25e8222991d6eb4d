// Stand-in for the one-click login SDK's silent ("non-sense") verification request (the SDK is not
// served by any registry): its server can't be reached, so the request fails.
package com.g.bratanix.verify;

import android.app.Activity;

import com.bratanix.GyCallBack;

public final class NonSenseVerifyTask implements Runnable {
    private final GyCallBack callBack;

    public NonSenseVerifyTask(SensorCollector collector, GyCallBack picCallBack, String phone,
                              String intentActionId, String scriptParams, Activity activity, GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        SensorCollector.failLater(callBack);
    }
}
