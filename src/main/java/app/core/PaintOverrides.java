/*
 * Applies the system font weight adjustment to a typeface. A null return tells the caller to keep
 * the original.
 */
package app.core;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Typeface changes that the device configuration asks for.
 */
final class PaintOverrides {

    private PaintOverrides() {
    }

    /**
     * The typeface with the font weight adjustment of the configuration (API 31 and up) applied,
     * or null when there is none to apply.
     */
    public static Typeface adjustForConfiguration(Configuration configuration, Typeface typeface) {
        // The SDK check comes first because the fontWeightAdjustment field exists only from API
        // 31.
        if (Build.VERSION.SDK_INT >= 31 && typeface != null
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            // The weight is clamped to 1 through 1000. Weight 400 with an adjustment of 300 gives
            // 700, and 900 + 300 is capped at 1000.
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment, 1), 1000);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
