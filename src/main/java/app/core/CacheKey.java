package app.core;

import com.bumptech.glide.load.Key;

/**
 * Key of one disk cache entry.
 */
public interface CacheKey extends Key {
}
