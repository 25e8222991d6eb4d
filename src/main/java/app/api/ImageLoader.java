package app.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import image.BitmapCallback;

/**
 * Returned by ImageController through ApiRegistry.getImageLoader and getImageLoaderByType.
 */
public interface ImageLoader {
    /**
     * The three booleans carry no names, so argument order matters.
     */
    void loadImage(String str, ImageView imageView, int i, boolean z, boolean z2, boolean z3, RequestDataCallback<Boolean> requestDataCallback);

    void loadImageWithPlaceholder(String str, ImageView imageView, int i);

    void loadBitmap(int i, BitmapCallback<ImageView, Bitmap> bitmapCallback);

    void downloadBitmap(String str, boolean z, RequestDataCallback<Bitmap> requestDataCallback);

    void loadUri(Uri uri, ImageView imageView);

    void loadUrl(String str, ImageView imageView);

    void loadResource(int i, ImageView imageView, int i2);
}
