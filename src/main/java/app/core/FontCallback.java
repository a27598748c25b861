package app.core;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Told when the font of a text appearance has been loaded or has failed to load.
 */
public abstract class FontCallback extends TextAppearanceFontCallback {
}
