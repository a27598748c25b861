/*
 * Holds the decrypted-asset cache. It has a concurrent map of bytes by key, a cache subfolder
 * named decrypted, and a single-threaded executor, so tasks submitted to it run one at a time in
 * order.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared cache of decrypted assets: in memory by key, and on disk as key + ".decrypted" in
 * cacheDir, written by one background thread.
 */
public final class DecryptedCache {
    /**
     * volatile so that a cache set on one thread is visible on others; nothing in this class sets
     * it.
     */
    public static volatile DecryptedCache instance;

    public final ConcurrentHashMap<String, byte[]> memoryCache = new ConcurrentHashMap<>();
    public final File cacheDir;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DecryptedCache(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "decrypted");
        cacheDir.mkdirs();
    }
}
