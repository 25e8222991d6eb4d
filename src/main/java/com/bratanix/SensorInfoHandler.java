/*
 * Answers the page's getSensorInfo bridge call with the string the shared SensorCollector instance
 * returns, sent unchanged; any exception is swallowed and the page gets no reply.
 */
package com.bratanix;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;
import com.g.bratanix.sensor.SensorCollector;

final class SensorInfoHandler implements JsHandler {

    public final PicDialog dialog;

    public SensorInfoHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            String sensorInfo = SensorCollector.getInstance().getSensorInfo();
            jsCallback.send(sensorInfo);
        } catch (Exception e) {
            CaptchaDialogManager.getTag();
            e.toString();
        }
    }

}
