/*
 * Static map helper: getMapValueOrDefault returns 0 for a missing key and for a key mapped to
 * null.
 */
package app.core;

import java.util.Map;

public final class CompatUtils {
    private CompatUtils() {
    }

    /** The key's value, or 0 when the key is absent. */
    public static int getMapValueOrDefault(Map<Integer, Integer> map, int key) {
        Integer value = map.get(key);
        return value != null ? value : 0;
    }
}
