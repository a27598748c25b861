/*
 * Holds the Context that ApkCleanupManager uses to reach the content resolver.
 */
package app.core;

import android.content.Context;

class MediaStoreDeleter {
    public final Context context;

    public MediaStoreDeleter(Context context) {
        this.context = context;
    }

}
