/*
 * Tracks started and destroyed flags and passes each start, stop or destroy call on to the
 * registered listeners. A listener added later is brought up to the current state at once.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

public class LifecycleManager implements LifecycleRegistry {
    public boolean destroyed;
    public boolean started;

    /**
     * Backed by a WeakHashMap, so registering here does not keep a listener alive.
     */
    public final Set<LifecycleListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

    @Override
    public void addListener(LifecycleListener lifecycleListener) {
        listeners.add(lifecycleListener);

        // Destroyed wins over started: a listener added after destroy() gets only onDestroy, even
        // if start() ran earlier.
        if (destroyed) {
            lifecycleListener.onDestroy();
        } else if (started) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener lifecycleListener) {
        listeners.remove(lifecycleListener);
    }

    public void destroy() {
        destroyed = true;

        // Iterates over a snapshot, so listeners may add or remove themselves during the callback.
        for (LifecycleListener lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onDestroy();
        }
    }

    public void start() {
        started = true;

        for (LifecycleListener lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onStart();
        }
    }

    public void stop() {
        started = false;

        for (LifecycleListener lifecycleListener : Util.getSnapshot(listeners)) {
            lifecycleListener.onStop();
        }
    }

}
