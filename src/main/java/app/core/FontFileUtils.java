/*
 * Static pass-throughs to TypefaceCompatUtil for making a temp file, copying a font resource into
 * a file, and mapping a uri's bytes into memory.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import androidx.core.graphics.TypefaceCompatUtil;
import java.io.File;
import java.nio.ByteBuffer;

/**
 * Font file helpers of AndroidX.
 */
final class FontFileUtils {

    private FontFileUtils() {
    }

    /**
     * A new file in the cache directory, or null if none could be made.
     */
    public static File getTempFile(Context context) {
        return TypefaceCompatUtil.getTempFile(context);
    }

    public static boolean copyToFile(File file, Resources resources, int resourceId) {
        // Returns false when the resource cannot be read or the file cannot be written.
        return TypefaceCompatUtil.copyToFile(file, resources, resourceId);
    }

    /**
     * The content at the uri mapped into memory, or null if it cannot be read.
     */
    public static ByteBuffer mmap(Context context, Uri uri) {
        // The null cancellation signal means this read cannot be cancelled.
        return TypefaceCompatUtil.mmap(context, null, uri);
    }
}
