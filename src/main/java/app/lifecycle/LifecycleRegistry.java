package app.lifecycle;

/**
 * A lifecycle that listeners can be added to and removed from.
 */
public interface LifecycleRegistry {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
