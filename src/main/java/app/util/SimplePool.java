/*
 * Fixed-capacity pool kept as a stack in items: release pushes onto the top at index size, and
 * acquire pops the most recently released object, or returns null when empty.
 */
package app.util;

/**
 * <p>描述：固定容量的简单对象池
 *
 */
public class SimplePool<T> implements ObjectPool<T> {

    public final Object[] items;
    public int size;

    public SimplePool(int poolSize) {
        if (poolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        this.items = new Object[poolSize];
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int finalSize = size - 1;
            T item = (T) items[finalSize];
            // Clearing the slot drops the pool's reference to the handed-out object.
            items[finalSize] = null;
            size--;
            return item;
        }

        return null;
    }

    @Override
    public boolean release(T element) {
        // Identity check over the filled slots; releasing an object already pooled throws, while a
        // full pool returns false and keeps nothing.
        if (contains(element)) {
            throw new IllegalStateException("Already in the pool!");
        }

        if (size < items.length) {
            items[size] = element;
            size++;
            return true;
        }
        return false;
    }

    public final boolean contains(T element) {
        for (int i = 0; i < size; i++) {
            if (items[i] == element) {
                return true;
            }
        }
        return false;
    }
}
