package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads font resources (res/font) through androidx ResourcesCompat.
 */
public final class FontLoader {

    /** Told once whether the font could be loaded. */
    public interface FontCallback {
        void onFontLoaded(Typeface typeface);

        /** @param reason one of the FontsContractCompat.FontRequestCallback FAIL_REASON_* codes */
        void onFontFailed(int reason);
    }

    private FontLoader() {
    }

    /**
     * Loads the font at once.
     *
     * @return the font, or null if it could not be loaded
     * @throws Resources.NotFoundException if id names no resource
     */
    public static Typeface loadFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * Loads the font in the background and calls back on the handler's thread (the main thread
     * when handler is null).
     *
     * @throws Resources.NotFoundException if id names no resource
     */
    public static void requestFont(Context context, int id, final FontCallback callback, Handler handler) {
        ResourcesCompat.getFont(context, id, new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                callback.onFontLoaded(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontFailed(reason);
            }
        }, handler);
    }
}
