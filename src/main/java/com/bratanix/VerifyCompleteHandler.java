/*
 * Handles the page's vertifyComplete bridge call. Only result 20000 counts: it reports success
 * code 27001 carrying the page's validate string and, when enabled, the gyuid, then closes the
 * captcha dialog; any other result is ignored and the dialog stays open.
 */
package com.bratanix;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.core.GyConfig;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;

import org.json.JSONObject;

final class VerifyCompleteHandler implements JsHandler {

    public final PicDialog dialog;

    public VerifyCompleteHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String text, JsCallback apiBack) {
        try {
            JSONObject obj = new JSONObject(text);
            int result = obj.optInt("result", -1);
            String msg = obj.optString("msg", "");
            JSONObject data = obj.optJSONObject("data");
            // A message without a data object makes this dereference null, and the exception is
            // swallowed with nothing reported. For example,
            // {"result":20000,"msg":"ok","data":{"validate":"v1"}} yields success 27001 with
            // validate v1.
            String validate = data.optString("validate", "");
            if (result == 20000) {
                if (PicDialog.getCallBack(dialog) != null) {
                    GYResponse gyResponse = GYResponse.obtain(true, 27001, msg);
                    gyResponse.setValidate(validate);
                    if (GyConfig.isGyuidEnabled()) {
                        gyResponse.setGyuid(GyConfig.getGyuid());
                    }
                    PicDialog.getCallBack(dialog).onSuccess(gyResponse);
                }
                // After the wrapper's onSuccess has released the dialogs this field is null and
                // the method returns; otherwise the dialog is dismissed here.
                if (CaptchaDialogManager.getPicDialog(dialog.getManager()) == null) {
                    return;
                }
                CaptchaDialogManager.getPicDialog(dialog.getManager()).dismiss();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

}
