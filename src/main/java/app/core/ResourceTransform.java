package app.core;

import android.content.Context;
import com.bumptech.glide.load.Key;

/**
 * Transforms a resource of T; its cache key is that of the transformation.
 */
public interface ResourceTransform<T> extends Key {

    LoadedResource<T> transform(Context context, LoadedResource<T> resource, int outWidth, int outHeight);
}
