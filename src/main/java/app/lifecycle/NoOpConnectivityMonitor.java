/*
 * Connectivity monitor whose start, stop and destroy callbacks all do nothing.
 */
package app.lifecycle;

public class NoOpConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

}
