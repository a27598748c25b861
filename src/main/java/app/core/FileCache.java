package app.core;

import java.io.File;

/**
 * Looks up and stores files by CacheKey.
 */
public interface FileCache {
    File resolveFile(CacheKey key);

    void store(CacheKey key, FileCache.FileFilter filter);

    interface FileCacheBuilder {
        FileCache build();
    }

    interface FileFilter {
        boolean accept(File file);
    }
}
