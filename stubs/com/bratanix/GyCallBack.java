// Stand-in for the one-click login SDK's result callback (the SDK is not served by any registry).
package com.bratanix;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
