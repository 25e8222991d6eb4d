// Stand-in for the one-click login SDK's pre-login result callback (the SDK is not served by any
// registry): passes the result on to the caller's callback.
package com.g.bratanix.cta;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

public final class PreLoginCallback implements GyCallBack {
    private final CtaSession session;
    private final int timeout;
    private final GyCallBack callBack;

    public PreLoginCallback(CtaSession session, int timeout, GyCallBack callBack) {
        this.session = session;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GYResponse response) {
        if (callBack != null) {
            callBack.onSuccess(response != null ? response : GYResponse.obtain(true, 30000, "预登录成功"));
        }
    }

    @Override
    public void onFailed(GYResponse response) {
        if (callBack != null) {
            callBack.onFailed(response != null ? response : GYResponse.obtain(false, 30005, "预登录失败"));
        }
    }
}
