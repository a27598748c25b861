package app.core;

/**
 * Small helpers for thread names and value curves.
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
}
