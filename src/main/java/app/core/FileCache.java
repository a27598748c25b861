package app.core;

import java.io.File;
import com.bumptech.glide.load.Key;

/**
 * Looks up and stores files by Key.
 */
public interface FileCache {
    File resolveFile(Key key);

    void store(Key key, FileCache.FileFilter filter);

    interface FileCacheBuilder {
        FileCache build();
    }

    interface FileFilter {
        boolean accept(File file);
    }
}
