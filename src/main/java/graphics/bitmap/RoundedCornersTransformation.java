package graphics.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.j_2;

import load.Charsets;
import pool.BitmapPool;
import util.Hashing;
import util.Preconditions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BaseTransformation {
    public static final byte[] ID_BYTES =
            "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Charsets.UTF_8);

    public final int radius;

    /**
     * @param radius rounding radius, must be greater than 0
     */
    public RoundedCornersTransformation(int radius) {
        // Zero or negative radii are rejected, so every instance holds a positive radius.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap transform(
            BitmapPool pool, Bitmap toRound, int outWidth, int outHeight) {
        return j_2.o(pool, toRound, radius);
    }

    /**
     * Equality and hash depend only on the radius, so two instances with the same radius compare
     * equal.
     */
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
        return Hashing.combine(-569625254, Hashing.hashInt(radius));
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the id bytes as 4 big-endian bytes, e.g. radius 16 adds 00 00 00 10.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(radius).array();
        messageDigest.update(radiusData);
    }
}
