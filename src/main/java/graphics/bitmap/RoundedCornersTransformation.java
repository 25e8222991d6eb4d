/*
 * A Glide bitmap transformation that rounds a bitmap's corners with a fixed radius; its equality,
 * hash and disk cache key depend only on that radius, so Glide can reuse cached results for equal
 * radii.
 */
package graphics.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;
import app.util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(CHARSET);

    public final int radius;

    /**
     * @param radius rounding radius, must be greater than 0
     */
    public RoundedCornersTransformation(int radius) {
        // A zero or negative radius is rejected here.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap transform(
            BitmapPool pool, Bitmap toRound, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap is rounded at its own size.
        return TransformationUtils.roundedCorners(pool, toRound, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(-569625254, Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the id bytes, so each radius yields a
        // different cache key.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(radius).array();
        messageDigest.update(radiusData);
    }
}
