package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Hexadecimal digits and a shared Handler of the main thread.
 */
public final class Utils {

    /** Lower-case hexadecimal digits. */
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private static volatile Handler mainHandler;

    private Utils() {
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
