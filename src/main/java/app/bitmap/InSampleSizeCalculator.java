/*
 * Picks a power-of-two sample factor from the bounds already stored in an options object, so the
 * decoded image stays at least as large as the requested size.
 */
package app.bitmap;

import android.graphics.BitmapFactory;

import tuples.Tuples;
import tuples.ValuePair;

import app.util.Checks;

public final class InSampleSizeCalculator {
    public static final InSampleSizeCalculator INSTANCE = new InSampleSizeCalculator();

    public final int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        Checks.checkParameter(options, "options");
        // The pair holds the height first, so getFirst returns the height.
        ValuePair dimensions = Tuples.of(options.outHeight, options.outWidth);
        int height = ((Number) dimensions.getFirst()).intValue();
        int width = ((Number) dimensions.getSecond()).intValue();
        int inSampleSize = 1;
        if (requestHeight > 0 && requestWidth > 0) {
            // The factor stays 1 when either request is not positive or the image already fits.
            // Example: an image 4000 wide and 3000 high with 1000 by 1000 requested has halves
            // 2000 and 1500. These pass at 1, then fail at 2 (1500 / 2 = 750, which is below
            // 1000), so 2 is returned.
            if (height > requestHeight || width > requestWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // Largest power of two that keeps both sides at least the requested size
                while (halfHeight / inSampleSize >= requestHeight && halfWidth / inSampleSize >= requestWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }
}
