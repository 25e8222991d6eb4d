// Stand-in for the one-click login SDK's one-click login callback (the SDK is not served by any
// registry): passes results on to the app's callback while it is set.
package com.g.bratanix.cta;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

public class ELoginCallback implements GyCallBack {
    public GyCallBack callBack;

    public ELoginCallback(GyCallBack callBack) {
        this.callBack = callBack;
    }

    public void notifyFailed(int code, String msg) {
        onFailed(GYResponse.obtain(false, code, msg));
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
