// Stand-in for the one-click login SDK's cloud-verify callback (the SDK is not served by any registry).
package com.bratanix;

public interface CloudVerifyCallBack extends GyCallBack {
    void onSendVerifyCode(GYResponse response);

    void onFetchVerifyCodeSuccess(GYResponse response);
}
