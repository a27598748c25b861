/*
 * Abstract DrawableWrapper created with no drawable. The AndroidX WrappedDrawable getter and
 * setter map onto the platform's getDrawable and setDrawable, so both APIs see the same wrapped
 * drawable.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Drawable that draws a wrapped drawable, for tinting on older platforms.
 */
public abstract class DrawableWrapperApi extends DrawableWrapper implements WrappedDrawable {
    /**
     * Public field kept separately; mutateConstantState does not read it and returns the platform
     * constant state instead.
     */
    public Drawable.ConstantState state;

    public DrawableWrapperApi() {
        super(null);
    }

    /**
     * The constant state this wrapper shares with its copies.
     */
    public Drawable.ConstantState mutateConstantState() {
        return getConstantState();
    }

    @Override
    public Drawable getWrappedDrawable() {
        return getDrawable();
    }

    @Override
    public void setWrappedDrawable(Drawable drawable) {
        setDrawable(drawable);
    }
}
