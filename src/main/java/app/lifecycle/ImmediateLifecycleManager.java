/*
 * Lifecycle registry with no lifecycle of its own: each added listener is started at once, and
 * removal does nothing.
 */
package app.lifecycle;

public class ImmediateLifecycleManager implements LifecycleRegistry {
    public ImmediateLifecycleManager() {
    }

    @Override
    public void addListener(LifecycleListener lifecycleListener) {
        lifecycleListener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener lifecycleListener) {
    }
}
