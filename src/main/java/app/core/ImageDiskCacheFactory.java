package app.core;

import java.io.File;

/**
 * A factory for building disk file cache instances for the loading framework.
 */
public class ImageDiskCacheFactory implements FileCache.FileCacheBuilder {
    public final DiskCacheContext context;

    /**
     * Source of the directory the cache is placed in.
     */
    public interface DiskCacheContext {}

    /**
     * Create a new factory.
     *
     * @param context source of the cache directory.
     */
    public ImageDiskCacheFactory(final DiskCacheContext context) {
        this.context = context;
    }

    @Override
    public final FileCache build() {
        // Casts to CacheDirContext, so any other DiskCacheContext implementation fails here with
        // ClassCastException.
        File cacheDir = ((CacheDirContext) context).context.getCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "image_manager_disk_cache");
        }
        // Returns null when there is no cache directory or it cannot be created.
        if (cacheDir != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
            return new FileDiskCache(cacheDir);
        }
        return null;
    }
}
