package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Target that sets loaded {@link Drawable}s on an {@link ImageView}.
 */
public class DrawableImageTarget extends AnimatableImageTarget<Drawable> {

  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  /**
   * Casts the stored view back to ImageView. A null resource clears the image.
   */
  @Override
  public final void setResource(Drawable resource) {
    ((ImageView) view).setImageDrawable(resource);
  }
}
