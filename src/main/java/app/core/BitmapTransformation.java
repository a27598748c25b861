/*
 * Base for Glide bitmap transformations. transform checks the requested size, replaces
 * Target.SIZE_ORIGINAL with the source bitmap's own width or height, gets Glide's shared
 * BitmapPool and passes everything to the subclass's transformBitmap.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    /**
     * Subclasses return either the input bitmap itself or a new bitmap. A new bitmap is wrapped
     * together with the pool.
     */
    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Only positive sizes or Target.SIZE_ORIGINAL pass. For example, a width of 0 throws
        // before any pool or bitmap work is done.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(context);
        BitmapPool pool = glide.getBitmapPool();
        Bitmap bitmap = resource.get();
        // SIZE_ORIGINAL is replaced with the source bitmap's own size.
        if (outWidth == Target.SIZE_ORIGINAL) {
            outWidth = bitmap.getWidth();
        }
        if (outHeight == Target.SIZE_ORIGINAL) {
            outHeight = bitmap.getHeight();
        }
        Bitmap result = transformBitmap(pool, bitmap, outWidth, outHeight);
        // If the subclass returned its input, the original resource is returned unchanged rather
        // than wrapped a second time.
        return bitmap.equals(result) ? resource : BitmapResource.obtain(result, pool);
    }
}
