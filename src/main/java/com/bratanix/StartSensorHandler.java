/*
 * Handles the page's startCatchSensor bridge call: starts the shared SensorCollector on the system
 * SensorManager, schedules a SensorListenerTask on a new Timer after the requested delay, then
 * replies with a JSON success flag. Failures in sensor setup are swallowed and still answered with
 * success "true"; only unreadable request data produces success "false" with the exception text.
 */
package com.bratanix;

import android.content.Context;
import android.hardware.SensorManager;

import com.bratanix.CaptchaDialogManager.PicDialog;
import com.g.bratanix.core.GyConfig;
import com.g.bratanix.jsbridge.JsCallback;
import com.g.bratanix.jsbridge.JsHandler;
import com.g.bratanix.sensor.SensorCollector;
import com.g.bratanix.sensor.SensorListenerTask;

import java.util.Timer;

import org.json.JSONObject;

final class StartSensorHandler implements JsHandler {

    public final PicDialog dialog;

    public StartSensorHandler(final PicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(String data, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Delay in milliseconds for Timer.schedule; {"time":3000} runs the task about three
            // seconds later, and a missing or non-numeric time gives 0, so the task runs at once.
            int time = jsonObject.optInt("time");

            final SensorCollector sensorCollector = SensorCollector.getInstance();
            try {
                SensorManager sensorManager = (SensorManager) GyConfig.getContext().getSystemService(Context.SENSOR_SERVICE);
                sensorCollector.start(sensorManager, 3);

                SensorListenerTask sensorListenerTask = new SensorListenerTask(sensorCollector, sensorManager);
                Timer timer = new Timer();
                // A negative delay makes Timer.schedule throw IllegalArgumentException, which the
                // inner catch absorbs.
                timer.schedule(sensorListenerTask, time);

            } catch (Exception e) {
                e.toString();
            }

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("success", "true");
            jsCallback.send(jsonObject1.toString());
        } catch (Exception e) {
            CaptchaDialogManager.getTag();
            e.toString();

            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("success", "false");
                jsonObject1.put("message", e.toString());
                jsCallback.send(jsonObject1.toString());
            } catch (Exception e1) {
                CaptchaDialogManager.getTag();
                e1.toString();
            }
        }
    }

}
