// Stand-in for the one-click login SDK's carrier pre-login request (the SDK is not served by any
// registry): no carrier gateway is reachable here, so it fails with "pre-login failed".
package com.g.bratanix.cta;

import com.bratanix.GYResponse;
import com.bratanix.GyCallBack;

public final class PreLoginTask implements Runnable {
    private final PreLoginCache cache;
    private final GyCallBack callBack;

    public PreLoginTask(PreLoginCache cache, GyCallBack callBack) {
        this.cache = cache;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        cache.valid = false;
        if (callBack != null) {
            callBack.onFailed(GYResponse.obtain(false, 30005, "预登录失败"));
        }
    }
}
