package app.core;

/**
 * String joining used by ZipCacheLoader for its cache file names.
 */
public final class StringUtil {

    public static String concat(String first, String second) {
        return first + second;
    }
}
