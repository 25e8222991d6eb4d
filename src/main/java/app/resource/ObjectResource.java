/*
 * Glide Resource that wraps an in-memory object, rejects null through Preconditions.checkNotNull,
 * reports a size of 1 and does nothing on recycle.
 */
package app.resource;

import app.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ObjectResource<T> implements Resource<T> {
    public final T value;

    public ObjectResource(T contents) {
        this.value = Preconditions.checkNotNull(contents);
    }

    @Override
    public Class<T> getResourceClass() {
        // Uses the value's runtime class, which may be a subclass of T.
        return (Class<T>) this.value.getClass();
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
