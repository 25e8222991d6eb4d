// Stand-in for the one-click login SDK's timer that ends motion sampling (the SDK is not served by
// any registry).
package com.g.bratanix.sensor;

import android.hardware.SensorManager;

import java.util.TimerTask;

public final class SensorListenerTask extends TimerTask {
    private final SensorCollector collector;
    private final SensorManager manager;

    public SensorListenerTask(SensorCollector collector, SensorManager manager) {
        this.collector = collector;
        this.manager = manager;
    }

    @Override
    public void run() {
        collector.stop(manager);
    }
}
