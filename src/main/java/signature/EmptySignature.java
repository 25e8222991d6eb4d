/*
 * A Glide key that writes nothing into the disk-cache digest, so it adds no signature. One shared
 * instance serves all callers.
 */
package signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }

    /** Returns the singleton instance. */
    public static EmptySignature getInstance() {
        return INSTANCE;
    }
}
