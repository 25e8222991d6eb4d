/*
 * Loads images into views through Glide, keeping one shared instance per default image: the number
 * passed to getInstanceByType becomes that instance's placeholder and fallback error image, so an
 * instance made with -1 (or any non-positive value) shows none. Every view-based load first checks
 * that the view exists and that an activity hosting it is still usable, and does nothing
 * otherwise. Bitmaps are fetched either inline or on a background thread, depending on the
 * caller's thread.
 */
package app.facade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

import app.api.ImageLoader;
import executor.AppExecutors;
import image.BitmapCallback;

/**
 * Loads images (addresses, files, resources) into views through Glide. One instance per default
 * placeholder: the type code callers pass is that placeholder's resource id (-1 for none).
 */
public class ImageController implements ImageLoader {
    /**
     * Instance cache keyed by default image; it is only read and written inside the synchronized
     * getInstanceByType.
     */
    private static final Map<Integer, ImageController> instances = new HashMap<>();
    private final int defaultImage;

    private ImageController(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public static ImageController getInstance() {
        return getInstanceByType(-1);
    }

    public static synchronized ImageController getInstanceByType(int type) {
        ImageController controller = instances.get(type);
        if (controller == null) {
            controller = new ImageController(type);
            instances.put(type, controller);
        }
        return controller;
    }

    /**
     * A view whose context is not an activity, such as an application context, is always accepted.
     */
    private static boolean usable(ImageView view) {
        return view != null && (!(view.getContext() instanceof android.app.Activity)
                || Util.isActivityUseable((android.app.Activity) view.getContext()));
    }

    /**
     * Only positive resource ids are applied, so -1 or 0 leaves Glide's own behaviour unchanged
     * for that slot.
     */
    private <T> RequestBuilder<T> placeholders(RequestBuilder<T> builder, int placeholder, int error) {
        if (placeholder > 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error > 0) {
            builder = builder.error(error);
        }
        return builder;
    }

    /**
     * The callback hears true once the image shows, false when it failed.
     */
    @Override
    public void loadImage(String url, ImageView imageView, int errorImageId, boolean saveOnDisk, boolean z2, boolean z3,
                          final RequestDataCallback<Boolean> callback) {
        if (!usable(imageView)) {
            return;
        }
        // A positive errorImageId wins, otherwise the default image is used; e.g. errorImageId 0
        // on an instance made with placeholder id P shows P both while loading and on failure.
        // saveOnDisk false turns the disk cache off for this request.
        RequestBuilder<Drawable> builder = placeholders(Glide.with(imageView).load(url), defaultImage, errorImageId > 0 ? errorImageId : defaultImage)
                .diskCacheStrategy(saveOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (callback != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.dataCallback(false);
                    // Returning false lets Glide go on to set the error image or the loaded
                    // drawable into the view as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.dataCallback(true);
                    return false;
                }
            });
        }
        builder.into(imageView);
    }

    @Override
    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderId) {
        if (usable(imageView)) {
            int placeholder = placeholderId > 0 ? placeholderId : defaultImage;
            placeholders(Glide.with(imageView).load(url), placeholder, placeholder).into(imageView);
        }
    }

    /**
     * Decodes an image resource and hands it over (no view involved).
     */
    @Override
    public void loadBitmap(int resId, BitmapCallback<ImageView, Bitmap> bitmapCallback) {
        // The callback gets a null view alongside the decoded bitmap, which is itself null when
        // the resource can't be decoded.
        bitmapCallback.onBitmap(null, BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), resId));
    }

    /**
     * The image at url as a bitmap, null when it can't be had; answered on the calling thread, or
     * on the main thread when called from it.
     */
    @Override
    public void downloadBitmap(final String url, boolean z, final RequestDataCallback<Bitmap> callback) {
        // From the main thread the blocking fetch runs on the background executor and the result
        // is posted back to the main looper; from any other thread it runs inline and the callback
        // fires before this method returns.
        if (Util.isMainThread()) {
            AppExecutors.getInstance().background().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.dataCallback(bitmap);
                        }
                    });
                }
            });
        } else {
            callback.dataCallback(fetch(url));
        }
    }

    private static Bitmap fetch(String url) {
        try {
            // submit().get() blocks until Glide finishes; any failure, including interruption or a
            // bad address, yields null instead of an exception.
            return Glide.with(RuntimeData.getInstance().getContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadUri(Uri uri, ImageView imageView) {
        if (usable(imageView)) {
            placeholders(Glide.with(imageView).load(uri), defaultImage, defaultImage).into(imageView);
        }
    }

    @Override
    public void loadUrl(String url, ImageView imageView) {
        if (usable(imageView)) {
            placeholders(Glide.with(imageView).load(url), defaultImage, defaultImage).into(imageView);
        }
    }

    /**
     * shape 1 crops the image to a circle.
     */
    @Override
    public void loadResource(int resId, ImageView imageView, int shape) {
        if (!usable(imageView)) {
            return;
        }
        // Resource loads use neither the default placeholder nor an error image.
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(resId);
        if (shape == 1) {
            builder = builder.circleCrop();
        }
        builder.into(imageView);
    }
}
