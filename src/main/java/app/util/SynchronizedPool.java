/*
 * Same pool, with acquire and release each run while holding lock so concurrent callers change
 * items and size one at a time.
 */
package app.util;

/**
 * <p>描述：线程安全的对象池
 *
 */
public class SynchronizedPool<T> extends SimplePool<T> {

    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
