package app.core;

import androidx.collection.LruCache;

/**
 * Cache that keeps at most a given number of the most recently used entries.
 */
class SizedCache<K, V> extends LruCache<K, V> {

    SizedCache(int maxSize) {
        super(maxSize);
    }
}
