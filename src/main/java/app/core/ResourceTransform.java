/*
 * Implementations return a resource for the given context and target size. As a Glide Key, a
 * transform must also write its cache key bytes.
 */
package app.core;

import android.content.Context;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms a resource of T; its cache key is that of the transformation.
 */
public interface ResourceTransform<T> extends Key {

    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
