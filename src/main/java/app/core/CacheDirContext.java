/*
 * Carries the Context from which the disk cache factory takes its cache directory.
 */
package app.core;

import android.content.Context;

/**
 * Gives the disk cache the context whose cache directory holds it.
 */
final class CacheDirContext implements ImageDiskCacheFactory.DiskCacheContext {
    public final Context context;

    public CacheDirContext(Context context) {
        this.context = context;
    }
}
