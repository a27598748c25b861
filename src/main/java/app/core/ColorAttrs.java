package app.core;

import android.content.Context;
import com.google.android.material.color.MaterialColors;

/**
 * Theme colours through Material.
 */
final class ColorAttrs {

    private ColorAttrs() {
    }

    /**
     * The colour of the theme attribute, or the default when the theme has none.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        return MaterialColors.getColor(context, attr, defaultColor);
    }

    /**
     * The overlay colour laid over the background at the given fraction of its alpha.
     */
    public static int blend(float fraction, int background, int overlay) {
        return MaterialColors.layer(background, overlay, fraction);
    }
}
