/*
 * Gets a bitmap for a drawable's current state. A BitmapDrawable's own bitmap is reused without
 * drawing. Any other non-animated drawable is drawn into a pooled ARGB_8888 bitmap of the target
 * size. Animated drawables, and sizes that are unknown or zero, yield null.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Turns a drawable into a bitmap resource so bitmap transformations can run on it.
 */
final class DrawableConverter {

    /**
     * Pool that never takes a bitmap back, so the bitmap of a BitmapDrawable stays the drawable's.
     */
    private static final BitmapPool NO_RECYCLE_POOL = new BitmapPoolAdapter();

    private DrawableConverter() {
    }

    /**
     * Returns null for an animated drawable, or for one of unknown size when the original size is
     * asked for.
     */
    public static BitmapResource toBitmap(BitmapPool pool, Drawable drawable, int width, int height) {
        // getCurrent picks the active child of a state list or level list, so the frame showing
        // now is the one converted.
        Drawable current = drawable.getCurrent();
        if (current instanceof BitmapDrawable) {
            return BitmapResource.obtain(((BitmapDrawable) current).getBitmap(), NO_RECYCLE_POOL);
        }
        if (current instanceof Animatable) {
            return null;
        }
        // SIZE_ORIGINAL takes the drawable's intrinsic size. For example, a 48 by 48 drawable
        // asked for SIZE_ORIGINAL by 100 is drawn at 48 by 100.
        int targetWidth = width == Target.SIZE_ORIGINAL ? current.getIntrinsicWidth() : width;
        int targetHeight = height == Target.SIZE_ORIGINAL ? current.getIntrinsicHeight() : height;
        // A ColorDrawable reports -1 as its intrinsic size, so asking for its original size
        // returns null here.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        Bitmap bitmap = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        current.setBounds(0, 0, targetWidth, targetHeight);
        current.draw(canvas);
        canvas.setBitmap(null);
        // This bitmap came from the caller's pool, so recycling the resource hands it back to that
        // pool.
        return BitmapResource.obtain(bitmap, pool);
    }
}
