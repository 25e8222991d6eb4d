/*
 * Handles the page's ready bridge call: reports code 10016 through onPicReady, which dismisses the
 * progress dialog, then reveals the hidden captcha dialog and cancels the timeout timer.
 */
package com.bratanix;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;

final class ReadyHandler implements JsHandler {

    public final PicDialog dialog;

    public ReadyHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            if (PicDialog.getCallBack(dialog) != null) {
                PicDialog.getCallBack(dialog).onPicReady(GYResponse.obtain(true, 10016, "动画验证码准备工作完成"));
            }
            // If the dialog was already released, the show call throws and the exception is
            // swallowed, so the timer line is not reached.
            CaptchaDialogManager.getPicDialog(dialog.getManager()).show();
            CaptchaDialogManager.getTimer(dialog.getManager()).cancel();
        } catch (Exception e) {
            CaptchaDialogManager.getTag();
            e.toString();
        }
    }

}
