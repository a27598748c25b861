package app.core;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Drawable that wraps another drawable.
 */
public interface DrawableWrapper2 extends WrappedDrawable {
}
