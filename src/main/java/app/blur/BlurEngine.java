/*
 * Sets the contract for a blur backend: initialize with a bitmap and radius, blur, then release.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurEngine {
    void blur(Bitmap bitmap, Bitmap bitmap2);

    boolean initialize(Context context, Bitmap bitmap, float f);

    void release();
}
