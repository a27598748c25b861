package app.core;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Theme attributes read through Material.
 */
final class ThemeAttrs extends MaterialAttributes {
}
