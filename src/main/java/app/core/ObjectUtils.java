package app.core;

import androidx.core.util.ObjectsCompat;

/**
 * Null-safe object helpers.
 */
final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return ObjectsCompat.equals(a, b);
    }
}
