/*
 * Decodes images into bitmaps and can shrink them while decoding. Subclasses supply decode for one
 * source type. load calls decode once, or twice when a target size is given, and
 * InSampleSizeCalculator chooses the sample factor between the two passes.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapLoader<T> {
    public abstract Bitmap decode(T t, BitmapFactory.Options options);

    public final Bitmap load(T data, int requestWidth, int requestHeight) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // With a requested size, the first pass only reads the bounds
        ops.inJustDecodeBounds = requestWidth > 0 && requestHeight > 0;
        // RGB_565 stores two bytes per pixel and drops alpha.
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originalBitmap = decode(data, ops);
        if (!ops.inJustDecodeBounds) {
            return originalBitmap;
        }
        // Reads the outWidth and outHeight that the bounds pass filled in. decode then runs a
        // second time on the same data.
        ops.inSampleSize = InSampleSizeCalculator.INSTANCE.calculateInSampleSize(ops, requestWidth, requestHeight);
        ops.inJustDecodeBounds = false;
        return decode(data, ops);
    }
}
