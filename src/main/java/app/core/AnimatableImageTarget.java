/*
 * Base for targets bound to an ImageView; a subclass decides in setResource how a loaded resource
 * of type Z is shown.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

/**
 * Target that shows its resource in an {@link ImageView}.
 */
public abstract class AnimatableImageTarget<Z> {

    public final View view;

    public AnimatableImageTarget(ImageView view) {
        this.view = view;
    }

    public abstract void setResource(Z resource);
}
