/*
 * Answers the page's getBaseInfo bridge call with a JSON object holding the gyuid, businessId and
 * appid values read from GyConfig, serialised to a string and sent back through the JS callback.
 */
package com.bratanix;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.core.GyConfig;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;

import org.json.JSONObject;

final class BaseInfoHandler implements JsHandler {

    public final PicDialog dialog;

    public BaseInfoHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gyuid", GyConfig.getGyuid());
            jsonObject.put("businessId", GyConfig.getBusinessId());
            jsonObject.put("appid", GyConfig.getAppId());
            jsCallback.send(jsonObject.toString());
        } catch (Exception e) {
            // If building or sending the object fails, the exception is swallowed and the page
            // gets no reply.
            e.toString();
        }
    }

}
