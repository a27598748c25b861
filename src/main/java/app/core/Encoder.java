package app.core;

import com.bumptech.glide.load.Options;
import java.io.File;

/**
 * Writes data of type T to a file.
 */
public interface Encoder<T> {

    /**
     * Writes data, which must be a T, to the file; false if that failed.
     */
    boolean encode(Object data, File file, Options options);
}
