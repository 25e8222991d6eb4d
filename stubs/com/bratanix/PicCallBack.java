// Stand-in for the one-click login SDK's picture-captcha callback (the SDK is not served by any registry).
package com.bratanix;

public interface PicCallBack extends GyCallBack {
    void onPicReady(GYResponse response);
}
