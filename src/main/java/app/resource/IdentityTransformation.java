/*
 * Glide transformation that returns its input resource unchanged. One shared instance serves every
 * type parameter: get() casts it, and the cast holds for any T because the instance keeps no state
 * and hands back whatever it receives.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final Transformation<?> EMPTY_TRANSFORMATION = new IdentityTransformation<>();

    /**
     * Writes nothing into the digest, so this transformation leaves disk cache keys unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) EMPTY_TRANSFORMATION;
    }
}
