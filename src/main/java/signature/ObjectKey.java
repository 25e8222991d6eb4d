package signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import app.util.Preconditions;

/**
 * A {@link Key} backed by an object.
 */
public final class ObjectKey implements Key {
    public final Object object;

    /**
     * Create an {@link Key} backed by the given object.
     *
     * @param object The object to use to uniquely identify this key.
     */
    public ObjectKey(Object object) {
        // A non-null object is required because equals, hashCode and updateDiskCacheKey all dereference
        // it.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest sees only toString() encoded in Key.CHARSET. Objects that are not equal but
        // have the same text produce the same digest.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Equality and the hash both come from the wrapped object, which keeps them
            // consistent.
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
