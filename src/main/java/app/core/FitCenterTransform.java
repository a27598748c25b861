/*
 * Glide bitmap transformation that scales an image to fit inside the requested width and height
 * through TransformationUtils.fitCenter, drawing reused bitmaps from the given pool. Its cache
 * identity is one fixed byte string, so every instance writes the same disk cache key, compares
 * equal to every other instance and returns one shared hash code.
 */
package app.core;

import android.graphics.Bitmap;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.Key;

public class FitCenterTransform extends BitmapTransformation {
   public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

   @Override
   public final void updateDiskCacheKey(MessageDigest digest) {
      digest.update(ID_BYTES);
   }

   @Override
   public final Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof FitCenterTransform;
   }

   @Override
   public final int hashCode() {
      return 1572326941;
   }
}
