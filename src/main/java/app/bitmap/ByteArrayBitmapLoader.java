/*
 * Decodes a whole byte array through BitmapFactory after checking that the data and options are
 * non-null. INSTANCE is a shared loader with no state.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.Checks;

public final class ByteArrayBitmapLoader extends BitmapLoader<byte[]> {
    public static final ByteArrayBitmapLoader INSTANCE = new ByteArrayBitmapLoader();

    @Override
    public Bitmap decode(byte[] data, BitmapFactory.Options ops) {
        Checks.checkParameter(data, "data");
        Checks.checkParameter(ops, "ops");
        // Offset 0 and data.length hand the full array to the decoder.
        return BitmapFactory.decodeByteArray(data, 0, data.length, ops);
    }
}
