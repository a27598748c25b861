/*
 * Glide transformation that hands back the incoming resource unchanged and adds nothing to the
 * disk cache key, so applying it leaves both the image and its cache identity as they were.
 */
package app.core;

import android.content.Context;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

/**
 * A transformation that returns the given {@link Resource} without modifying
 * it.
 *
 * @param <T> The type of {@link Resource} that will be transformed.
 */
public final class UnitTransformation<T> implements Transformation<T> {

  /**
   * Shared raw-typed instance; the class keeps no state, so one object serves every resource type.
   */
  public static final UnitTransformation TRANSFORMATION = new UnitTransformation<>();

  @Override
  public final Resource<T> transform(Context passedContext, Resource<T> passedResource, int passedWidth, int passedHeight) {
    return passedResource;
  }

  /**
   * Writes no bytes to the digest, so this transformation never changes the cache key.
   */
  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
  }
}
