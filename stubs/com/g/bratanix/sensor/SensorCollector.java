// Stand-in for the one-click login SDK's motion sampler used by its captcha page (the SDK is not
// served by any registry): records accelerometer readings between start and stop.
package com.g.bratanix.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class SensorCollector implements SensorEventListener {
    private static final SensorCollector INSTANCE = new SensorCollector();
    private final List<float[]> samples = new ArrayList<>();

    public static SensorCollector getInstance() {
        return INSTANCE;
    }

    public void start(SensorManager manager, int delay) {
        synchronized (samples) {
            samples.clear();
        }
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, delay);
        }
    }

    public void stop(SensorManager manager) {
        manager.unregisterListener(this);
    }

    /** The recorded readings as a JSON array of [x, y, z] arrays. */
    public String getSensorInfo() {
        JSONArray array = new JSONArray();
        synchronized (samples) {
            for (float[] sample : samples) {
                JSONArray values = new JSONArray();
                for (float value : sample) {
                    values.put(String.valueOf(value));
                }
                array.put(values);
            }
        }
        return array.toString();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (samples) {
            samples.add(event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
