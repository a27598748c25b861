package app.core;

import android.content.Context;
import android.graphics.Color;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Helper class for providing overlays to support elevation.
 *
 * <p>Facilitates overlay color calculation given a surface color and an elevation value.
 */
public class ElevationOverlayProvider {

    /**
     * Alpha of the accent color overlay.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005);
    /**
     * All attributes are resolved once here and held in final fields.
     */
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayProvider(Context context) {
        boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    /**
     * Calculate a color to be drawn on an elevated surface via applying an overlay on the surface.
     */
    public final int calculateOverlay(
            float elevation,
            int backgroundColor) {
        float overlayAlpha;
        // Zero or negative density or elevation gives no overlay. Example: elevation 8 at density
        // 2 gives log1p(4)≈1.609, ×4.5+2≈9.24, so alpha≈0.092. The result is capped at 1.0.
        if (!(displayDensity <= 0.0f) && !(elevation <= 0.0f)) {
            overlayAlpha = Math.min(
                    ((float) Math.log1p(elevation / displayDensity) * 4.5f + 2.0f) / 100.0f, 1.0f);
        } else {
            overlayAlpha = 0.0f;
        }
        // The input alpha is set aside, the blend is done on the opaque color, then the alpha is
        // restored, so translucent backgrounds keep their alpha.
        int alphaMod = Color.alpha(backgroundColor);
        int backgroundColorMod = ColorUtils.withAlpha(backgroundColor, 255);
        int withOverlay = MaterialColors.layer(backgroundColorMod, overlayColor, overlayAlpha);
        if (overlayAlpha > 0.0f && accentColor != 0) {
            // The accent is layered at alpha round(5.1)=5 out of 255. This happens only when an
            // overlay is present and an accent color is set.
            withOverlay =
                    ColorUtils.compositeColors(
                            ColorUtils.withAlpha(accentColor, OVERLAY_ACCENT_COLOR_ALPHA),
                            withOverlay);
        }
        return ColorUtils.withAlpha(withOverlay, alphaMod);
    }

    /**
     * Returns the color with an elevation overlay when overlays are enabled and the color,
     * ignoring its alpha, is the theme's surface color.
     *
     * @param elevation       the desired elevation of the surface the color will be drawn upon
     * @param backgroundColor the surface color that we want to overlay
     * @return the computed color, or the given color unchanged
     */
    public final int applyOverlay(
            float elevation,
            int backgroundColor) {
        // Alpha is ignored in the comparison, so translucent variants of the surface color also
        // get the overlay.
        if (enabled && ColorUtils.withAlpha(backgroundColor, 255) == surfaceColor) {
            return calculateOverlay(elevation, backgroundColor);
        } else {
            return backgroundColor;
        }
    }
}
