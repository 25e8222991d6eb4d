/*
 * Answers the page's getVCode bridge call with the dialog's validate code, then clears the code to
 * an empty string so it is handed out once; a second call, or a dialog opened with no code, gets
 * no reply at all.
 */
package com.bratanix;

import android.text.TextUtils;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;

final class GetVCodeHandler implements JsHandler {

    public final PicDialog dialog;

    public GetVCodeHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            if (!TextUtils.isEmpty(PicDialog.getValidateCode(dialog))) {
                jsCallback.send(PicDialog.getValidateCode(dialog));
                PicDialog.setValidateCode(dialog, "");
            }
        } catch (Exception e) {
            CaptchaDialogManager.getTag();
            e.toString();
        }
    }

}
