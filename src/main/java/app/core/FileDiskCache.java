/*
 * Adapts Glide's DiskLruCacheWrapper to FileCache. A lookup returns the cached file for a key, and
 * a store passes the given filter to Glide as the writer.
 */
package app.core;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import java.io.File;
import com.bumptech.glide.load.Key;

/**
 * File cache in one directory, kept by Glide's LRU disk cache.
 */
final class FileDiskCache implements FileCache {

    /** The size Glide gives its own disk cache. */
    public static final long MAX_SIZE = DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE;

    public final DiskCache cache;

    public FileDiskCache(File directory) {
        this.cache = DiskLruCacheWrapper.create(directory, MAX_SIZE);
    }

    @Override
    public final File resolveFile(Key key) {
        // DiskCache.get returns null when the key has no entry.
        return cache.get(key);
    }

    @Override
    public final void store(Key key, FileCache.FileFilter filter) {
        // filter::accept becomes a DiskCache.Writer that fills the given file; the entry is kept
        // only when it returns true.
        cache.put(key, filter::accept);
    }
}
