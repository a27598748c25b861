package app.core;

import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic of AndroidX.
 */
final class ColorMath {

    private ColorMath() {
    }

    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static int compositeColors(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
