/*
 * Turns a decoded Drawable resource into a byte[] resource for Glide, delegating on the drawable's
 * runtime type. BitmapDrawable content goes through the bitmap transcoder stored in arrayPool, and
 * GifDrawable content goes through gifEncoder. Any other drawable yields null.
 */
package app.core;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.Options;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final BitmapBytesTranscoder arrayPool;
    public final GifDrawableBytesTranscoder gifEncoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, BitmapBytesTranscoder arrayPool, GifDrawableBytesTranscoder gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped in a BitmapResource tied to bitmapPool, so the bitmap
            // transcoder receives the Resource type it expects.
            BitmapResource bitmapResource = BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), this.bitmapPool);
            return this.arrayPool.transcode(bitmapResource, options);
        } else {
            // The raw cast lets the Resource<Drawable> pass to the GIF transcoder, and the
            // instanceof test guarantees its content is a GifDrawable. Callers must handle a null
            // result.
            return drawable instanceof GifDrawable ? this.gifEncoder.transcode((Resource) toTranscode, options) : null;
        }
    }
}
