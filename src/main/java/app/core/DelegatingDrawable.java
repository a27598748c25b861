/*
 * Abstract base that hands its drawable to the platform DrawableWrapper, which forwards drawing to
 * it.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Drawable that draws through a wrapped drawable.
 */
public abstract class DelegatingDrawable extends DrawableWrapper {

    public DelegatingDrawable(Drawable drawable) {
        super(drawable);
    }
}
