/*
 * Presents a Glide Bitmap resource as a BitmapDrawable resource. Size, recycling and
 * initialization pass through to the wrapped bitmap resource. get() wraps the bitmap it returns in
 * a drawable built with the stored Resources.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class ResourceBitmapDrawable implements Resource<BitmapDrawable>, Initializable {

    public final Resources resources;
    public final Resource<Bitmap> bitmapResource;

    public ResourceBitmapDrawable(Resources resources, Resource<Bitmap> bitmapResource) {
        // Both arguments are checked before being stored, so a null fails at construction rather
        // than on first use.
        Preconditions.checkNotNull(resources, "Argument must not be null");
        this.resources = resources;
        Preconditions.checkNotNull(bitmapResource, "Argument must not be null");
        this.bitmapResource = bitmapResource;
    }

    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        // Each call builds a new BitmapDrawable around whatever the bitmap resource returns.
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        this.bitmapResource.recycle();
    }

    @Override
    public void initialize() {
        // Initialization is forwarded only when the wrapped resource supports it; otherwise this
        // does nothing.
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }
}
