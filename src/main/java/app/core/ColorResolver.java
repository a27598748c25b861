/*
 * Static helper that resolves a colour resource to an ARGB int with a null theme, so no theme is
 * applied.
 */
package app.core;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

/**
 * Colour lookups without a theme, through ResourcesCompat.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Resources resources, int colorRes) {
        return ResourcesCompat.getColor(resources, colorRes, null);
    }
}
