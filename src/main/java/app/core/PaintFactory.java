package app.core;

/**
 * Small helpers for thread names, value curves and strings built from parts.
 */
public final class PaintFactory {

    /**
     * For example "SubDir-Load-" and "儿歌" give "SubDir-Load-儿歌".
     */
    public static String buildThreadName(String prefix, String name) {
        return prefix + name;
    }

    /**
     * Scales the part of value above start by factor and adds it to base, so 0.95 with start
     * 0.75, factor 0.85 and base 0.75 gives 0.92.
     */
    public static float mapRange(float value, float start, float factor, float base) {
        return base + (value - start) * factor;
    }

    public static StringBuilder startBuilder(String prefix, String value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String finishBuilder(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
