/*
 * Does nothing. initialize always returns false, and blur leaves the output bitmap untouched.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

public class NoOpBlurEngine implements BlurEngine {
    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {
    }

    @Override
    public boolean initialize(Context context, Bitmap initializationBitmap, float radius) {
        return false;
    }

    @Override
    public void release() {
    }
}
