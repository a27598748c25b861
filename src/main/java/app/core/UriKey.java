package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;
import java.security.MessageDigest;

/**
 * Cache key of a load, equal for equal models.
 */
final class UriKey implements Key {
    private final ObjectKey key;

    public UriKey(Object model) {
        this.key = new ObjectKey(model);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriKey && key.equals(((UriKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
