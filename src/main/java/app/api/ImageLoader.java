/*
 * Declares image loading into an ImageView from a URL, Uri or resource ID. It also declares bitmap
 * fetches that return the Bitmap through a callback instead of showing it.
 */
package app.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import image.BitmapCallback;

public interface ImageLoader {
    /**
     * Only this ImageView overload reports an outcome, through a Boolean callback; it also takes
     * saveOnDisk and two more booleans, z2 and z3, that are easy to swap.
     */
    void loadImage(String url, ImageView imageView, int errorImageId, boolean saveOnDisk, boolean z2, boolean z3, RequestDataCallback<Boolean> callback);

    void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderId);

    void loadBitmap(int resId, BitmapCallback<ImageView, Bitmap> bitmapCallback);

    void downloadBitmap(String url, boolean z, RequestDataCallback<Bitmap> callback);

    void loadUri(Uri uri, ImageView imageView);

    void loadUrl(String url, ImageView imageView);

    void loadResource(int resId, ImageView imageView, int shape);
}
