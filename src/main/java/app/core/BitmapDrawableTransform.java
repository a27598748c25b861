package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.security.MessageDigest;

@Deprecated
public class BitmapDrawableTransform implements ResourceTransform<BitmapDrawable> {

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    throw null;
  }

  @Override
  public final LoadedResource<BitmapDrawable> transform(
      Context context, LoadedResource<BitmapDrawable> resource, int outWidth, int outHeight) {
    throw null;
  }

  /**
   * Only another BitmapDrawableTransform reaches the throwing branch. Any other object, null
   * included, returns false.
   */
  @Override
  public final boolean equals(Object o) {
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
