/*
 * Saves a byte array as cacheDir/key.decrypted when run; FileOutputStream truncates any earlier
 * file of the same name.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one decrypted asset to the disk cache. A failed write leaves no partial file, so the
 * asset is decrypted again next time.
 */
public final class CacheWriteTask implements Runnable {
    public final DecryptedCache cache;
    public final String key;
    public final byte[] data;
    public final String path;

    public CacheWriteTask(DecryptedCache cache, String key, byte[] data, String path) {
        this.cache = cache;
        this.key = key;
        this.data = data;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(cache.cacheDir, key + ".decrypted");
        // try-with-resources closes the stream even when the write fails, before the catch block
        // deletes the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }
}
