// Stand-in for the one-click login SDK's broadcast event handler (the SDK is not served by any registry).
package com.bratanix;

import android.content.Context;

public interface GYEventHandler {
    void onInit(Context context, boolean response);

    void onError(Context context, GYResponse errView);

    void onVerify(Context context, GYResponse response);

    void onSendVerifyCode(Context context, GYResponse response);

    void onFetchVerifyCodeSuccess(Context context, String data);

    void onPicReady(Context context, GYResponse response);

    void onCaptchaVerify(Context context, GYResponse response);

    void onGyUidReceived(Context context, String gyuid);
}
