/*
 * Adapts Glide BitmapDrawable resources to the ResourceTransform interface, covering its
 * disk-cache key, transform, equality and hash methods; the class is marked deprecated.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.Resource;

@Deprecated
public class BitmapDrawableTransform implements ResourceTransform<BitmapDrawable> {

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    throw null;
  }

  @Override
  public final Resource<BitmapDrawable> transform(
      Context context, Resource<BitmapDrawable> resource, int outWidth, int outHeight) {
    throw null;
  }

  @Override
  public final boolean equals(Object o) {
    // Any object that is not a BitmapDrawableTransform, including null, compares unequal.
    if (o instanceof BitmapDrawableTransform) {
      throw null;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
