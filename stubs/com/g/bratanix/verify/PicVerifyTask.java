// Stand-in for the one-click login SDK's picture-captcha request (the SDK is not served by any
// registry): its server can't be reached, so the request fails.
package com.g.bratanix.verify;

import android.app.Activity;

import com.bratanix.CaptchaDialogManager;
import com.bratanix.GyCallBack;

public final class PicVerifyTask implements Runnable {
    private final GyCallBack callBack;

    public PicVerifyTask(SensorCollector collector, GyCallBack picCallBack, Activity activity,
                         CaptchaDialogManager dialogManager, GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void run() {
        SensorCollector.failLater(callBack);
    }
}
