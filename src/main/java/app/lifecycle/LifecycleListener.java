package app.lifecycle;

/**
 * Told when the lifecycle it was added to starts, stops or is destroyed.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
