package app.core;

import android.os.Handler;
import android.os.Looper;
import com.bumptech.glide.util.Util;

/**
 * Glide utilities under the names the residue code calls them by.
 */
public final class Utils {

    /** Lower-case hexadecimal digits. */
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private static volatile Handler mainHandler;

    private Utils() {
    }

    public static boolean isValidDimensions(int width, int height) {
        return Util.isValidDimensions(width, height);
    }

    public static void assertMainThread() {
        Util.assertMainThread();
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (Utils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
