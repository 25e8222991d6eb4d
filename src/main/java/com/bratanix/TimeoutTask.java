/*
 * Runs on the Timer's background thread when the 15-second timeout from showPicDialog expires,
 * reporting failure 10006 with an empty message to the wrapper; anything it throws is caught.
 */
package com.bratanix;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    public final GyCallBackWrapper callBack;
    public final CaptchaDialogManager captchaManager;

    public TimeoutTask(final CaptchaDialogManager captchaManager, final GyCallBackWrapper callBack) {
        this.captchaManager = captchaManager;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        try {
            if (callBack != null) {
                callBack.notifyFailed(10006, "");
            }
        } catch (Throwable th) {
            th.getMessage();
        }
    }

}
