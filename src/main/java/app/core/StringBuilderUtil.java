/*
 * Static helpers that join strings, ints and chars; some return a builder to keep appending,
 * others return the finished String.
 */
package app.core;

/**
 * Builders for the strings the app puts together from parts.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /**
     * "bar ", 3 and " ms" give a builder holding "bar 3 ms".
     */
    public static StringBuilder newBuilder(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder begin(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * Returns a builder, unlike the overload that takes one.
     */
    public static StringBuilder append(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Appends to the given builder, which changes it, and returns its whole content, not only the
     * two new parts.
     */
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Like the three-argument append, the builder keeps the added text after the call.
     */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * For example "at ", 3, 10 and " of " give "at 3 of 10".
     */
    public static String concat(String prefix, int first, int second, String separator) {
        return prefix + first + separator + second;
    }

    /**
     * Puts the character's code between prefix and suffix, so "&#", 'é' and ";" give "&#233;".
     */
    public static String joinWithChar(String prefix, char c, String suffix) {
        return prefix + (int) c + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** The text that opens an attribute's value, as "Title" and "=\"" give "Title=\"". */
    public static String attrPrefix(String name, String opening) {
        return name + opening;
    }
}
