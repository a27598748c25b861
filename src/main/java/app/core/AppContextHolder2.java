package app.core;

import android.content.Context;

/**
 * Gives the disk cache the context whose cache directory holds it.
 */
final class AppContextHolder2 implements ImageDiskCacheFactory.DiskCacheContext {
    public final Context context;

    public AppContextHolder2(Context context) {
        this.context = context;
    }
}
