/*
 * Glide resource wrapper around a non-null drawable. Where the drawable supports it, each get call
 * hands out a fresh drawable. initialize can prepare bitmap content before drawing, and subclasses
 * supply the remaining resource methods.
 */
package app.core;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<Object>, Initializable {
    public final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        Preconditions.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    public final Object get() {
        Drawable current = this.drawable;
        // With a constant state, the new drawables share the underlying image while each keeps its
        // own mutable state. A drawable without one is returned as the same shared instance on
        // every call.
        Drawable.ConstantState state = current.getConstantState();
        if(state == null) {
            return current;
        }

        return state.newDrawable();
    }

    @Override
    public void initialize() {
        Drawable current = this.drawable;
        // prepareToDraw prepares the bitmap for drawing ahead of time. A GIF is handled through
        // its first frame, and any other drawable type is left untouched.
        if((current instanceof BitmapDrawable)) {
            ((BitmapDrawable)current).getBitmap().prepareToDraw();
            return;
        }

        if((current instanceof GifDrawable)) {
            ((GifDrawable)current).getFirstFrame().prepareToDraw();
            return;
        }
    }

}
