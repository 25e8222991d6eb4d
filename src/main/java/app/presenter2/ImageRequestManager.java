/*
 * Subclasses Glide's RequestManager so that every request builder it creates is an ImageRequest
 * and its stored default options are an ImageRequestOptions. The as override builds ImageRequest
 * directly. Glide's asBitmap, asDrawable, asGif and load methods create their builders through as,
 * and that is what makes the downcasts in the other overrides hold.
 */
package app.presenter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.presenter.ImageRequest;
import com.app.presenter.ImageRequestOptions;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {


    public ImageRequestManager(Glide factory, Lifecycle lifecycle, RequestManagerTreeNode manager, Context context) {
        super(factory, lifecycle, manager, context);

    }


    public ImageRequest<Drawable> loadResourceId(Integer resourceId) {
        // Integer resource ids go through Glide's load(Integer) overload, typed as a Drawable
        // request.
        return (ImageRequest<Drawable>) super.load(resourceId);
    }

    @Override
    public ImageRequest<Drawable> load(String resourceId) {
        return (ImageRequest<Drawable>) super.load(resourceId);
    }

    @Override
    public void setRequestOptions(RequestOptions imageListener) {
        // Plain RequestOptions are copied into a new ImageRequestOptions through apply, so the
        // stored options always keep the subclass type.
        if (!(imageListener instanceof ImageRequestOptions)) {
            super.setRequestOptions(new ImageRequestOptions().apply(imageListener));

        } else {
            super.setRequestOptions(imageListener);
        }
    }

    @Override
    public <ResourceType> ImageRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes this manager's glide instance and context, so the request is built for and
        // tracked by this manager.
        return new ImageRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>)super.asBitmap();
    }

    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>)super.asDrawable();
    }

    @Override
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>)super.asGif();
    }

    @Override
    public ImageRequest<Drawable> load(Drawable id) {
        return (ImageRequest<Drawable>)super.load(id);
    }

    public ImageRequest<Drawable> loadUri(Uri uri){
        return (ImageRequest<Drawable>)super.load(uri);
    }

    public ImageRequest<Drawable> loadFile(File file){
        return (ImageRequest<Drawable>)super.load(file);
    }


}
