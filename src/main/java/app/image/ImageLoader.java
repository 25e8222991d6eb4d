package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads a bitmap at once from a local file ("file://" or a path) or an app asset
 * ("file:///android_asset/..."); null when it can't be read.
 */
public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static Bitmap loadBitmap(Context context, String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
    }
}
