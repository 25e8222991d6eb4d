package graphics.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import app.util.Preconditions;

/**
 * Wraps a Bitmap resource so it can be handed out as a BitmapDrawable; size and recycling go
 * straight to the wrapped resource.
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    public final Resources resources;
    public final Resource<Bitmap> bitmapResource;

    /**
     * Returns null instead of throwing when there is no bitmap resource, so a missing result can
     * be passed straight through.
     */
    public static Resource<BitmapDrawable> create(
            Resources resources, Resource<Bitmap> bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }

        return new BitmapDrawableResource(resources, bitmapResource);
    }

    public BitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    /**
     * Returns the size of the wrapped {@link Bitmap} resource.
     */
    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    /**
     * Initialization is forwarded only when the wrapped resource is itself Initializable.
     */
    @Override
    public void initialize() {
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }

    /**
     * Returns {@link BitmapDrawable}.
     */
    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    /**
     * Returns a new {@link BitmapDrawable} wrapping the {@link Bitmap} obtained
     * from the wrapped {@link Resource}.
     */
    @Override
    public BitmapDrawable get() {
        // Each call builds a new drawable; none is cached here.
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    /**
     * Recycles the wrapped {@link Resource}.
     */
    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}
