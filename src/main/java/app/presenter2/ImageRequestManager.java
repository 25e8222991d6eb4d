package app.presenter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.presenter.ImageRequest;
import com.app.presenter.ImageRequestOptions;

import java.io.File;

import app.lifecycle.m_2;

public class ImageRequestManager extends z3.h_2 {


    public ImageRequestManager(z3.e_2 factory, u4.h_2 lifecycle, m_2 manager, Context context) {
        super(factory, lifecycle, manager, context);

    }


    public ImageRequest<Drawable> loadResourceId(Integer resourceId) {
        return (ImageRequest<Drawable>) super.l(resourceId);
    }

    @Override
    public ImageRequest<Drawable> m(String resourceId) {
        return (ImageRequest<Drawable>) super.m(resourceId);
    }

    /**
     * Any listener that is not already ImageRequestOptions is wrapped in one, so the parent is
     * always given an ImageRequestOptions.
     */
    @Override
    public void p(x4.f_2 imageListener) {
        if (!(imageListener instanceof ImageRequestOptions)) {
            super.p(new ImageRequestOptions().a(imageListener));

        } else {
            super.p(imageListener);
        }
    }

    /**
     * Builds ImageRequest instances, which the narrowed return types in this class rely on.
     */
    @Override
    public <ResourceType> ImageRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        return new ImageRequest<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public ImageRequest<Bitmap> b() {
        return (ImageRequest<Bitmap>)super.b();
    }

    @Override
    public ImageRequest<Drawable> c() {
        return (ImageRequest<Drawable>)super.c();
    }

    @Override
    public ImageRequest<s4.b_2> d() {
        return (ImageRequest<s4.b_2>)super.d();
    }

    @Override
    public ImageRequest<Drawable> i(Drawable id) {
        return (ImageRequest<Drawable>)super.i(id);
    }

    public ImageRequest<Drawable> loadUri(Uri uri){
        return (ImageRequest<Drawable>)super.j(uri);
    }

    public ImageRequest<Drawable> loadFile(File file){
        return (ImageRequest<Drawable>)super.k(file);
    }


}
