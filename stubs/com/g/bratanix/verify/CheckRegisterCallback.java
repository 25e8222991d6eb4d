// Stand-in for the one-click login SDK's adapter from GyCallBack to the deprecated CheckCallBack
// (the SDK is not served by any registry): passes results on.
package com.g.bratanix.verify;

import com.bratanix.CheckCallBack;
import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

public final class CheckRegisterCallback implements GyCallBack {
    private final CheckCallBack callBack;

    public CheckRegisterCallback(SensorCollector collector, CheckCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GYResponse response) {
        if (callBack != null) {
            callBack.onSuccess(response);
        }
    }

    @Override
    public void onFailed(GYResponse response) {
        if (callBack != null) {
            callBack.onFailed(response);
        }
    }
}
